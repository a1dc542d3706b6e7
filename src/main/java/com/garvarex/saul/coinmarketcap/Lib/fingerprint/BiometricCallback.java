package com.garvarex.saul.coinmarketcap.Lib.fingerprint;

/**
 * <p>
 * Callback used to be notified about the result of the authentication process.
 * </p>
 *
 */

public interface BiometricCallback {

    /**
     * <p>
     * Notified when a fatal error has occurred during the authentication process.
     * <p>
     * A fatal error is considered as a non recoverable error and the process should
     * be stopped.
     * </p>
     *
     * @param errMsg the error message returned when the fatal error occurred.
     */
    void onBiometricAuthenticationInternalError(String errMsg);

    /**
     * <p>
     * Notifies the callers that the biometric sensor / fingerprint sensor / touch sensor is not available.
     * </p>
     */
    void onBiometricAuthenticationNotAvailable();

    /**
     * <p>
     * Notifies the callers that the Android SDK version does not support biometric authentication.
     * </p>
     */
    void onBiometricAuthenticationNotSupported();

    /**
     * <p>
     * Notifies the callers that the user has not granted the security permission. In which case,
     * the application cannot authenticate with biometrics.
     * </p>
     */
    void onBiometricAuthenticationPermissionNotGranted();

    /**
     * <p>
     * Notifies the callers that the current Android SDK version is not supported.
     * </p>
     */
    void onSdkVersionNotSupported();

    /**
     * <p>
     * Notifies when the user has successfully authenticated.
     * </p>
     */
    void onAuthenticationSuccessful();

    /**
     * <p>
     * Notifies when the user is not recognized.
     * </p>
     */
    void onAuthenticationFailed();

    /**
     * <p>
     * Notifies when the user has cancelled the authentication process.
     * </p>
     */
    void onAuthenticationCancelled();

    /**
     * <p>
     * Notifies when an error has occurred during the authentication process.
     * </p>
     */
    void onAuthenticationError(int errMsgId, CharSequence errString);

    /**
     * <p>
     * Notifies when help information is available during the authentication process.
     * </p>
     */
    void onAuthenticationHelp(int helpMsgId, CharSequence helpString);
}
