/*
 * Top level of the snapshot response: the JSON "Data" object becomes a
 * CryptocompareSnapshotWrapper, so the entity is two getData calls away.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare;

import com.google.gson.annotations.SerializedName;

public class CryptocompareSnapshotWrapperFull {
    @SerializedName("Data")
    private CryptocompareSnapshotWrapper data;


    public CryptocompareSnapshotWrapperFull() {
    }

    public CryptocompareSnapshotWrapper getData() {
        return data;
    }
}
