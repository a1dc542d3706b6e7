/*
 * Writes the current Firebase instance token to the debug log whenever Firebase signals that the
 * token was refreshed.
 */
package com.garvarex.saul.coinmarketcap.Lib;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {


    @Override
    public void onTokenRefresh() {
        // Fetches the token from the shared Firebase instance at refresh time.
        String refreshToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseMsgService", "Refreshed token: " + refreshToken);
    }


}
