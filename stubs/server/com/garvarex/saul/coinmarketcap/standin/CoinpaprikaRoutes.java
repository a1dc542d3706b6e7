// Stand-in API server: coinpaprika's coin list, tickers in the asked quotes and global totals,
// computed from StandInData.
package com.garvarex.saul.coinmarketcap.standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoinpaprikaRoutes {

    private static final String HOST = "api.coinpaprika.com";

    private CoinpaprikaRoutes() { }

    static void register() {
        ApiStandIn.route(HOST, "/v1/coins", r -> {
            List<Map<String, Object>> coins = new ArrayList<>();
            for (StandInData.Coin c : StandInData.COINS) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.paprikaId);
                m.put("name", c.name);
                m.put("symbol", c.symbol);
                m.put("rank", c.rank);
                coins.add(m);
            }
            return ApiStandIn.Answer.json(new Gson().toJson(coins));
        });
        ApiStandIn.route(HOST, "/v1/tickers", r -> {
            List<Map<String, Object>> tickers = new ArrayList<>();
            for (StandInData.Coin c : StandInData.COINS) {
                tickers.add(ticker(c, r.q("quotes", "USD")));
            }
            return ApiStandIn.Answer.json(new Gson().toJson(tickers));
        });
        ApiStandIn.route(HOST, "/v1/global", r -> {
            double cap = 0, volume = 0;
            for (StandInData.Coin c : StandInData.COINS) {
                cap += c.marketCapUsd();
                volume += c.volume24hUsd;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("market_cap_usd", cap);
            m.put("volume_24h_usd", volume);
            m.put("bitcoin_dominance_percentage", StandInData.COINS.get(0).marketCapUsd() * 100 / cap);
            m.put("cryptocurrencies_number", StandInData.COINS.size());
            return ApiStandIn.Answer.json(new Gson().toJson(m));
        });
        ApiStandIn.route(HOST, "/v1/tickers/([^/]+)", r -> {
            StandInData.Coin c = StandInData.byPaprikaId(r.p(1));
            return c == null ? ApiStandIn.Answer.notFound()
                    : ApiStandIn.Answer.json(new Gson().toJson(ticker(c, r.q("quotes", "USD"))));
        });
    }

    /** A coin's ticker with one quote per asked currency the data knows. */
    static Map<String, Object> ticker(StandInData.Coin c, String quotes) {
        Map<String, Object> q = new LinkedHashMap<>();
        for (String cur : quotes.split(",")) {
            Double rate = StandInData.usdTo(cur);
            if (rate == null) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("price", c.priceUsd * rate);
            m.put("volume_24h", c.volume24hUsd * rate);
            m.put("market_cap", c.marketCapUsd() * rate);
            m.put("percent_change_1h", c.change1h);
            m.put("percent_change_24h", c.change24h);
            m.put("percent_change_7d", c.change7d);
            q.put(cur.toUpperCase(), m);
        }
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", c.paprikaId);
        t.put("name", c.name);
        t.put("symbol", c.symbol);
        t.put("rank", c.rank);
        t.put("circulating_supply", c.circulatingSupply);
        t.put("max_supply", c.maxSupply);
        t.put("quotes", q);
        return t;
    }
}
