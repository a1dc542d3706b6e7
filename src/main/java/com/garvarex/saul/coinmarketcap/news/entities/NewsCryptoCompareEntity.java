/*
 * Gson mapping of one CryptoCompare news entry, delivered inside the Data array of
 * NewsCryptoCompareWrapper. Unlike NewsModel, its date is a number read from published_on. Its
 * source is a nested NewsFeedsEntity object read from source_info rather than a plain string.
 */
package com.garvarex.saul.coinmarketcap.news.entities;

import com.google.gson.annotations.SerializedName;

public class NewsCryptoCompareEntity {
    /**
     * Read as an int, so the JSON number must fit in 32 bits.
     */
    @SerializedName("published_on")
    private int postDate;
    @SerializedName("title")
    private String postTitle;
    @SerializedName("url")
    private String postUrl;
    @SerializedName("source_info")
    private NewsFeedsEntity source;
    @SerializedName("imageurl")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPostDate() {
        return postDate;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPostDate(int postDate) {
        this.postDate = postDate;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public NewsFeedsEntity getSource() {
        return source;
    }

    public void setSource(NewsFeedsEntity source) {
        this.source = source;
    }
}
