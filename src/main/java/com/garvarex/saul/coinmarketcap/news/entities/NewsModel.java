/*
 * Item the news adapter binds and opens: RecyclerViewNews shows postTitle, postDate, source and
 * imageUrl, and passes postUrl and postTitle to the article screen. The displayed date is the text
 * in postDate, while pubDates keeps a separate long reached through getPubDate and setPubDate. A
 * null or empty imageUrl makes the adapter show its default news icon.
 */
package com.garvarex.saul.coinmarketcap.news.entities;

public class NewsModel {
    private String imageUrl;
    private String postDate;
    private String postTitle;
    private String postUrl;
    private String source;
    private long pubDates;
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

    public long getPubDate() {return pubDates;}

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
