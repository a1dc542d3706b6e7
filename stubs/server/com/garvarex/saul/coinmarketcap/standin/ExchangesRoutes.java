// Stand-in API server: exchanges and their pairs (coingecko exchanges, exchanges/{id}/tickers,
// exchange_rates; coinmarketcap pro exchange info), computed from StandInData's exchanges, coin
// prices and fiat rates.
package com.garvarex.saul.coinmarketcap.standin;

import static com.garvarex.saul.coinmarketcap.standin.ApiStandIn.Answer.json;
import static com.garvarex.saul.coinmarketcap.standin.CoinDetailsRoutes.map;

import com.garvarex.saul.coinmarketcap.standin.ApiStandIn.Answer;
import com.garvarex.saul.coinmarketcap.standin.StandInData.Exchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ExchangesRoutes {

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
            List<Object> tickers = new ArrayList<>();
            for (String[] p : e.pairs) tickers.add(ticker(e, p));
            answer.put("name", e.geckoName);
            answer.put("tickers", page(tickers, Integer.parseInt(r.q("page", "1")), 100));
            return json(answer);
        });
        ApiStandIn.route(gecko, "/api/v3/exchange_rates", r -> json(Map.of("rates", rates())));
        // No X-CMC_PRO_API_KEY header is checked, unlike coinmarketcap's pro API, and only the
        // exchange's urls come back, without the name, logo or description that API also returns.
        ApiStandIn.route(cmc, "/v1/exchange/info", r -> {
            Exchange e = byCmcId(r.q("id", ""));
            if (e == null) return Answer.notFound();
            Map<String, Object> urls = Map.of("website", List.of(url(e)), "twitter", List.of("https://twitter.com/" + e.id),
                    "blog", List.of(), "chat", List.of(), "fee", List.of(url(e) + "/fees"));
            return json(Map.of("data", Map.of(String.valueOf(e.cmcId), Map.of("urls", urls))));
        });
    }

    static <T> List<T> page(List<T> all, int page, int perPage) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * perPage));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + perPage)));
    }

    private static Exchange byId(String id) {
        for (Exchange e : StandInData.EXCHANGES) if (e.id.equals(id)) return e;
        return null;
    }

    private static Exchange byCmcId(String id) {
        for (Exchange e : StandInData.EXCHANGES) if (String.valueOf(e.cmcId).equals(id)) return e;
        return null;
    }

    private static String url(Exchange e) {
        return "https://www." + e.id + ".example";
    }

    private static double volume(String[] p) {
        return Double.parseDouble(p[2]);
    }

    /** USD price of the pair's base on the exchange. */
    private static double usd(Exchange e, String[] p) {
        return StandInData.bySymbol(p[0]).priceUsd * e.priceFactor;
    }

    /** Price of the base in units of the target. */
    private static double last(Exchange e, String[] p) {
        return usd(e, p) * StandInData.usdTo(p[1], StandInData.NOW);
    }

    static double volumeUsd(Exchange e) {
        double sum = 0;
        for (String[] p : e.pairs) sum += volume(p) * usd(e, p);
        return sum;
    }

    /** One pair as coingecko's ticker (an exchange's pairs, a coin's markets). */
    static Map<String, Object> ticker(Exchange e, String[] p) {
        double btcUsd = StandInData.bySymbol("BTC").priceUsd;
        // is_anomaly and is_stale are always false here, while coingecko sets them for tickers it
        // flags.
        return map("base", p[0], "target", p[1], "market", map("name", e.geckoName, "identifier", e.id),
                "last", last(e, p), "volume", volume(p),
                "converted_last", map("btc", usd(e, p) / btcUsd, "usd", usd(e, p)),
                "converted_volume", map("btc", volume(p) * usd(e, p) / btcUsd, "usd", volume(p) * usd(e, p)),
                "is_anomaly", false, "is_stale", false, "coin_id", StandInData.bySymbol(p[0]).geckoId);
    }

    private static List<Object> geckoExchanges() {
        double btcUsd = StandInData.bySymbol("BTC").priceUsd;
        List<Object> list = new ArrayList<>();
        for (Exchange e : StandInData.EXCHANGES) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", e.id);
            m.put("name", e.geckoName);
            m.put("country", e.country);
            m.put("description", e.geckoName + " trades " + e.pairs.size() + " pairs.");
            m.put("url", url(e));
            m.put("image", "https://www.coingecko.com/images/" + e.id + ".png");
            m.put("has_trading_incentive", e.tradingIncentive);
            m.put("trade_volume_24h_btc", volumeUsd(e) / btcUsd);
            list.add(m);
        }
        return list;
    }

    /** Units of each currency per 1 BTC, keyed by lower-case code. */
    private static Map<String, Object> rates() {
        double btcUsd = StandInData.bySymbol("BTC").priceUsd;
        Map<String, Object> rates = new LinkedHashMap<>();
        rates.put("btc", Map.of("name", "Bitcoin", "unit", "BTC", "value", 1.0, "type", "crypto"));
        rates.put("eth", Map.of("name", "Ether", "unit", "ETH", "value", btcUsd / StandInData.bySymbol("ETH").priceUsd,
                "type", "crypto"));
        for (Map.Entry<String, Double> fiat : StandInData.USD_RATES.entrySet()) {
            rates.put(fiat.getKey().toLowerCase(), Map.of("name", fiat.getKey(), "unit", fiat.getKey(),
                    "value", btcUsd * fiat.getValue(), "type", "fiat"));
        }
        return rates;
    }
}
