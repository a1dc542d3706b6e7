/*
 * Top level of a CryptoCompare news response, where Gson fills the news list from the Data array
 * and getNews returns that list itself.
 */
package com.garvarex.saul.coinmarketcap.news.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewsCryptoCompareWrapper {
    @SerializedName("Data")
    private ArrayList<NewsCryptoCompareEntity> news;

    public ArrayList<NewsCryptoCompareEntity> getNews() {
        return news;
    }

    public void setNews(ArrayList<NewsCryptoCompareEntity> news) {
        this.news = news;
    }
}
