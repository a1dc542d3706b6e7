/*
 * Holds a coin's general description as Gson maps it from CryptoCompare's snapshot JSON. Each
 * field is filled by reflection from the key named in its @SerializedName, and the class offers
 * getters only. It is Serializable, so it can go through Java serialization.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CryptocompareSnapshotEntity implements Serializable {
    @SerializedName("Algorithm")
    private String algorithm;
    @SerializedName("ProofType")
    private String proofType;
    @SerializedName("BlockReward")
    private double blockReward;
    @SerializedName("StartDate")
    private String startDate;
    @SerializedName("Technology")
    private String technology;
    @SerializedName("NetHashesPerSecond")
    private double netHashesPerSecond;
    @SerializedName("BlockNumber")
    private double blockNumber;
    @SerializedName("BlockRewardReduction")
    private String blockRewardReduction;
    @SerializedName("DifficultyAdjustment")
    private String difficultyAdjustment;
    @SerializedName("Features")
    private String features;
    @SerializedName("Description")
    private String description;


    /**
     * Public no-argument constructor; all state comes from Gson filling the fields.
     */
    public CryptocompareSnapshotEntity() {
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public double getBlockNumber() {
        return blockNumber;
    }

    public double getBlockReward() {
        return blockReward;
    }

    public String getBlockRewardReduction() {
        return blockRewardReduction;
    }

    public String getDescription() {
        return description;
    }

    public String getDifficultyAdjustment() {
        return difficultyAdjustment;
    }

    public String getFeatures() {
        return features;
    }

    public double getNetHashesPerSecond() {
        return netHashesPerSecond;
    }

    public String getProofType() {
        return proofType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTechnology() {
        return technology;
    }
}
