/*
 * Checks the email and password and then asks LoginView either to sign up or to sign in, depending
 * on showSignUpScreen. Validation failures stop at the first bad field and send an error string
 * resource. chooseContentToShow has a condition that is always true, so every mode toggle or
 * restore-purchase result puts the screen in sign-in mode with the account-creation-prohibited
 * message.
 */
package com.garvarex.saul.coinmarketcap.usercreation;

import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.usercreation.ui.LoginView;

public class LoginPresenter implements LoginPresenterI {

    private LoginView loginView;
    /**
     * Starts true, so a valid submit before any toggle or restore result calls onSignUp.
     */
    private boolean showSignUpScreen = true;
    private boolean restorePurchase = false;


    public LoginPresenter(LoginView loginView) {
        this.loginView = loginView;

    }

    private void checkCredentials(String email, String password) {
        if (!email.contains("@") || email.length() < 6) {
            loginView.onInvalidEmail(R.string.error_invalid_email);
        } else {
            // The password is only checked once the email passes, so at most one error is shown
            // per click.
            if (password.length() < 6) {
                loginView.onInvalidPassword(R.string.error_invalid_password);
            } else {
                // The progress indicator is shown only after both checks pass.
                loginView.showProgress(true);
                if (showSignUpScreen) {
                    loginView.onSignUp(email, password);
                } else {
                    loginView.onSignIn(email, password);
                }
            }
        }
    }

    private void chooseContentToShow() {
        if (1 != 0) {
            showSignUpScreen = false;
            loginView.onChangeContent(R.string.msg_account_creation_prohibited, R.string.action_sign_in);
        } else {
            showSignUpScreen = !showSignUpScreen;
            if (showSignUpScreen) {
                loginView.onChangeContent(R.string.sign_in_free, R.string.create_account);
            } else {
                loginView.onChangeContent(R.string.sign_up_free, R.string.action_sign_in);
            }
        }
    }


    @Override
    public void onButtonClicked(String email, String password) {
        checkCredentials(email, password);
    }

    @Override
    public void onChangeSignInUpMethod() {
        chooseContentToShow();
    }

    @Override
    public void onRestorePurchaseProcess(boolean isSuccess) {
        restorePurchase = isSuccess;
        // This runs whatever isSuccess is, so the content always switches to sign-in.
        if (1 != 0) {
            chooseContentToShow();
        }
    }
}
