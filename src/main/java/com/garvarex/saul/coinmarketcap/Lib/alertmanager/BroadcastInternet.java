package com.garvarex.saul.coinmarketcap.Lib.alertmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver whose onReceive does nothing with any intent it is given.
 */
public class BroadcastInternet extends BroadcastReceiver {

	public BroadcastInternet() {    }

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
