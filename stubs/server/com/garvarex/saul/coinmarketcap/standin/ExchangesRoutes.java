// Stand-in API server: exchanges and their pairs (coingecko exchanges, exchanges/{id}/tickers,
// exchange_rates; coinmarketcap pro exchange listings, market pairs and info), computed from the
// exchanges below and the shared coin prices and fiat rates.
package com.garvarex.saul.coinmarketcap.standin;

import com.garvarex.saul.coinmarketcap.standin.ApiStandIn.Answer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ExchangesRoutes {

    /** One exchange; pairs are "BASE/TARGET:volume in base units". */
    static final class Exchange {
        final String id;
        final int cmcId;
        final String name;
        final String country;
        final boolean tradingIncentive;
        final String[] pairs;

        Exchange(String id, int cmcId, String name, String country, boolean tradingIncentive, String... pairs) {
            this.id = id;
            this.cmcId = cmcId;
            this.name = name;
            this.country = country;
            this.tradingIncentive = tradingIncentive;
            this.pairs = pairs;
        }

        String url() {
            return "https://www." + id + ".example";
        }
    }

    static final List<Exchange> EXCHANGES = List.of(
            new Exchange("binance", 270, "Binance", "Cayman Islands", false,
                    "BTC/USDT:9000", "ETH/USDT:50000", "ETH/BTC:20000", "DOGE/USDT:400000000", "XRP/BTC:50000000"),
            new Exchange("kraken", 24, "Kraken", "United States", false,
                    "BTC/USD:3000", "BTC/EUR:1500", "ETH/USD:20000", "LTC/EUR:40000"),
            new Exchange("bitstamp", 70, "Bitstamp", "Luxembourg", false,
                    "BTC/USD:1500", "XRP/USD:30000000", "LTC/BTC:10000"),
            new Exchange("zb", 151, "ZB.COM", "China", true, "BTC/USDT:800", "ETH/BTC:3000"));

    /** Coinmarketcap's numeric ids of the shared coins. */
    private static final Map<String, Integer> CMC_COIN_IDS = Map.of("BTC", 1, "ETH", 1027, "XRP", 52, "LTC", 2, "DOGE", 74);

    private static final Gson GSON = new Gson();

    private ExchangesRoutes() { }

    static void register() {
        String gecko = "api.coingecko.com";
        String cmc = "pro-api.coinmarketcap.com";
        ApiStandIn.route(gecko, "/api/v3/exchanges", r -> json(page(geckoExchanges(),
                Integer.parseInt(r.q("page", "1")), Integer.parseInt(r.q("per_page", "100")))));
        ApiStandIn.route(gecko, "/api/v3/exchanges/([^/]+)/tickers", r -> {
            Exchange e = byId(r.p(1));
            if (e == null) return Answer.notFound();
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("name", e.name);
            answer.put("tickers", page(geckoTickers(e), Integer.parseInt(r.q("page", "1")), 100));
            return json(answer);
        });
        ApiStandIn.route(gecko, "/api/v3/exchange_rates", r -> json(Map.of("rates", rates())));
        ApiStandIn.route(cmc, "/v1/exchange/listings/latest", r -> {
            List<Object> data = new ArrayList<>();
            for (Exchange e : EXCHANGES) {
                Map<String, Object> m = cmcHead(e);
                m.put("quote", cmcQuotes(r.q("convert", "USD"), volumeUsd(e), null));
                data.add(m);
            }
            return json(Map.of("data", page(data, 1, Integer.parseInt(r.q("limit", "100")))));
        });
        ApiStandIn.route(cmc, "/v1/exchange/market-pairs/latest", r -> {
            Exchange e = byCmcId(r.q("id", ""));
            if (e == null) return Answer.notFound();
            List<Object> pairs = new ArrayList<>();
            for (String p : e.pairs) {
                String[] bt = pair(p);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("market_pair", bt[0] + "/" + bt[1]);
                m.put("market_pair_base", Map.of("currency_id", CMC_COIN_IDS.get(bt[0]), "currency_symbol", bt[0]));
                Map<String, Object> quote = cmcQuotes(r.q("convert", "USD"), baseVolume(p) * usdPerUnit(bt[0]), usdPerUnit(bt[0]));
                quote.put("exchange_reported", Map.of("price", last(bt), "volume_24h_base", baseVolume(p)));
                m.put("quote", quote);
                pairs.add(m);
            }
            Map<String, Object> data = cmcHead(e);
            data.put("market_pairs", page(pairs, 1, Integer.parseInt(r.q("limit", "100"))));
            return json(Map.of("data", data));
        });
        ApiStandIn.route(cmc, "/v1/exchange/info", r -> {
            Exchange e = byCmcId(r.q("id", ""));
            if (e == null) return Answer.notFound();
            Map<String, Object> m = cmcHead(e);
            m.put("urls", Map.of("website", List.of(e.url()), "twitter", List.of("https://twitter.com/" + e.id),
                    "blog", List.of(), "chat", List.of(), "fee", List.of(e.url() + "/fees")));
            return json(Map.of("data", Map.of(String.valueOf(e.cmcId), m)));
        });
    }

    private static Answer json(Object body) {
        return Answer.json(GSON.toJson(body));
    }

    static <T> List<T> page(List<T> all, int page, int perPage) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * perPage));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + perPage)));
    }

    private static Exchange byId(String id) {
        for (Exchange e : EXCHANGES) if (e.id.equals(id)) return e;
        return null;
    }

    private static Exchange byCmcId(String id) {
        for (Exchange e : EXCHANGES) if (String.valueOf(e.cmcId).equals(id)) return e;
        return null;
    }

    /** {base, target} of a pair. */
    private static String[] pair(String p) {
        return p.substring(0, p.indexOf(':')).split("/");
    }

    private static double baseVolume(String p) {
        return Double.parseDouble(p.substring(p.indexOf(':') + 1));
    }

    /** USD value of one unit of a coin or currency; USDT counts as a dollar. */
    static double usdPerUnit(String code) {
        return code.equals("USDT") ? 1.0 : 1.0 / StandInData.usdTo(code);
    }

    /** Price of the base in units of the target. */
    private static double last(String[] bt) {
        return usdPerUnit(bt[0]) / usdPerUnit(bt[1]);
    }

    static double volumeUsd(Exchange e) {
        double sum = 0;
        for (String p : e.pairs) sum += baseVolume(p) * usdPerUnit(pair(p)[0]);
        return sum;
    }

    private static List<Object> geckoExchanges() {
        double btcUsd = usdPerUnit("BTC");
        List<Object> list = new ArrayList<>();
        for (Exchange e : EXCHANGES) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", e.id);
            m.put("name", e.name);
            m.put("country", e.country);
            m.put("description", e.name + " trades " + e.pairs.length + " pairs.");
            m.put("url", e.url());
            m.put("image", "https://www.coingecko.com/images/" + e.id + ".png");
            m.put("has_trading_incentive", e.tradingIncentive);
            m.put("trade_volume_24h_btc", volumeUsd(e) / btcUsd);
            list.add(m);
        }
        return list;
    }

    private static List<Object> geckoTickers(Exchange e) {
        double btcUsd = usdPerUnit("BTC");
        List<Object> list = new ArrayList<>();
        for (String p : e.pairs) {
            String[] bt = pair(p);
            double price = usdPerUnit(bt[0]);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("base", bt[0]);
            m.put("target", bt[1]);
            m.put("market", Map.of("name", e.name, "identifier", e.id));
            m.put("last", last(bt));
            m.put("volume", baseVolume(p));
            m.put("converted_last", Map.of("btc", price / btcUsd, "usd", price));
            m.put("converted_volume", Map.of("btc", baseVolume(p) * price / btcUsd, "usd", baseVolume(p) * price));
            m.put("is_anomaly", false);
            m.put("is_stale", false);
            m.put("coin_id", StandInData.bySymbol(bt[0]).geckoId);
            list.add(m);
        }
        return list;
    }

    /** Units of each currency per 1 BTC, keyed by lower-case code. */
    private static Map<String, Object> rates() {
        double btcUsd = usdPerUnit("BTC");
        Map<String, Object> rates = new LinkedHashMap<>();
        rates.put("btc", Map.of("name", "Bitcoin", "unit", "BTC", "value", 1.0, "type", "crypto"));
        rates.put("eth", Map.of("name", "Ether", "unit", "ETH", "value", btcUsd / usdPerUnit("ETH"), "type", "crypto"));
        for (Map.Entry<String, Double> fiat : StandInData.USD_RATES.entrySet()) {
            rates.put(fiat.getKey().toLowerCase(), Map.of("name", fiat.getKey(), "unit", fiat.getKey(),
                    "value", btcUsd * fiat.getValue(), "type", "fiat"));
        }
        return rates;
    }

    private static Map<String, Object> cmcHead(Exchange e) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", e.cmcId);
        m.put("name", e.name);
        m.put("slug", e.id);
        m.put("num_market_pairs", e.pairs.length);
        return m;
    }

    /** One quote per asked currency (comma list): volume and, for pairs, the base's price. */
    private static Map<String, Object> cmcQuotes(String convert, double volumeUsd, Double priceUsd) {
        Map<String, Object> quotes = new LinkedHashMap<>();
        for (String code : convert.split(",")) {
            Double rate = StandInData.usdTo(code);
            if (rate == null) continue;
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("volume_24h", volumeUsd * rate);
            if (priceUsd != null) q.put("price", priceUsd * rate);
            quotes.put(code.toUpperCase(), q);
        }
        return quotes;
    }
}
