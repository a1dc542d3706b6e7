// Stand-in API server: what the coin details screen asks for. cryptocompare's coin list and coin
// snapshot, coingecko's coin (links) and the coin's markets page by page; computed from
// StandInData and the mining facts below.
package com.garvarex.saul.coinmarketcap.standin;

import static com.garvarex.saul.coinmarketcap.standin.ApiStandIn.Answer.json;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoinDetailsRoutes {

    /** Mining facts by symbol: algorithm, proof type, start date, block time (s), block reward. */
    static final Object[][] MINING = {
            {"BTC", "SHA-256", "PoW", "2009-01-03", 600, 6.25},
            {"ETH", "Ethash", "PoS", "2015-07-30", 12, 2.0},
            {"XRP", "N/A", "N/A", "2012-06-02", 4, 0.0},
            {"LTC", "Scrypt", "PoW", "2011-10-07", 150, 12.5},
            {"DOGE", "Scrypt", "PoW", "2013-12-06", 60, 10000.0}};

    private CoinDetailsRoutes() { }

    static void register() {
        ApiStandIn.route("www.cryptocompare.com", "/api/data/coinlist/?", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            for (StandInData.Coin c : StandInData.COINS) {
                // Each entry carries only an Id, made as 1000 plus the coin's rank (rank 1 gives
                // 1001), whereas cryptocompare's coin list gives many fields per coin and ids of
                // its own.
                data.put(c.symbol, map("Id", String.valueOf(cryptocompareId(c))));
            }
            return json(map("Response", "Success", "Data", data));
        });
        ApiStandIn.route("www.cryptocompare.com", "/api/data/coinsnapshotfullbyid/?", r -> {
            for (StandInData.Coin c : StandInData.COINS) {
                if (String.valueOf(cryptocompareId(c)).equals(r.q("id", ""))) {
                    return json(map("Response", "Success", "Data", map("General", snapshot(c))));
                }
            }
            return json(map("Response", "Error", "Message", "Unknown id", "Data", map()));
        });
        ApiStandIn.route("api.coingecko.com", "/api/v3/coins/([^/]+)", r -> {
            StandInData.Coin c = byGeckoId(r.p(1));
            // Only id, symbol, name and a few built links are returned, while coingecko's coin
            // answer also carries a description, market data and much more.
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
            return json(map("name", c.name, "tickers",
                    ExchangesRoutes.page(tickers(c), Integer.parseInt(r.q("page", "1")), 100)));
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
        Object[] m = mining(c.symbol);
        long start = LocalDate.parse((String) m[3]).toEpochDay() * 86400;
        return map("Description", "<p>" + c.name + " (" + c.symbol + ") is a digital currency. See <a href=\"/coins/"
                        + c.symbol.toLowerCase() + "/overview\">" + c.name + "</a>.</p>",
                "Features", "<p>" + c.name + " has a supply of " + (long) c.circulatingSupply + " coins.</p>",
                "Technology", "<p>" + m[1] + ", " + m[2] + ".</p>",
                "Algorithm", m[1], "ProofType", m[2],
                "StartDate", String.join("/", ((String) m[3]).substring(8), ((String) m[3]).substring(5, 7), ((String) m[3]).substring(0, 4)),
                "BlockNumber", (StandInData.NOW - start) / (Integer) m[4], "BlockReward", m[5],
                "NetHashesPerSecond", c.volume24hUsd / 1000, "BlockRewardReduction", "50%",
                "DifficultyAdjustment", "Per block");
    }

    /** The coin's markets: its pairs on each exchange, by exchange. */
    private static List<Object> tickers(StandInData.Coin c) {
        List<Object> list = new ArrayList<>();
        for (StandInData.Exchange e : StandInData.EXCHANGES) {
            for (String[] p : e.pairs) {
                if (p[0].equals(c.symbol)) {
                    list.add(ExchangesRoutes.ticker(e, p));
                }
            }
        }
        return list;
    }

    static Object[] mining(String symbol) {
        for (Object[] m : MINING) {
            if (m[0].equals(symbol)) {
                return m;
            }
        }
        return null;
    }

    /** Cryptocompare's numeric coin id. */
    static int cryptocompareId(StandInData.Coin coin) {
        return 1000 + coin.rank;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }
}
