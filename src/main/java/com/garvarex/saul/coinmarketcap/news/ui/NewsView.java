/*
 * Callbacks a presenter uses to drive the news screen: delivered posts, the refresh spinner,
 * errors, toasts, the language position and the sources picker.
 */
package com.garvarex.saul.coinmarketcap.news.ui;

import com.garvarex.saul.coinmarketcap.news.entities.NewsModel;

import java.util.ArrayList;

public interface NewsView {

    void onNewsSourcesReceived(CharSequence[] sourcesTitles,
                               final ArrayList<Integer> sourcesSelected,
                               final boolean[] result);

    void setLanguagePos(String language);

    void showError(int message);

    void showNews(ArrayList<NewsModel> posts);

    void showRefreshIndicator(boolean show);

    /**
     * NewsFragment uses string as a string resource id and length as a Toast duration.
     */
    void startingRequest(int string, int length);
}
