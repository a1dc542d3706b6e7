/*
 * Lifecycle hooks plus email and password sign-in, sign-up and sign-out, implemented by AuthUser.
 */
package com.garvarex.saul.coinmarketcap.usercreation.authuser;

import android.app.Activity;

public interface AuthUserI {

    void onCreate();

    void onDestroy();

    void signInUser(String email, String password, Activity activity);

    void createNewUser(String email, String password, Activity activity);

    void signOut();

}
