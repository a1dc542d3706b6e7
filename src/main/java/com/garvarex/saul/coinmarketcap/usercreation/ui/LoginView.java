/*
 * Declares what a login screen must handle: progress display, mode label changes, credential
 * submission and per-field errors.
 */
package com.garvarex.saul.coinmarketcap.usercreation.ui;

public interface LoginView {

    void showProgress(boolean showProgress);
    void onChangeContent(int titleRes,int buttonString);
    void onSignIn(String email,String password);
    void onSignUp(String email,String password);

    void onInvalidEmail(int messageRes);
    void onInvalidPassword(int messageRes);
}
