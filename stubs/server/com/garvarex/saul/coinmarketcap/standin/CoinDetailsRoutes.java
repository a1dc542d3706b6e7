// Stand-in API server: what the coin details screen asks for. cryptocompare's coin list and coin
// snapshot, coingecko's coin (links) and the coin's markets page by page; computed from
// StandInData and CoinDetailsData.
package com.garvarex.saul.coinmarketcap.standin;

import com.google.gson.Gson;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoinDetailsRoutes {

    /** Markets per page of coins/{id}/tickers. */
    static final int TICKERS_PAGE = 100;

    private CoinDetailsRoutes() { }

    static void register() {
        ApiStandIn.route("www.cryptocompare.com", "/api/data/coinlist/?", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            for (StandInData.Coin c : StandInData.COINS) {
                data.put(c.symbol, map("Id", String.valueOf(CoinDetailsData.cryptocompareId(c)), "Name", c.symbol,
                        "Symbol", c.symbol, "CoinName", c.name));
            }
            return json(map("Response", "Success", "Data", data));
        });
        ApiStandIn.route("www.cryptocompare.com", "/api/data/coinsnapshotfullbyid/?", r -> {
            for (StandInData.Coin c : StandInData.COINS) {
                if (String.valueOf(CoinDetailsData.cryptocompareId(c)).equals(r.q("id", ""))) {
                    return json(map("Response", "Success", "Data", map("General", snapshot(c))));
                }
            }
            return json(map("Response", "Error", "Message", "Unknown id", "Data", map()));
        });
        ApiStandIn.route("api.coingecko.com", "/api/v3/coins/(?!list/?$)([^/]+)", r -> {
            StandInData.Coin c = byGeckoId(r.p(1));
            return c == null ? ApiStandIn.Answer.notFound() : json(map("id", c.geckoId, "symbol", c.symbol.toLowerCase(),
                    "name", c.name, "links", map(
                            "homepage", Arrays.asList("https://www." + c.geckoId + ".org/", "", ""),
                            "blockchain_site", Arrays.asList("https://explorer.example/" + c.geckoId, ""),
                            "official_forum_url", Arrays.asList("https://forum.example/" + c.geckoId),
                            "subreddit_url", "https://www.reddit.com/r/" + c.geckoId)));
        });
        ApiStandIn.route("api.coingecko.com", "/api/v3/coins/([^/]+)/tickers", r -> {
            StandInData.Coin c = byGeckoId(r.p(1));
            if (c == null) {
                return ApiStandIn.Answer.notFound();
            }
            List<Map<String, Object>> all = tickers(c);
            int from = Math.max(0, (Integer.parseInt(r.q("page", "1")) - 1) * TICKERS_PAGE);
            return json(map("name", c.name, "tickers", all.subList(Math.min(from, all.size()),
                    Math.min(from + TICKERS_PAGE, all.size()))));
        });
    }

    static StandInData.Coin byGeckoId(String id) {
        for (StandInData.Coin c : StandInData.COINS) {
            if (c.geckoId.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, Object> snapshot(StandInData.Coin c) {
        Object[] m = CoinDetailsData.mining(c.symbol);
        long start = LocalDate.parse((String) m[3]).toEpochDay() * 86400;
        return map("Id", String.valueOf(CoinDetailsData.cryptocompareId(c)), "Name", c.name, "Symbol", c.symbol,
                "Description", "<p>" + c.name + " (" + c.symbol + ") is a digital currency. See <a href=\"/coins/"
                        + c.symbol.toLowerCase() + "/overview\">" + c.name + "</a>.</p>",
                "Features", "<p>" + c.name + " has a supply of " + (long) c.circulatingSupply + " coins.</p>",
                "Technology", "<p>" + m[1] + ", " + m[2] + ".</p>",
                "Algorithm", m[1], "ProofType", m[2],
                "StartDate", String.join("/", ((String) m[3]).substring(8), ((String) m[3]).substring(5, 7), ((String) m[3]).substring(0, 4)),
                "BlockNumber", (StandInData.NOW - start) / (Integer) m[4], "BlockReward", m[5],
                "NetHashesPerSecond", c.volume24hUsd / 1000, "BlockRewardReduction", "50%",
                "DifficultyAdjustment", "Per block");
    }

    /** The coin's markets: one per exchange and quote, at the exchange's price, by exchange. */
    private static List<Map<String, Object>> tickers(StandInData.Coin c) {
        List<Map<String, Object>> list = new ArrayList<>();
        double btcUsd = StandInData.bySymbol("BTC").priceUsd;
        for (CoinDetailsData.Exchange e : CoinDetailsData.EXCHANGES) {
            List<String> targets = e.targetsFor(c);
            for (String target : targets) {
                double usd = c.priceUsd * e.priceFactor;
                double volume = c.volume24hUsd * e.volumeShare / targets.size() / usd;
                list.add(map("base", c.symbol, "target", target,
                        "market", map("name", e.geckoName, "identifier", e.geckoId),
                        "last", usd * CoinDetailsData.usdTo(target, StandInData.NOW), "volume", volume,
                        "converted_last", map("btc", usd / btcUsd, "usd", usd),
                        "converted_volume", map("btc", volume * usd / btcUsd, "usd", volume * usd),
                        "is_anomaly", false, "is_stale", false, "coin_id", c.geckoId));
            }
        }
        return list;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static ApiStandIn.Answer json(Object body) {
        return ApiStandIn.Answer.json(new Gson().toJson(body));
    }
}
