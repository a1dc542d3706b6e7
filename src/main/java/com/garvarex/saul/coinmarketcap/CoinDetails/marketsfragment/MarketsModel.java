/*
 * Fetches a coin's trading pairs from the CoinGecko API one page at a time, and fetches its links
 * on the first request. Every outcome is posted as a MarketsEvents on the GreenRobotEventBus
 * singleton instead of being returned. requestMarkets is the entry point: it converts the coin
 * name and asks for the next page, and the Retrofit callbacks post the results. exchangesPage,
 * exchangesPageMax and count are never reset, so paging continues across calls on the same
 * instance. Event types: 0 pairs failed, 1 pairs received, 2 links failed, 3 links received, 4 no
 * pages left. The nested MarketsAsync scrapes a coinmarketcap.com page with Jsoup instead.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment;

import debug.DebugLog;

import android.os.AsyncTask;

import com.google.gson.Gson;

import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.ChartModel;
import com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment.entities.EntityMarket;
import com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment.events.MarketsEvents;
import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.CoingeckoCoinSpecificEntity;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeEntity;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeSpecificEntity;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.links.CoingeckoLinksEntity;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import org.jsoup.nodes.Element;

public class MarketsModel implements MarketsModelI {

    /**
     * exchangesPage is the last page requested, 0 before the first. exchangesPageMax starts at 10
     * as a placeholder until the first response's link header sets it. count is the next rank to
     * assign and keeps running across pages.
     */
    private int exchangesPage = 0, exchangesPageMax = 10, count = 1;

    private void onPostEvent(int event_type, ArrayList<CoingeckoExchangeEntity> exchangeEntityArray){
        MarketsEvents marketsEvents = new MarketsEvents(event_type, exchangeEntityArray);
        GreenRobotEventBus.getInstance()
                .post(marketsEvents);
    }

    private void onPostEventLinks(int event_type, CoingeckoLinksEntity linksEntity){
        MarketsEvents marketsEvents = new MarketsEvents(event_type, linksEntity);
        GreenRobotEventBus.getInstance()
                .post(marketsEvents);
    }

    /**
     * Requests the coin's detail record and posts only its links: event 3 with the links, or event
     * 2 with null on any failure.
     */
    private void requestLinks(String coinName){

        Gson gson = new Gson();

        RestApiAdapter restApiAdapter = new RestApiAdapter();

        Call<CoingeckoCoinSpecificEntity> coinSpecificEntityCall = restApiAdapter.establecerConexion(gson,
                "https://api.coingecko.com/api/v3/").getCoingeckoSpecificCoin(coinName);

        coinSpecificEntityCall.enqueue(new Callback<CoingeckoCoinSpecificEntity>() {
            @Override
            public void onResponse(Call<CoingeckoCoinSpecificEntity> call,
                                    Response<CoingeckoCoinSpecificEntity> response) {
                try {
                    CoingeckoCoinSpecificEntity entity = response.body();
                    String logMessage = "coin_name links = " + entity.getName();
                    DebugLog.log();

                    CoingeckoLinksEntity linksEntity = entity.getLinks();
                    onPostEventLinks(3, linksEntity);

                }catch (NullPointerException e){
                    // A null body, as Retrofit gives for an HTTP error status, throws at getName
                    // and is then reported like a network failure.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<CoingeckoCoinSpecificEntity> call, Throwable t) {
                t.printStackTrace();

                onPostEventLinks(2, null);
            }
        });
    }

    private void requestMarketsData(String coinName){
        // Pages are 1-based. The counter is bumped before the call, so the first request asks for
        // page 1.
        if (exchangesPage < exchangesPageMax) {
            exchangesPage++;

            Gson gson = new Gson();

            RestApiAdapter restApiAdapter = new RestApiAdapter();

            Call<CoingeckoExchangeSpecificEntity> exchangeSpecificEntityCall = restApiAdapter
                    .establecerConexion(gson, "https://api.coingecko.com/api/v3/")
                    .getCoingeckoExchangesByCoin(coinName, exchangesPage);

            exchangeSpecificEntityCall.enqueue(new Callback<CoingeckoExchangeSpecificEntity>() {
                @Override
                public void onResponse(Call<CoingeckoExchangeSpecificEntity> call,
                                       Response<CoingeckoExchangeSpecificEntity> response) {
                    try {
                        CoingeckoExchangeSpecificEntity entity = response.body();

                        String logMessage = "coin_name = " + entity.getName();
                        DebugLog.log();

                        // Ranks continue across pages. With 100 pairs on page 1 they get ranks 1
                        // to 100, and page 2 starts at 101.
                        for (CoingeckoExchangeEntity exchangeEntity : entity.getPairs()) {
                            exchangeEntity.setRank(String.valueOf(count));
                            count++;
                        }

                        String headerMeth = response.headers().get("link");

                        // With no link header there is a single page, so the max drops to 1 and
                        // the next call posts event 4.
                        if (headerMeth == null) {
                            exchangesPageMax = 1;
                        } else if (exchangesPageMax == 10){
                            // the last page number is read from the "link" header
                            int firstIndex = headerMeth.indexOf("last") - 9;
                            // The header is parsed only while the max still holds the placeholder
                            // 10. A negative index means "last" is missing or lies within nine
                            // characters of the start, which is treated as one page.
                            if (firstIndex < 0){
                                exchangesPageMax = 1;
                            }else {
                                // The last digit sits nine characters before "last": in ...page=14>;
                                // rel="last" it is the 4. The number is read back to the preceding '='.
                                String last = headerMeth.substring(headerMeth.lastIndexOf("=", firstIndex) + 1, firstIndex + 1);
                                // lastIndexOf finds the '=' of page=, so last is "14" and pages up
                                // to 14 can be requested.
                                exchangesPageMax = Integer.valueOf(last);
                            }

                        }

                        // Only this page's pairs are posted; the presenter appends them to what it
                        // already holds.
                        onPostEvent(1, entity.getPairs());
                    }catch (NullPointerException e){
                        onFailure(call, e);
                    }
                }

                @Override
                public void onFailure(Call<CoingeckoExchangeSpecificEntity> call, Throwable t) {
                    t.printStackTrace();

                    // A failed page has already advanced exchangesPage, so the next call asks for
                    // the page after it.
                    onPostEvent(0, null);
                }
            });
        }else {
            // Once exchangesPage reaches exchangesPageMax, every further call only posts event 4.
            onPostEvent(4, null);
        }
    }

    @Override
    public void requestMarkets(String coin_name, String symbol) {
        // The incoming name is mapped by ChartModel.fromCoinPaToCoingecko before either request.
        // symbol is not used here.
        String coingeckoCoinName = ChartModel.fromCoinPaToCoingecko(coin_name);

        // Links are requested only before the first page, so they load once per instance, next to
        // page 1.
        if (exchangesPage == 0){
            requestLinks(coingeckoCoinName);
        }

        requestMarketsData(coingeckoCoinName);
    }

    /**
     * Scrapes the markets table and the link list from a page whose path comes from params[0] and
     * whose fragment comes from params[1]. It returns the parsed rows followed by one extra
     * EntityMarket that holds only links, or null if anything throws.
     */
    public class MarketsAsync extends AsyncTask<String, Void, ArrayList<EntityMarket>>{

        @Override
        protected ArrayList<EntityMarket> doInBackground(String... params) {
            ArrayList<EntityMarket> markets = new ArrayList<>();

            String url = "https://coinmarketcap.com/currencies/"+ params[0] + "/#" + params[1];

            try {
                Connection connection = Jsoup.connect(url);
                connection.userAgent("Mozilla/5.0");
                // A sixty-second timeout is set, and a max body size of 0 removes Jsoup's size
                // limit so the whole page is read.
                connection.timeout(60 * 1000);
                connection.maxBodySize(0);

                Element document = connection.get();

                ArrayList<Element> rows = document.getElementById("markets").getElementsByTag("tr");

                // Row 0 is skipped. rank is the row index, so ranks start at 1.
                for (int i = 1;i < rows.size();i++) {
                    String rank, coinNameChart, symbol, volume, price, url1;
                    String completeName;

                    Element row = rows.get(i);

                    rank = String.valueOf(i);
                    completeName = row.getElementsByTag("a").text();
                    // The anchor text is split at its last space: "Alpha Beta" gives name "Alpha"
                    // and symbol "Beta". Text with no space makes substring throw, and the outer
                    // catch then returns null for the whole list.
                    coinNameChart = completeName.substring(0, completeName.lastIndexOf(" "));
                    symbol = completeName.substring(completeName.lastIndexOf(" ") + 1);
                    volume = row.getElementsByClass("volume").text();
                    price = row.getElementsByClass("price").text();
                    url1 = row.getElementsByTag("a").first().attr("href");

                    // Rows with any empty field are dropped. The price loses its dollar sign
                    // before ConversionCientifica reformats it with "$".
                    if (!rank.equals("") && !coinNameChart.equals("") && !symbol.equals("") &&
                            !volume.equals("") && !price.equals(""))

                        markets.add(new EntityMarket(rank, coinNameChart, symbol, volume,
                                ConversionCientifica.convertNumberByDecimasls(price.replace("$", ""), "$"), url1));
                }

                ArrayList<Element> li = document.getElementsByClass("list-unstyled details-panel-item--links").select("li");

                boolean isWebsite = true, isExplorer = true;

                EntityMarket entityMarket = new EntityMarket();

                for (Element values : li){
                    String linkTmp = values.getElementsByTag("a").attr("href");
                    String logMessage = "link = " + linkTmp;
                    DebugLog.log();

                    // The first li with a non-empty href becomes the website. So the bitcointalk
                    // branch runs only for later items; it also sets a reddit address built from
                    // params[0] and skips the explorer check for that item.
                    if (isWebsite && !linkTmp.equals("")){
                        entityMarket.setUrlWebSite(linkTmp);
                    }else if (linkTmp.contains("bitcointalk.org")){
                        entityMarket.setUrlBitcointalk(linkTmp);
                        entityMarket.setUrlReddit("https://www.reddit.com/r/" + params[0]);

                        continue;
                    }

                    // The first li whose span is titled Explorer and has a non-empty href wins,
                    // and later ones are ignored.
                    if (values.getElementsByTag("span").attr("title").equals("Explorer") && isExplorer){
                        linkTmp = values.getElementsByTag("a").attr("href");
                        if (!linkTmp.isEmpty()){
                            entityMarket.setUrlExplorer(linkTmp);
                            isExplorer = false;
                        }
                    }

                    // only the first listed link may be the website
                    isWebsite = false;
                }

                markets.add(entityMarket);

            } catch (Exception e) {
                // Failure is signalled by null rather than an empty list, and rows already parsed
                // are discarded.
                markets = null;

                e.printStackTrace();
            }

            return markets;
        }

        @Override
        protected void onPostExecute(ArrayList<EntityMarket> markets) {
            super.onPostExecute(markets);
        }
    }
}
