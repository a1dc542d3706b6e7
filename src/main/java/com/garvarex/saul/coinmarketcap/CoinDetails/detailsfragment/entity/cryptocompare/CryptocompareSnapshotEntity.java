package com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare;

import c.d.e.x.c_2;

import java.io.Serializable;

/**
 * Every field is a String or a double, so the class stays Serializable as long as new fields keep
 * serializable types.
 */
public class CryptocompareSnapshotEntity implements Serializable {
    @c_2("Algorithm")
    private String algorithm;
    @c_2("ProofType")
    private String proofType;
    @c_2("BlockReward")
    private double blockReward;
    @c_2("StartDate")
    private String startDate;
    @c_2("Technology")
    private String technology;
    @c_2("NetHashesPerSecond")
    private double netHashesPerSecond;
    @c_2("BlockNumber")
    private double blockNumber;
    @c_2("BlockRewardReduction")
    private String blockRewardReduction;
    @c_2("DifficultyAdjustment")
    private String difficultyAdjustment;
    @c_2("Features")
    private String features;
    @c_2("Description")
    private String description;


    /**
     * The empty constructor leaves text fields null and numeric fields 0.0. A zero from a getter
     * may therefore mean the value never arrived.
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
