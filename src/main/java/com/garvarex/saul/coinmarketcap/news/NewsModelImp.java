/*
 * Gathers news from a main feed and a paid-news listener into one list, and fetches the source
 * list. A round starts when the list is reset to null and two requests go to NewsService. Each
 * callback appends its items and sets its provider flag, then calls checkNewsPrviders. That method
 * posts one event on the GreenRobot bus once the main and paid flags are both set. Source requests
 * take a separate path and post their own event straight away.
 */
package com.garvarex.saul.coinmarketcap.news;

import android.os.AsyncTask;

import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.myfirebasedatabase.MyFirebaseDatabaseHelper;
import com.garvarex.saul.coinmarketcap.Lib.remoteconfigfb.MyRemoteConfig;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.news.entities.NewsCointelegraphEntity;
import com.garvarex.saul.coinmarketcap.news.entities.NewsCryptoCompareEntity;
import com.garvarex.saul.coinmarketcap.news.entities.NewsFeedsEntity;
import com.garvarex.saul.coinmarketcap.news.entities.NewsModel;
import com.garvarex.saul.coinmarketcap.news.events.NewsEvents;
import com.garvarex.saul.coinmarketcap.news.newsservice.NewsService;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

// Event types: 0 = news failure, 1 = news received, 2 = sources received, 3 = sources failure
public class NewsModelImp implements NewsModelI, NewsService.OnReceivedNews, MyFirebaseDatabaseHelper.PaidNewsListener {

    private final String    URL_NEWS    = "https://cointelegraph.com/";
    /**
     * Shared result list for the current round, filled by every callback; it stays null until some
     * provider returns a non-null list, and null is what makes checkNewsPrviders post a failure.
     */
    private ArrayList<NewsModel> englishNewsArray;

    private boolean     cryptoCompareNews   = false;
    /**
     * Set by the RSS callback and cleared on each post, but checkNewsPrviders does not test it, so
     * an RSS reply alone never posts an event.
     */
    private boolean     rssNews             = false;
    private boolean     paidNews            = false;

    public NewsModelImp() {
    }

    @Override
    public void requestCryptoCompareNews(String sources) {
        // Clearing first keeps items from the previous round out of this one; the paid request
        // runs alongside, so either reply may arrive first.
        englishNewsArray = null;
        NewsService.requestCryptoCompareNewsBySource(sources, this);
        NewsService.requestPaidNews(this);
    }

    @Override
    public void displayCryptoCompareNews(ArrayList<NewsCryptoCompareEntity> array) {
        // checkNewsPrviders posts only once this flag and the paid flag are set. A null array posts
        // a failure unless paid news has filled the list.
        cryptoCompareNews = true;
        if (array == null) {
            checkNewsPrviders();
        } else {
            if (englishNewsArray == null) {
                englishNewsArray = new ArrayList<>();
            }
            ArrayList<NewsModel> arrayList = new ArrayList<>();
            for (NewsCryptoCompareEntity news : array) {
                NewsModel model = new NewsModel();
                model.setImageUrl(news.getImageUrl());
                // postDate gets the formatted date for display, while pubDate keeps the raw
                // timestamp from the entity.
                model.setPostDate(GeneralUtils.timeStampToDate(news.getPostDate()));
                model.setPubDate(news.getPostDate());
                model.setPostTitle(news.getPostTitle());
                model.setPostUrl(news.getPostUrl());
                // The source label comes from the nested source object's name, so every entity is
                // expected to carry a source.
                model.setSource(news.getSource().getName());
                arrayList.add(model);
            }
            englishNewsArray.addAll(arrayList);
            checkNewsPrviders();
        }
    }

    @Override
    public void requestSources() {
        NewsService.requestSources(this);
    }

    @Override
    public void displaySources(ArrayList<NewsFeedsEntity> sources) {
        if (sources == null) {
            createSourcesEvent(3, null);
        } else {
            // Portuguese feeds are stripped before the list reaches the presenter, so the
            // presenter's ids index the filtered list.
            createSourcesEvent(2, removePortugeseSource(sources));
        }
    }

