/*
 * Actions a login screen forwards to its presenter: submit, mode toggle and the restore-purchase
 * result.
 */
package com.garvarex.saul.coinmarketcap.usercreation;

public interface LoginPresenterI {
    void onButtonClicked(String email, String password);
    void onChangeSignInUpMethod();

    void onRestorePurchaseProcess(boolean restorePurchase);
}
