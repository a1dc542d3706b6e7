// Stand-in API server: coinpaprika tickers (all, or one by id) quoted in the asked currencies, and
// the coin list, computed from StandInData.
package com.garvarex.saul.coinmarketcap.standin;

import com.garvarex.saul.coinmarketcap.standin.ApiStandIn.Answer;
import com.garvarex.saul.coinmarketcap.standin.StandInData.Coin;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoinpaprikaRoutes {

    private static final String HOST = "api.coinpaprika.com";
    private static final Gson GSON = new Gson();

    private CoinpaprikaRoutes() { }

    static void register() {
        ApiStandIn.route(HOST, "/v1/tickers/?", r -> {
            List<Object> list = new ArrayList<>();
            for (Coin c : StandInData.COINS) {
                list.add(ticker(c, r.q("quotes", "USD")));
            }
            return Answer.json(GSON.toJson(list));
        });
        ApiStandIn.route(HOST, "/v1/tickers/([^/]+)/?", r -> {
            Coin c = StandInData.byPaprikaId(r.p(1));
            return c == null ? Answer.notFound() : Answer.json(GSON.toJson(ticker(c, r.q("quotes", "USD"))));
        });
        ApiStandIn.route(HOST, "/v1/coins/?", r -> {
            List<Object> list = new ArrayList<>();
            for (Coin c : StandInData.COINS) {
                list.add(Map.of("id", c.paprikaId, "name", c.name, "symbol", c.symbol, "rank", c.rank));
            }
            return Answer.json(GSON.toJson(list));
        });
    }

    /** One ticker with price, volume and market cap in each known quote currency. */
    private static Map<String, Object> ticker(Coin c, String quotes) {
        Map<String, Object> quoteMap = new LinkedHashMap<>();
        for (String q : quotes.split(",")) {
            Double rate = StandInData.usdTo(q);
            if (rate != null) {
                Map<String, Object> quote = new LinkedHashMap<>();
                quote.put("price", c.priceUsd * rate);
                quote.put("volume_24h", c.volume24hUsd * rate);
                quote.put("market_cap", c.marketCapUsd() * rate);
                quote.put("percent_change_1h", c.change1h);
                quote.put("percent_change_24h", c.change24h);
                quote.put("percent_change_7d", c.change7d);
                quoteMap.put(q.toUpperCase(), quote);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.paprikaId);
        m.put("name", c.name);
        m.put("symbol", c.symbol);
        m.put("rank", c.rank);
        m.put("circulating_supply", (long) c.circulatingSupply);
        m.put("total_supply", (long) c.circulatingSupply);
        m.put("max_supply", (long) c.maxSupply);
        m.put("quotes", quoteMap);
        return m;
    }
}