    @Override
    public void startNewsRequest(String language) {
        englishNewsArray = null;
        // Same round shape as the CryptoCompare request, but the main feed is chosen by language
        // code; its reply arrives in displayNews.
        NewsService.requestCoins(language, this);
        NewsService.requestPaidNews(this);
    }

    private ArrayList<NewsFeedsEntity> removePortugeseSource(ArrayList<NewsFeedsEntity> sources) {
        for (int i = 0; i < sources.size(); i++) {
            // Stepping i back after a removal re-checks the element that shifted into slot i. For
            // example, with [EN, PT, PT, EN], removing index 1 moves the second PT to index 1, and
            // i-- makes the loop test it again, leaving [EN, EN].
            if (sources.get(i).getLang().equals("PT")) {
                sources.remove(i);
                i--;
            }
        }
        return sources;
    }

    @Override
    public void displayNews(ArrayList<NewsCointelegraphEntity> newsArray) {
        // Sets the same flag as the CryptoCompare callback, because checkNewsPrviders waits on
        // that flag and the paid flag.
        cryptoCompareNews = true;
        if (newsArray == null) {
            checkNewsPrviders();
        } else {
            if (englishNewsArray == null) {
                englishNewsArray = new ArrayList<>();
            }

            ArrayList<NewsModel>    arrayList   = new ArrayList<>();

            for (NewsCointelegraphEntity news: newsArray) {
                NewsModel   newsModel   = new NewsModel();
                newsModel.setImageUrl(news.getImageUrl());
                newsModel.setPostTitle(news.getPostTitle());
                newsModel.setPostUrl(news.getPostUrl());
                newsModel.setSource("CoinTelegraph");
                // The date string is copied as given, with no timestamp conversion, and pubDate is
                // left unset for these items.
                newsModel.setPostDate(news.getPostDate());
                arrayList.add(newsModel);
            }
            englishNewsArray.addAll(arrayList);
            checkNewsPrviders();
        }
    }

    @Override
    public void displayRssNews(ArrayList<NewsModel> newsArray) {
        rssNews = true;
        if (newsArray == null) {
            checkNewsPrviders();
            return;
        }
        for (NewsModel news: newsArray) {
            // Each timestamp in pubDate is formatted into postDate in place, on the list passed
            // in, before that list is appended.
            news.setPostDate(GeneralUtils.timeStampToDate(news.getPubDate()));
        }
        if (englishNewsArray == null)
            englishNewsArray = new ArrayList<>();
        englishNewsArray.addAll(newsArray);
        checkNewsPrviders();
    }

    @Override
    public void onSuccessNews(ArrayList<NewsModel> newsArray) {
        paidNews = true;
        // An empty paid list counts as "answered" with nothing to add, the same as a failure, so
        // it never creates the shared list on its own.
        if (newsArray == null || newsArray.size() == 0) {
            checkNewsPrviders();
            return;
        }
        if (englishNewsArray == null) {
            englishNewsArray = new ArrayList<>();
        }
        // Paid items go in at index 0, so they lead the posted list whether they arrive before or
        // after the main feed.
        englishNewsArray.addAll(0, newsArray);
        checkNewsPrviders();
    }

    @Override
    public void onFailureNews() {
        // Marking paid news as answered on failure lets the round finish with only the main feed's
        // items.
        paidNews = true;
        checkNewsPrviders();
    }

    @Override
    public void unsuscribeToPaidNews() {
        // A new helper is created for each call, so unsubscribing relies on the helper itself
        // rather than on state kept in this class.
        new MyFirebaseDatabaseHelper().unsuscribeForPaidNewsUpdates();
    }

