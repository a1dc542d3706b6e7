/*
 * Message that DetailsModel posts on the event bus for DetailsPresenter. The int type picks
 * success or failure, and the snapshot is set on success and null on failure.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.event;

import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareSnapshotEntity;

public class DetailsEvent {
    public static final int ON_SUCCESS_SNAPSHOT = 0;
    public static final int ON_FAILURE_SNAPSHOT = 1;


    private int type;
    private CryptocompareSnapshotEntity snapshot;


    public DetailsEvent(int type, CryptocompareSnapshotEntity snapshot) {
        this.type = type;
        this.snapshot = snapshot;
    }

    public CryptocompareSnapshotEntity getSnapshot() {
        return snapshot;
    }

    public int getType() {
        return type;
    }
}
