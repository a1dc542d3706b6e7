/*
 * Drives the news screen: it reads language and source preferences, checks connectivity, asks the
 * model for news or sources, and renders the events the model posts on the shared bus. An empty
 * language code selects the multi-source CryptoCompare path using the saved source string; any
 * other code requests news for that language. onCreate must register before events can arrive, and
 * checkLanguageSettings must run before the no-argument request or source selection, since they
 * read languageCode. The fetched source list and the selected ids are cached so the source dialog
 * can be reopened without another request.
 */
package com.garvarex.saul.coinmarketcap.news;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.utils.NewsUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.news.entities.NewsFeedsEntity;
import com.garvarex.saul.coinmarketcap.news.entities.NewsModel;
import com.garvarex.saul.coinmarketcap.news.events.NewsEvents;
import com.garvarex.saul.coinmarketcap.news.ui.NewsView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class NewsPresenter implements NewsPresenterI {

    private NewsModelI  newsModel;
    private NewsView    newsView;
    private EventBus    eventBus;
    private ConnectivityManager connectivityManager;
    private PreferenceUtils preferenceUtils;
    private ArrayList<NewsFeedsEntity>  sourcesArray;
    private ArrayList<Integer>  idSelectedItems;

    private String      savedSources;
    private String      languageCode;

    public NewsPresenter(NewsView newsView, ConnectivityManager connectivityManager,
                         PreferenceUtils preferenceUtils) {
        this.newsView = newsView;
        newsModel = new NewsModelImp();
        eventBus = GreenRobotEventBus.getInstance();
        this.connectivityManager = connectivityManager;
        this.preferenceUtils = preferenceUtils;
    }

    @Override
    public void checkLanguageSettings() {
        // Defaults are "English" for the language and "all" for the sources, so a fresh install
        // asks every source.
        String  language    = preferenceUtils.getString("news_language_translate", "English");
        savedSources = preferenceUtils.getString("news_sources", "all");
        // The code is looked up from the stored language name; an empty code is what later selects
        // the CryptoCompare path.
        languageCode = NewsUtils.findLanguageCodeByLanguage(language);
        newsView.setLanguagePos(language);
    }

    @Override
    public void saveLanguageSettings(String language) {
        preferenceUtils.setString("news_language_translate", language);
    }

    @Override
    public void checkForNewsRequest(String languageCode) {
        // The argument goes through the same name-to-code lookup as the stored preference, and the
        // result replaces the cached code for later no-argument refreshes.
        this.languageCode = NewsUtils.findLanguageCodeByLanguage(languageCode);
        checkForNews(this.languageCode);
    }

    @Override
    public void checkForNewsRequest() {
        checkForNews(languageCode);
    }

    private void checkForNews(String languageCode) {
        // An empty code sends the saved source string to CryptoCompare instead of making a
        // language request.
        if (languageCode.isEmpty()) {
            checkForCryptoCompareNews();
            return;
        }
        if (isNetworkAvailable()) {
            newsView.startingRequest(R.string.loadig_news, View.VISIBLE);
            newsView.showRefreshIndicator(true);
            newsModel.startNewsRequest(languageCode);
        } else {
            errorOnNews(R.string.no_internet);
        }
    }

    private void checkForCryptoCompareNews() {
        if (isNetworkAvailable()) {
            newsView.startingRequest(R.string.loadig_news, View.VISIBLE);
            newsView.showRefreshIndicator(true);
            newsModel.requestCryptoCompareNews(savedSources);
        } else {
            errorOnNews(R.string.no_internet);
        }
    }

    @Override
    public void onCreate() {
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        // Clearing the view first makes any event still in flight stop at the null check in
        // onEventMainThread.
        newsView = null;
        newsModel.unsuscribeToPaidNews();
        eventBus.unregister(this);
    }

    // Event types: 0 = news failure, 1 = news received, 2 = sources received, 3 = sources failure
    @Subscribe
    @Override
    public void onEventMainThread(NewsEvents event) {
        if (newsView == null)
            return;
        switch (event.getEventType()) {
            case 1:
                showNews(event.getNewsArray());
                break;
            case 0:
                errorOnNews(R.string.error_ocurred);
                break;
            case 2:
                // Caching the list lets chooseNewsProvider reopen the dialog without fetching
                // sources again.
                sourcesArray = event.getSourcesArray();
                showSources(sourcesArray);
                break;
            case 3:
                errorOnNews(R.string.error_ocurred);
                break;
        }
    }

    private void showSources(ArrayList<NewsFeedsEntity> sourcesArray) {
        CharSequence[]  sources     = NewsUtils.transformToCharArray(sourcesArray);
        // Selected ids are rebuilt from the saved source string against this list, so they match
        // its order.
        idSelectedItems = NewsUtils.setSelectedSources(sourcesArray, savedSources);
        newsView.onNewsSourcesReceived(sources, idSelectedItems,
                NewsUtils.getSelectedSources(idSelectedItems, sourcesArray.size()));
        newsView.showRefreshIndicator(false);
    }

    private void showNews(ArrayList<NewsModel> array) {
        newsView.showNews(array);
        newsView.showRefreshIndicator(false);
    }

    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void errorOnNews(int errorMsg) {
        newsView.showError(errorMsg);
        newsView.showRefreshIndicator(false);
    }

    private void checkForSources() {
        if (isNetworkAvailable()) {
            newsView.showRefreshIndicator(true);
            newsModel.requestSources();
        } else {
            errorOnNews(R.string.no_internet);
        }
    }

    @Override
    public void onSourcesSelected() {
        chooseNewsProvider();
    }

    private void chooseNewsProvider() {
        // Only the empty-code path offers a server-side source list, fetched once and then shown
        // from cache; a language request has a single fixed CoinTelegraph entry with a size of 1.
        if (languageCode.isEmpty()) {
            if (sourcesArray == null) {
                checkForSources();
            } else {
                showSources(sourcesArray);
            }
        } else {
            // A fresh empty list is used when no sources dialog has run yet, so that
            // onSourcsChosen can later clear and refill it without a null check.
            if (idSelectedItems == null)
                idSelectedItems = new ArrayList<>();
            newsView.onNewsSourcesReceived(new CharSequence[]{"CoinTelegraph"}, idSelectedItems,
                    NewsUtils.getSelectedSources(idSelectedItems, 1));
        }
    }

    @Override
    public void onSourcsChosen(ArrayList<Integer> idArray) {
        // Choices matter only on the multi-source path; for a language request the single fixed
        // entry changes nothing.
        if (!languageCode.isEmpty())
            return;
        // The list is refilled in place, because the view was handed this same list in
        // onNewsSourcesReceived.
        idSelectedItems.clear();
        idSelectedItems.addAll(idArray);
        // The ids are turned back into a source string using the cached list, then saved so
        // checkLanguageSettings restores the choice on the next launch.
        savedSources = NewsUtils.transformIdsToSourcesString(sourcesArray, idSelectedItems);
        preferenceUtils.setString("news_sources", savedSources);
        checkForCryptoCompareNews();
    }

}
