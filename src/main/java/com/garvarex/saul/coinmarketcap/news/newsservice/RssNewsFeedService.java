/*
 * Downloads several RSS feeds in the background with an AsyncTask and pull-parses each into
 * NewsModel items tagged with the feed's display name. The combined list goes to an OnReceivedNews
 * listener on completion. URLs arrive as execute() parameters while names come from the
 * constructor, and the two are matched by index. One list is threaded through every parseFeed call
 * so all sources end up in one array. An IOException on any feed yields null for the whole batch.
 */
package com.garvarex.saul.coinmarketcap.news.newsservice;

import android.os.AsyncTask;
import android.util.Xml;

import com.garvarex.saul.coinmarketcap.news.entities.NewsModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RssNewsFeedService extends AsyncTask<String, Void, ArrayList<NewsModel>> {

    private NewsService.OnReceivedNews listener;
    private ArrayList<String> sourcesNames;

    public RssNewsFeedService(NewsService.OnReceivedNews listener, ArrayList<String> sourcesNames) {
        this.listener = listener;
        this.sourcesNames = sourcesNames;

    }

    @Override
    protected ArrayList<NewsModel> doInBackground(
            String... params) {
        // With no names there is nothing to fetch, and the listener receives null.
        if (sourcesNames == null || sourcesNames.size() == 0) return null;
        try {
            ArrayList<NewsModel> newsArray = new ArrayList<>();
            for (int i = 0; i < sourcesNames.size(); i++) {
                // params must hold at least as many URLs as sourcesNames, in the same order, since
                // both are read with index i.
                String urlStr = params[i];
                URL url = new URL(urlStr);
                InputStream inputStream = url.openConnection().getInputStream();
                // parseFeed appends to the same list and returns it. If it returns null, the next
                // source starts a fresh list, and a null from the last source makes the whole
                // result null.
                newsArray = parseFeed(inputStream, urlStr, sourcesNames.get(i), newsArray);
            }
            return newsArray;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }


    }

    @Override
    protected void onPostExecute(ArrayList<NewsModel> startRssFeed) {
        super.onPostExecute(startRssFeed);
        // This runs on the UI thread after doInBackground; a null list means nothing could be
        // fetched or fully parsed.
        listener.displayRssNews(startRssFeed);
    }

    private ArrayList<NewsModel> parseFeed(InputStream inputStream, String sourceUrl, String
            sourceName, ArrayList<NewsModel> tempNewsArray) throws IOException {
        /* ambcrypto and koinalert feeds have no image, so the placeholder "null"
         * is assigned as image url for their posts
         * */
        boolean noImageSource = sourceUrl.contains("ambcrypto") ||
                sourceUrl.contains("koinalert");
        // Only ambcrypto dates are read as plain numbers below.
        boolean sourceIsAmbCrypto = sourceUrl.contains("ambcrypto");
        NewsModel newsModel = null;
        ArrayList<NewsModel> newsArray = tempNewsArray == null ? new ArrayList<NewsModel>()
                : tempNewsArray;
        try {

            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(inputStream, null);
            String title = null;

            String link = null;

            String imgUrl = null;

            boolean isItem = false;
            long pubDate = 0L;


            // Moves to the root element's start tag so the loop begins inside it.
            xmlPullParser.nextTag();

            while (xmlPullParser.next() != XmlPullParser.END_DOCUMENT) {
                int eventType = xmlPullParser.getEventType();


                String name = xmlPullParser.getName();


                // Text events and other nameless events are skipped, and so are tags named a.
                if (name == null || name.equals("a"))
                    continue;

                // Leaving an item clears isItem and entering one sets it; any other end tag is
                // ignored.
                if (eventType == XmlPullParser.END_TAG) {
                    if (name.equalsIgnoreCase("item")) {
                        isItem = false;
                    }
                    continue;
                } else if (eventType == XmlPullParser.START_TAG) {
                    if (name.equalsIgnoreCase("item")) {
                        isItem = true;
                        continue;
                    }
                }

                String result = "";
                // Advances past the start tag. An empty element returns END_TAG here and leaves
                // result as "". Otherwise the text is read and the parser is moved to the
                // element's end tag.
                if (xmlPullParser.next() == XmlPullParser.TEXT) {

                    result = xmlPullParser.getText();
                    // move to END_TAG
                    xmlPullParser.nextTag();
                }


                if (name.equalsIgnoreCase("title")) {
                    title = result;
                    if (noImageSource) {
                        imgUrl = "null";
                    }
                } else if (name.equalsIgnoreCase("link")) {
                    link = result;
                } else if (name.equalsIgnoreCase("description") && !noImageSource) {
                    // The URL is cut between the quote after src= and the quote before the class
                    // marker. For <img src="u" class="webfeedsFeaturedVisual">, src= is at 5 so
                    // start is 10, and class= is at 13 so end is 11, giving "u". Without the
                    // marker, end is -3, below start, so imgUrl becomes null.
                    int protocolo_finalUrl = 2;
                    int img_start_pos = result.indexOf("src=") + 5;
                    int img_end_pos = result.indexOf("class=\"webfeedsFeaturedVisual") - protocolo_finalUrl;
                    if (img_end_pos > img_start_pos) {


                        imgUrl = result.substring(img_start_pos, img_end_pos);
                    } else {

                        imgUrl = null;
                    }
                } else if (name.equalsIgnoreCase("pubDate")) {
                    if (sourceIsAmbCrypto) {
                        // The text is taken as the number itself, with no date parsing.
                        pubDate = Long.parseLong(result);
                    } else {
                        try {
                            // Other feeds use an English day-month-year pattern with a zone.
                            // Milliseconds are divided by 1000 so pubDate is in seconds. On a
                            // ParseException, pubDate keeps its previous value.
                            pubDate = new SimpleDateFormat
                                    ("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH)
                                    .parse(result).getTime() / 1000L;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A post is emitted only once all four fields are set. If they fill up while
                // outside an item, they are cleared without adding a post.
                if (title != null && link != null && pubDate != 0L && imgUrl != null) {
                    if (isItem) {
                        newsModel = new NewsModel();
                        newsModel.setPostTitle(title);
                        newsModel.setPostUrl(link);
                        newsModel.setImageUrl(imgUrl);
                        newsModel.setPubDate(pubDate);
                        newsModel.setSource(sourceName);
                        newsArray.add(newsModel);
                    }
                    // These are reset so the next item's fields cannot mix with this one's.
                    title = null;
                    link = null;
                    imgUrl = null;
                    pubDate = 0L;
                    isItem = false;
                }

            }
            return newsArray;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            // keep what was parsed before the error
            if (newsArray.size() > 0)
                return newsArray;
        } finally {
            // The stream is closed on every exit path, including parse errors.
            if (inputStream != null)
                inputStream.close();
        }
        return null;
    }

}
