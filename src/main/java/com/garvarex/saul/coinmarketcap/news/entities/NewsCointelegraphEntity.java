/*
 * Gson mapping of one Cointelegraph feed item, where the thumbnail, pubDate, title and link keys
 * fill imageUrl, postDate, postTitle and postUrl. NewsEntityWrapper collects these items in its
 * list. The class carries the same fields and accessors as NewsModel, with the raw date text in
 * postDate and a separate long timestamp in pubDates.
 */
package com.garvarex.saul.coinmarketcap.news.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsCointelegraphEntity {
    @SerializedName("thumbnail")
    private String imageUrl;
    @SerializedName("pubDate")
    private String postDate;
    @SerializedName("title")
    private String postTitle;
    @SerializedName("link")
    private String postUrl;
    @Expose(deserialize = false)
    private String source;
    /**
     * Read and written through getPubDate and setPubDate, separate from the string postDate.
     */
    @Expose(deserialize = false)
    private long pubDates;
    @Expose(deserialize = false)
    private boolean paidNews = false;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPostDate() {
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

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getSource() {
        return source;
    }

    public long getPubDate() {
        return pubDates;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPubDate(long pubDates) {
        this.pubDates = pubDates;

    }

    public boolean isPaidNews() {
        return true;
    }

    public void setPaidNews(boolean paidNews) {
        this.paidNews = paidNews;
    }
}
