/*
 * Callbacks the ICO presenter uses to report loading state, fetched lists and messages given as
 * string resource ids.
 */
package com.garvarex.saul.coinmarketcap.icos.implementation;

import com.garvarex.saul.coinmarketcap.icos.entity.IcoEntity;

import java.util.ArrayList;

public interface IcosView {
    void onRequestStarted();
    void onRequestFinished();
    void onIcosReceived(ArrayList<IcoEntity> arrayList);
    void onMessageReceived(int resId);
}
