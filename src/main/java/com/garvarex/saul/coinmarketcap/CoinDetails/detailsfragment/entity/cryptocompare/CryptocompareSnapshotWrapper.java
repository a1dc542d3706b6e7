package com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare;

import c.d.e.x.c_2;

/**
 * Middle level of the snapshot response. DetailsModel treats a null getData here as a failure.
 */
public class CryptocompareSnapshotWrapper {
    @c_2("General")
    private CryptocompareSnapshotEntity data;


    public CryptocompareSnapshotWrapper() {
    }

    public CryptocompareSnapshotEntity getData() {
        return data;
    }
}
