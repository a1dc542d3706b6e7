// Stand-in API server: what the coin chart asks for. coinpaprika's price history by interval,
// cryptocompare's candles by minute, hour or day (average or one exchange), its exchanges of a
// coin and its current price; cut and aggregated from StandInData's price walk.
package com.garvarex.saul.coinmarketcap.standin;

import static com.garvarex.saul.coinmarketcap.standin.ApiStandIn.Answer.json;
import static com.garvarex.saul.coinmarketcap.standin.CoinDetailsRoutes.map;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ChartRoutes {

    private static final String CRYPTOCOMPARE = "min-api.cryptocompare.com";

    /** History kept by the stand-in, in days. */
    private static final long HISTORY_DAYS = 2000;

    private ChartRoutes() { }

    static void register() {
        // The end parameter coinpaprika accepts is not read. Points always run from start up to
        // NOW, at most limit of them.
        ApiStandIn.route("api.coinpaprika.com", "/v1/tickers/([^/]+)/historical", r -> {
            StandInData.Coin c = StandInData.byPaprikaId(r.p(1));
            String quote = r.q("quote", "usd");
            if (c == null) {
                return ApiStandIn.Answer.notFound();
            }
            if (StandInData.usdTo(quote, StandInData.NOW) == null) {
                return new ApiStandIn.Answer(400, "application/json", "{\"error\":\"invalid quote\"}");
            }
            return json(history(c, quote, seconds(r.q("interval", "5m")), start(r.q("start", "")),
                    Integer.parseInt(r.q("limit", "1000"))));
        });
        // toTs is never read, so every series ends with the candle holding NOW. cryptocompare lets
        // toTs pick the last candle.
        ApiStandIn.route(CRYPTOCOMPARE, "/data/histo(minute|hour|day)", r -> {
            long unit = r.p(1).equals("minute") ? 60 : r.p(1).equals("hour") ? 3600 : 86400;
            StandInData.Coin c = StandInData.bySymbol(r.q("fsym", ""));
            String exchange = r.q("e", "CCCAGG");
            StandInData.Exchange e = StandInData.exchange(exchange);
            String tsym = r.q("tsym", "USD");
            if (c == null || StandInData.usdTo(tsym, StandInData.NOW) == null
                    || !exchange.equals("CCCAGG") && (e == null || !e.targetsFor(c).contains(tsym))) {
                return json(map("Response", "Error", "Message", "There is no data for " + r.q("fsym", "") + "/" + tsym,
                        "Data", new ArrayList<>()));
            }
            long step = unit * Integer.parseInt(r.q("aggregate", "1"));
            int count = r.q("allData", "false").equals("true")
                    ? (int) (HISTORY_DAYS * 86400 / step) : Integer.parseInt(r.q("limit", "30")) + 1;
            return json(map("Response", "Success", "Data", candles(c, e == null ? 1 : e.priceFactor, tsym, step, count)));
        });
        // With no fsym, or one StandInData does not know, Data comes back empty. cryptocompare
        // then lists every exchange's pairs instead.
        ApiStandIn.route(CRYPTOCOMPARE, "/data/v3/all/exchanges", r -> {
            StandInData.Coin c = StandInData.bySymbol(r.q("fsym", ""));
            Map<String, Object> data = map();
            for (StandInData.Exchange e : StandInData.EXCHANGES) {
                if (c != null) {
                    data.put(e.name, map("pairs", map(c.symbol, e.targetsFor(c))));
                }
            }
            return json(map("Response", "Success", "Data", data));
        });
        ApiStandIn.route(CRYPTOCOMPARE, "/data/price", r -> {
            StandInData.Coin c = StandInData.bySymbol(r.q("fsym", ""));
            StandInData.Exchange e = StandInData.exchange(r.q("e", "CCCAGG"));
            Map<String, Object> prices = map();
            for (String tsym : r.q("tsyms", "").split(",")) {
                Double rate = StandInData.usdTo(tsym, StandInData.NOW);
                if (c != null && rate != null && (e == null || e.targetsFor(c).contains(tsym))) {
                    prices.put(tsym, c.priceUsd * rate * (e == null ? 1 : e.priceFactor));
                }
            }
            return prices.isEmpty() ? json(map("Response", "Error", "Message", "No price for " + r.q("fsym", "")))
                    : json(prices);
        });
    }

    /** "5m", "2h", "1d" and the like in seconds. */
    static long seconds(String interval) {
        long n = Long.parseLong(interval.substring(0, interval.length() - 1));
        switch (interval.charAt(interval.length() - 1)) {
            case 'm': return n * 60;
            case 'h': return n * 3600;
            default: return n * 86400;
        }
    }

    /** A start given as unix seconds or as yyyy-MM-dd. */
    static long start(String start) {
        return start.contains("-") ? LocalDate.parse(start).toEpochDay() * 86400 : Long.parseLong(start);
    }

    /** Points every interval from start (not before the kept history) up to now, at most limit. */
    static List<Map<String, Object>> history(StandInData.Coin c, String quote, long interval, long start, int limit) {
        List<Map<String, Object>> points = new ArrayList<>();
        long first = Math.max(start, StandInData.NOW - HISTORY_DAYS * 86400);
        for (long t = (first + interval - 1) / interval * interval; t <= StandInData.NOW && points.size() < limit; t += interval) {
            double rate = StandInData.usdTo(quote, t);
            points.add(map("timestamp", Instant.ofEpochSecond(t).toString(), "price", c.priceAt(t) * rate));
        }
        return points;
    }

    /** count candles of step seconds, the last one holding now; each from ten samples of the walk. */
    static List<Map<String, Object>> candles(StandInData.Coin c, double factor, String tsym, long step, int count) {
        List<Map<String, Object>> candles = new ArrayList<>();
        long last = StandInData.NOW / step * step;
        for (long t = last - (count - 1) * step; t <= last; t += step) {
            double open = 0, close = 0, high = 0, low = Double.MAX_VALUE;
            for (int i = 0; i <= 10; i++) {
                long at = t + step * i / 10;
                double price = c.priceAt(at) * StandInData.usdTo(tsym, at) * factor;
                if (i == 0) open = price;
                close = price;
                high = Math.max(high, price);
                low = Math.min(low, price);
            }
            // Each candle holds only its time and four prices. The volume fields of
            // cryptocompare's candles are left out.
            candles.add(map("time", t, "open", open, "high", high, "low", low, "close", close));
        }
        return candles;
    }
}
