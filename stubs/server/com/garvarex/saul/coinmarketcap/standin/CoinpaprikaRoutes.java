// Stand-in API server: coinpaprika tickers (all, or one by id, quoted in the asked currencies),
// coins and global totals, and openexchangerates latest rates, computed from StandInData.
package com.garvarex.saul.coinmarketcap.standin;

import com.garvarex.saul.coinmarketcap.standin.ApiStandIn.Answer;
import com.garvarex.saul.coinmarketcap.standin.StandInData.Coin;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoinpaprikaRoutes {

    private static final String PAPRIKA = "api.coinpaprika.com";

    private CoinpaprikaRoutes() { }

    static void register() {
        ApiStandIn.route(PAPRIKA, "/v1/tickers/?", r -> {
            String[] quotes = r.q("quotes", "USD").split(",");
            if (!known(quotes)) {
                return error(400, "invalid quotes");
            }
            List<Object> tickers = new ArrayList<>();
            for (Coin c : StandInData.COINS) {
                tickers.add(ticker(c, quotes));
            }
            return Answer.json(tickers);
        });
        ApiStandIn.route(PAPRIKA, "/v1/tickers/([^/]+)", r -> {
            String[] quotes = r.q("quotes", "USD").split(",");
            Coin c = StandInData.byPaprikaId(r.p(1));
            if (c == null) {
                return error(404, "id not found");
            }
            return known(quotes) ? Answer.json(ticker(c, quotes)) : error(400, "invalid quotes");
        });
        ApiStandIn.route(PAPRIKA, "/v1/coins/?", r -> {
            List<Object> coins = new ArrayList<>();
            for (Coin c : StandInData.COINS) {
                coins.add(coin(c));
            }
            return Answer.json(coins);
        });
        ApiStandIn.route(PAPRIKA, "/v1/global/?", r -> {
            double marketCap = 0;
            double volume = 0;
            for (Coin c : StandInData.COINS) {
                marketCap += c.marketCapUsd();
                volume += c.volume24hUsd;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("market_cap_usd", marketCap);
            m.put("volume_24h_usd", volume);
            m.put("bitcoin_dominance_percentage", StandInData.bySymbol("BTC").marketCapUsd() * 100 / marketCap);
            m.put("cryptocurrencies_number", StandInData.COINS.size());
            return Answer.json(m);
        });
        // Rates per one unit of base; symbols (fiat or coin) cut the list, all fiat when absent.
        ApiStandIn.route("openexchangerates.org", "/api/latest.json", r -> {
            // The app_id query parameter is never read, while openexchangerates refuses requests
            // without one, and the answer lacks the timestamp, disclaimer and license fields that
            // service sends.
            String base = r.q("base", "USD");
            Double usdToBase = StandInData.usdTo(base, StandInData.NOW);
            if (usdToBase == null) {
                return error(400, "invalid_base");
            }
            String symbols = r.q("symbols", String.join(",", StandInData.USD_RATES.keySet()));
            Map<String, Double> rates = new LinkedHashMap<>();
            for (String s : symbols.split(",")) {
                Double usdToS = StandInData.usdTo(s, StandInData.NOW);
                if (usdToS != null) {
                    rates.put(s.toUpperCase(), usdToS / usdToBase);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("base", base.toUpperCase());
            m.put("rates", rates);
            return Answer.json(m);
        });
    }

    private static boolean known(String[] quotes) {
        for (String q : quotes) {
            if (StandInData.usdTo(q, StandInData.NOW) == null) {
                return false;
            }
        }
        return true;
    }

    private static Answer error(int status, String message) {
        return new Answer(status, "application/json; charset=utf-8", "{\"error\":\"" + message + "\"}");
    }

    private static Map<String, Object> coin(Coin c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.paprikaId);
        m.put("name", c.name);
        m.put("symbol", c.symbol);
        m.put("rank", c.rank);
        return m;
    }

    /** One ticker with its prices, volume and market cap converted into each quote currency. */
    private static Map<String, Object> ticker(Coin c, String[] quotes) {
        Map<String, Object> m = coin(c);
        m.put("circulating_supply", (long) c.circulatingSupply);
        // Total supply just repeats the circulating supply and last_updated is always NOW, instead
        // of coinpaprika's own figures.
        m.put("total_supply", (long) c.circulatingSupply);
        m.put("max_supply", (long) c.maxSupply);
        m.put("last_updated", Instant.ofEpochSecond(StandInData.NOW).toString());
        Map<String, Object> quoteMap = new LinkedHashMap<>();
        for (String q : quotes) {
            double rate = StandInData.usdTo(q, StandInData.NOW);
            Map<String, Object> quote = new LinkedHashMap<>();
            quote.put("price", c.priceUsd * rate);
            quote.put("volume_24h", c.volume24hUsd * rate);
            quote.put("market_cap", c.marketCapUsd() * rate);
            quote.put("percent_change_1h", c.change1h);
            quote.put("percent_change_24h", c.change24h);
            quote.put("percent_change_7d", c.change7d);
            quoteMap.put(q.toUpperCase(), quote);
        }
        m.put("quotes", quoteMap);
        return m;
    }
}
