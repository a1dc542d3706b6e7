/*
 * Gson model for one calendar event. Annotated fields take the JSON key named in @SerializedName;
 * the others match by field name. It holds the event's coins, date, localized title and
 * description, hot flag, links, vote counts and percentage. The getters return the stored values,
 * except getPercentage, which converts to int.
 */
package com.garvarex.saul.coinmarketcap.cryptocalendar.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CryptoCalendarEntity
{
    @SerializedName(value = "coins")
    private ArrayList<CryptoCalendarCoinsEntity> coin;

    @SerializedName(value = "date_event")
    private String date;

    /**
     * Has no annotation, so Gson matches it by the field name itself; likewise percentage, proof,
     * source and title.
     */
    private CryptoCalendarTextEntity description;

    @SerializedName(value = "is_hot")
    private boolean isHot;

    /**
     * Stored as double from JSON but exposed only as an int.
     */
    private double percentage;

    private String proof;

    private String source;

    private CryptoCalendarTextEntity title;

    @SerializedName(value = "positive_vote_count")
    private int totalPositiveVotes;

    @SerializedName(value = "vote_count")
    private int totalVotes;

    public ArrayList<CryptoCalendarCoinsEntity> getCoin() { return coin; }

    public String getDate() { return date; }

    public CryptoCalendarTextEntity getDescription() { return description; }

    /**
     * The cast truncates toward zero, so 99.99 becomes 99.
     */
    public int getPercentage() { return (int) percentage; }

    public String getProof() { return proof; }

    public String getSource() { return source; }

    public CryptoCalendarTextEntity getTitle() { return title; }

    public int getTotalPositiveVotes() { return totalPositiveVotes; }

    public int getTotalVotes() { return totalVotes; }

    public boolean isHot() { return isHot; }

    public void setCoin(ArrayList<CryptoCalendarCoinsEntity> coin)
    { this.coin = coin; }

    public void setDate(String date)
    { this.date = date; }

    public void setDescription(CryptoCalendarTextEntity description)
    { this.description = description; }

    public void setHot(boolean hot)
    { isHot = hot; }

    public void setProof(String proof)
    { this.proof = proof; }

    public void setSource(String source)
    { this.source = source; }

    public void setTitle(CryptoCalendarTextEntity title)
    { this.title = title; }

    public void setTotalPositiveVotes(int totalPositiveVotes)
    { this.totalPositiveVotes = totalPositiveVotes; }

    public void setTotalVotes(int totalVotes)
    { this.totalVotes = totalVotes; }
}
