/*
 * Contract for the news screen's presenter: lifecycle hooks, loading and saving the language, news
 * requests, receiving bus events, and picking sources.
 */
package com.garvarex.saul.coinmarketcap.news;

import com.garvarex.saul.coinmarketcap.news.events.NewsEvents;

import java.util.ArrayList;

public interface NewsPresenterI {

    void    onCreate();
    void    checkLanguageSettings();
    void    saveLanguageSettings(String languageCode);
    void    checkForNewsRequest(String languageCode);
    void    checkForNewsRequest();
    void    onDestroy();
    void    onEventMainThread(NewsEvents event);
    void    onSourcesSelected();
    void    onSourcsChosen(ArrayList<Integer> sourcesArray);
}
