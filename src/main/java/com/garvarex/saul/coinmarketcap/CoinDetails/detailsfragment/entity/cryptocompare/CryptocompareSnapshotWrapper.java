/*
 * Middle level of the snapshot response: Gson maps the JSON "General" object into the entity that
 * getData returns.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare;

import com.google.gson.annotations.SerializedName;

public class CryptocompareSnapshotWrapper {
    @SerializedName("General")
    private CryptocompareSnapshotEntity data;


    public CryptocompareSnapshotWrapper() {
    }

    public CryptocompareSnapshotEntity getData() {
        return data;
    }
}
