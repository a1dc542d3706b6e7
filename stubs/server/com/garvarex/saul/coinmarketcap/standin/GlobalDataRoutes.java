// Stand-in API server: coinmarketcap's total market cap and volume history (all, or between two
// times in milliseconds), summed over StandInData's coins from their price walks.
package com.garvarex.saul.coinmarketcap.standin;

import static com.garvarex.saul.coinmarketcap.standin.ApiStandIn.Answer.json;
import static com.garvarex.saul.coinmarketcap.standin.CoinDetailsRoutes.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class GlobalDataRoutes {

    private static final String GRAPHS = "graphs2.coinmarketcap.com";

    /** History kept by the stand-in, in seconds. */
    private static final long HISTORY = 2000 * 86400L;

    private GlobalDataRoutes() { }

    static void register() {
        ApiStandIn.route(GRAPHS, "/global/marketcap-total/?",
                r -> totals(StandInData.NOW - HISTORY, StandInData.NOW));
        ApiStandIn.route(GRAPHS, "/global/marketcap-total/(\\d+)/(\\d+)/?",
                r -> totals(Long.parseLong(r.p(1)) / 1000, Long.parseLong(r.p(2)) / 1000));
    }

    /** Points from start to end (seconds, cut to the kept history): 5 minutes apart up to a day, hourly up to 30 days, else daily. */
    private static ApiStandIn.Answer totals(long start, long end) {
        start = Math.max(start, StandInData.NOW - HISTORY);
        end = Math.min(end, StandInData.NOW);
        long span = end - start;
        long step = span <= 86400 ? 300 : span <= 30 * 86400 ? 3600 : 86400;
        List<List<Number>> marketCap = new ArrayList<>();
        List<List<Number>> volume = new ArrayList<>();
        for (long t = (start + step - 1) / step * step; t <= end; t += step) {
            double cap = 0, vol = 0;
            for (StandInData.Coin c : StandInData.COINS) {
                cap += c.priceAt(t) * c.circulatingSupply;
                vol += c.volume24hUsd * c.priceAt(t) / c.priceUsd;
            }
            marketCap.add(Arrays.asList(t * 1000, cap));
            volume.add(Arrays.asList(t * 1000, vol));
        }
        return json(map("market_cap_by_available_supply", marketCap, "volume_usd", volume));
    }
}
