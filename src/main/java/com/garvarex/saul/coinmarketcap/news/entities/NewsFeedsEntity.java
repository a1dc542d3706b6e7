package com.garvarex.saul.coinmarketcap.news.entities;

import com.google.gson.annotations.SerializedName;

/**
 * One news feed: an entry of the "feeds" reply, or the "source_info" of a news item (which has
 * no "key", so source stays null there).
 */
public class NewsFeedsEntity {
    @SerializedName("key")
    private String source;
    @SerializedName("name")
    private String name;
    @SerializedName("lang")
    private String lang;

    public NewsFeedsEntity(String source, String name, String lang) {
        this.source = source;
        this.name = name;
        this.lang = lang;
    }

    public String getSource() {
        return source;
    }

    public String getName() {
        return name;
    }

    public String getLang() {
        return lang;
    }
}
