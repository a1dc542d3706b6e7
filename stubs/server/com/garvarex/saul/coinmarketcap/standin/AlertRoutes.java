// Stand-in API server: what price alerts call (coinpaprika tickers/{id}, cryptocompare price and
// v3/all/exchanges), computed from StandInData's coins and the exchanges below.
package com.garvarex.saul.coinmarketcap.standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AlertRoutes {

    /** An exchange: its price against the average, the quotes it trades in, the coins it lists. */
    private static final class Exchange {
        final String name;
        final double factor;
        final List<String> quotes;
        final List<String> coins;

        Exchange(String name, double factor, String quotes, String coins) {
            this.name = name;
            this.factor = factor;
            this.quotes = Arrays.asList(quotes.split(","));
            this.coins = Arrays.asList(coins.split(","));
        }

        List<String> pairs(String symbol) {
            List<String> pairs = new ArrayList<>(quotes);
            pairs.remove(symbol);
            return pairs;
        }
    }

    private static final List<Exchange> EXCHANGES = Arrays.asList(
            new Exchange("Binance", 1.002, "USD,EUR,BTC", "BTC,ETH,XRP,LTC,DOGE"),
            new Exchange("Coinbase", 0.998, "USD,EUR,GBP", "BTC,ETH,LTC,DOGE"),
            new Exchange("Kraken", 1.0, "USD,EUR,JPY,BTC", "BTC,ETH,XRP,LTC"));

    private static final Gson GSON = new Gson();

    private AlertRoutes() { }

    static void register() {
        ApiStandIn.route("api.coinpaprika.com", "/v1/tickers/([^/]+)", r -> {
            StandInData.Coin coin = StandInData.byPaprikaId(r.p(1));
            return coin == null ? ApiStandIn.Answer.notFound() : json(ticker(coin, r.q("quotes", "USD")));
        });
        ApiStandIn.route("min-api.cryptocompare.com", "/data/price", r -> {
            StandInData.Coin coin = StandInData.bySymbol(r.q("fsym", ""));
            Exchange exchange = exchange(r.q("e", null));
            Map<String, Object> prices = new LinkedHashMap<>();
            for (String quote : r.q("tsyms", "").split(",")) {
                Double rate = StandInData.usdTo(quote);
                boolean listed = exchange == null || exchange.coins.contains(coin == null ? "" : coin.symbol)
                        && exchange.quotes.contains(quote);
                if (coin != null && rate != null && listed) {
                    prices.put(quote, round(coin.priceUsd * rate * (exchange == null ? 1 : exchange.factor)));
                }
            }
            return prices.isEmpty() ? error("There is no data for the symbol " + r.q("fsym", "")) : json(prices);
        });
        ApiStandIn.route("min-api.cryptocompare.com", "/data/v3/all/exchanges", r -> {
            String symbol = r.q("fsym", null);
            Map<String, Object> data = new LinkedHashMap<>();
            for (Exchange exchange : EXCHANGES) {
                Map<String, Object> pairs = new LinkedHashMap<>();
                for (String coin : exchange.coins) {
                    if (symbol == null || symbol.equalsIgnoreCase(coin)) {
                        pairs.put(coin, exchange.pairs(coin));
                    }
                }
                if (!pairs.isEmpty()) {
                    data.put(exchange.name, map("pairs", pairs));
                }
            }
            Map<String, Object> body = map("Response", "Success");
            body.put("Data", data);
            return json(body);
        });
    }

    private static Exchange exchange(String name) {
        if (name == null || name.equals("CCCAGG")) {
            return null;
        }
        for (Exchange e : EXCHANGES) {
            if (e.name.equalsIgnoreCase(name)) {
                return e;
            }
        }
        return new Exchange(name, 1, "", "");
    }

    private static Map<String, Object> ticker(StandInData.Coin coin, String quotes) {
        Map<String, Object> t = map("id", coin.paprikaId);
        t.put("name", coin.name);
        t.put("symbol", coin.symbol);
        t.put("rank", coin.rank);
        t.put("circulating_supply", (long) coin.circulatingSupply);
        t.put("total_supply", (long) coin.circulatingSupply);
        t.put("max_supply", (long) coin.maxSupply);
        t.put("last_updated", java.time.Instant.ofEpochSecond(StandInData.NOW).toString());
        Map<String, Object> byQuote = new LinkedHashMap<>();
        for (String quote : quotes.split(",")) {
            Double rate = StandInData.usdTo(quote);
            if (rate != null) {
                Map<String, Object> q = map("price", round(coin.priceUsd * rate));
                q.put("volume_24h", round(coin.volume24hUsd * rate));
                q.put("market_cap", round(coin.marketCapUsd() * rate));
                q.put("percent_change_1h", coin.change1h);
                q.put("percent_change_24h", coin.change24h);
                q.put("percent_change_7d", coin.change7d);
                byQuote.put(quote, q);
            }
        }
        t.put("quotes", byQuote);
        return t;
    }

    private static double round(double value) {
        return new java.math.BigDecimal(value).round(new java.math.MathContext(10)).doubleValue();
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static ApiStandIn.Answer error(String message) {
        Map<String, Object> body = map("Response", "Error");
        body.put("Message", message);
        return json(body);
    }

    private static ApiStandIn.Answer json(Object body) {
        return ApiStandIn.Answer.json(GSON.toJson(body));
    }
}
