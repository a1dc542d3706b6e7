/*
 * Adapts the platform BiometricPrompt authentication callback, available from Android P, to the
 * app's own BiometricCallback interface. Each overridden event first runs the superclass handler
 * and then forwards the same arguments to the wrapped callback. Success is reported without the
 * AuthenticationResult, so callers learn only that authentication succeeded.
 */
package com.garvarex.saul.coinmarketcap.Lib.fingerprint;

import android.annotation.TargetApi;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.P)
public class BiometricCallbackV28 extends BiometricPrompt.AuthenticationCallback {

    /**
     * Set once in the constructor. A null value here would make every forwarded event throw
     * NullPointerException.
     */
    private BiometricCallback biometricCallback;

    /**
     * <p>
     * Constructor.
     * </p>
     * @param biometricCallback the callback to trigger when the authentication process has changed.
     */
    public BiometricCallbackV28(BiometricCallback biometricCallback) {
        this.biometricCallback = biometricCallback;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);
        this.biometricCallback.onAuthenticationError(errMsgId, errString);
    }


    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        this.biometricCallback.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
        this.biometricCallback.onAuthenticationHelp(helpMsgId, helpString);

    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        this.biometricCallback.onAuthenticationSuccessful();
    }

}
