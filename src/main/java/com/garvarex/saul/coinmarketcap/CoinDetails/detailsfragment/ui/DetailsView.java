/*
 * Callbacks the presenter uses to drive the details screen: loading state, an error given as a
 * string resource id, and the received snapshot.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.ui;

import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareSnapshotEntity;

public interface DetailsView {
    void onErrorOcurred(int errorId);

    void onRequestStateChanged(boolean finished);

    void onSnapshotReceived(CryptocompareSnapshotEntity snapshot);
}