    /**
     * Posts once the main feed and paid news have both answered, then resets the flags so the next
     * round waits again. Posts a failure when neither produced a list. Replies that arrive later
     * are added to the list but post no new event until both flags are set again.
     */
    private void checkNewsPrviders() {
        if (!cryptoCompareNews || !paidNews)
            return;
        cryptoCompareNews = false;
        rssNews = false;
        paidNews = false;
        if (englishNewsArray == null) {
            createNewsEvent(0, null);
            return;
        }
        // A copy is posted, so later callbacks appending to the list do not change it.
        createNewsEvent(1, new ArrayList<>(englishNewsArray));
    }

    private ArrayList<NewsFeedsEntity> addPaidSources(ArrayList<NewsFeedsEntity> feedSources) {
        NewsFeedsEntity entity = new NewsFeedsEntity("ZyCrypto", "ZyCrypto", "EN");
        NewsFeedsEntity entity1  = new NewsFeedsEntity("Koinalert", "Koinalert", "EN");
        feedSources.add(entity);
        feedSources.add(entity1);
        return feedSources;
    }

    /**
     * Both event builders fill only their own array field and leave the other unset; the presenter
     * reads the field that matches the event type.
     */
    private void createNewsEvent(int eventType, ArrayList<NewsModel> newsArray) {
        NewsEvents ev   = new NewsEvents();
        ev.setEventType(eventType);
        ev.setNewsArray(newsArray);
        postEvent(ev);
    }

    private void createSourcesEvent(int eventType, ArrayList<NewsFeedsEntity> sourcesArray) {
        NewsEvents  ev  = new NewsEvents();
        ev.setEventType(eventType);
        ev.setSourcesArray(sourcesArray);
        postEvent(ev);
    }

    private void postEvent(NewsEvents ev) {
        GreenRobotEventBus.getInstance().post(ev);
    }

    private ArrayList<String> whichPaidSourcesToDisplay(String sources) {
        ArrayList<String>   arrayList   = new ArrayList<>();
        if (sources.contains("ZyCrypto") || sources.contains("all"))
            arrayList.add("ZyCrypto");
        if (sources.contains("Koinalert") || sources.contains("all"))
            arrayList.add("Koinalert");
        return arrayList;
    }

    public class RequestNews extends AsyncTask<Void, Integer, ArrayList<NewsModel>> {

        private final String    DIV_MAIN            = "main";
        /**
         * Read from remote config when the task is constructed, so each new task picks up the
         * current value.
         */
        private final String    CLASS_COL           = MyRemoteConfig.getCointelegraphColumn();

        public RequestNews() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<NewsModel> doInBackground(Void... params) {
            return startScraping();
        }

        @Override
        protected void onPostExecute(ArrayList<NewsModel> newsModels) {
            super.onPostExecute(newsModels);
            if (newsModels == null) {
                // A null result from scraping is posted as event type 0, and any list, even an
                // empty one, as type 1.
                createNewsEvent(0, newsModels);
            } else {
                createNewsEvent(1, newsModels);
            }
        }

        private ArrayList<NewsModel>    startScraping() {
            ArrayList<NewsModel>    newsArray   = new ArrayList<>();
            try {
                Connection connection   = Jsoup.connect(URL_NEWS);
                connection.userAgent("Mozilla/5.0");
                // The timeout is 60000 ms (60 seconds), and a max body size of 0 lets jsoup read
                // the whole page without truncation.
                connection.timeout(60000);
                connection.maxBodySize(0);
                Document    document    = connection.get();
                // If the main element is missing, getElementById returns null and the call throws;
                // the catch below turns that, like any network error, into a null result.
                Elements    mainChild   = document.getElementById(DIV_MAIN).getElementsByClass(CLASS_COL);
                for (Element e: mainChild) {
                    String  url     = e.getElementsByTag("a").attr("href");
                    e.getElementsByClass("main-thumbnail hidden").text();
                    String  title   = e.getElementsByTag("a").attr("title");
                    e.getElementsByClass("date").text();
                }
            } catch (Exception e) {
                newsArray = null;
                e.printStackTrace();
            }
            return newsArray;
        }
    }
}
