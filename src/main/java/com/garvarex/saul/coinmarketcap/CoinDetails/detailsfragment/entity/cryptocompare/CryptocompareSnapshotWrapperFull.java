package com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare;

import c.d.e.x.c_2;

/**
 * Outer level of the snapshot response. A null getData ends in ON_FAILURE_SNAPSHOT.
 */
public class CryptocompareSnapshotWrapperFull {
    @c_2("Data")
    private CryptocompareSnapshotWrapper data;


    public CryptocompareSnapshotWrapperFull() {
    }

    public CryptocompareSnapshotWrapper getData() {
        return data;
    }
}
