/*
 * Carries the outcome of a news or sources request as an event type code, plus whichever list that
 * request produced. The setters and getters store and return the same list references.
 */
package com.garvarex.saul.coinmarketcap.news.events;

import com.garvarex.saul.coinmarketcap.news.entities.NewsFeedsEntity;
import com.garvarex.saul.coinmarketcap.news.entities.NewsModel;

import java.util.ArrayList;

public class NewsEvents {

    /**
     * These are the event codes for eventType: 0 and 1 describe a news request, and 2 and 3
     * describe a sources request.
     */
    public static final int onFailedToGetNews = 0;
    public static final int onSuccessToGetNews = 1;
    public static final int onSuccessToGetSources = 2;
    public static final int onFailedToGetSources = 3;
    /**
     * An int defaults to 0, so an event whose type was never set reads as onFailedToGetNews.
     */
    private int eventType;
    private ArrayList<NewsFeedsEntity> sourcesArray;
    private ArrayList<NewsModel> newsArray;

    public int getEventType() {
        return eventType;
    }


    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public ArrayList<NewsFeedsEntity> getSourcesArray() {
        return sourcesArray;
    }

    public ArrayList<NewsModel> getNewsArray() {
        return newsArray;
    }

    public void setNewsArray(ArrayList<NewsModel> newsArray) {
        this.newsArray = newsArray;
    }

    public void setSourcesArray(ArrayList<NewsFeedsEntity> sourcesArray) {
        this.sourcesArray = sourcesArray;
    }

}
