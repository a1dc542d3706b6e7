/*
 * Wraps FirebaseAuth for email and password accounts. onCreate takes the FirebaseAuth instance and
 * registers a state listener that passes the current user to StateListener; onDestroy removes that
 * listener. Sign-in and sign-up start Firebase tasks whose results reach SignInUpListerner, and
 * sign-up counts as a success only once the verification email is sent. onCreate must run before
 * any other method because it is the only place mAuth is set.
 */
package com.garvarex.saul.coinmarketcap.usercreation.authuser;

import debug.DebugLog;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class AuthUser implements AuthUserI {
    public static final String TAG = "auth_user";

    private StateListener stateListener;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private FirebaseAuth mAuth;
    /**
     * Set only by the two-argument constructor; with the other constructor, sign-in or sign-up
     * results would hit a null listener.
     */
    private SignInUpListerner signInUpListerner;

    public AuthUser(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public AuthUser(StateListener stateListener, SignInUpListerner signInUpListerner) {
        this.stateListener = stateListener;
        this.signInUpListerner = signInUpListerner;
    }

    @Override
    public void onCreate() {
        mAuth = FirebaseAuth.getInstance();
        // createStateListener also stores the listener in mAuthListener, which is the reference
        // onDestroy later removes.
        mAuth.addAuthStateListener(createStateListener());
    }

    @Override
    public void onDestroy() {
        // If onCreate never ran, mAuthListener is null and nothing is removed, so the null mAuth
        // is never touched.
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    private FirebaseAuth.AuthStateListener createStateListener() {
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                // Null when no user is signed in, so StateListener must accept null.
                FirebaseUser user = firebaseAuth.getCurrentUser();
                stateListener.onStateChanged(user);
            }
        };
        return mAuthListener;
    }

    @Override
    public void signInUser(String email, String password, final Activity activity) {
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        String message = "signInWithEmail:onComplete:" + task.isSuccessful();
                        DebugLog.log();

                        if (!task.isSuccessful()) {
                            // there was an error
                            String error = "signInWithEmail:failed" + task.getException();
                            DebugLog.log();
                            signInUpListerner.onSignInFailed();
                        } else {
                            // On success the signed-in user comes from the AuthResult.
                            signInUpListerner.onSignInSuccess(task.getResult().getUser());
                        }

                    }
                });
    }

    @Override
    public void createNewUser(String email, String password, final Activity activity) {
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        String message = "createUserWithEmail:onComplete:" + task.isSuccessful();
                        DebugLog.log();
                        // On failure tell the listener; on success send the verification email first
                        if (!task.isSuccessful()) {
                            String error = "createUserWithEmail:onComplete:" + task.getException();
                            DebugLog.log();
                            signInUpListerner.onSignUpFailed();
                        } else {
                            // The result is reported once the verification email has been sent.
                            sendEmailVerification(activity);
                        }
                    }
                });
    }

    private void sendEmailVerification(Activity activity) {
        DebugLog.log();
        // Send verification email
        final FirebaseUser user = mAuth.getCurrentUser();
        user.sendEmailVerification().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                        if (task.isSuccessful()) {
                            String message = "Verification email sent to " + user.getEmail();
                            DebugLog.log();
                            // The sign-up success is reported only here, after the email has been
                            // sent.
                            signInUpListerner.onSignUpSuccess(user);
                        } else {
                            task.getException();
                            DebugLog.log();
                            // A failed verification email is reported as a sign-up failure, even
                            // though the account has already been created.
                            signInUpListerner.onSignUpFailed();
                        }
                    }
                });
    }

    @Override
    public void signOut() {
        // Signing out makes Firebase fire the registered state listener with a null user.
        mAuth.signOut();
    }

    /**
     * Receives the user every time the Firebase auth state changes.
     */
    public interface StateListener {
        void onStateChanged(FirebaseUser user);
    }

    /**
     * Results of signInUser and createNewUser; each call ends in exactly one of its failed or
     * success callbacks.
     */
    public interface SignInUpListerner {

        void onSignInFailed();
        void onSignInSuccess(FirebaseUser user);

        void onSignUpFailed();
        void onSignUpSuccess(FirebaseUser user);
    }

}
