// Stand-in API server: openexchangerates' latest rates for the asked base and symbols, computed
// from StandInData.
package com.garvarex.saul.coinmarketcap.standin;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

final class RatesRoutes {

    private RatesRoutes() { }

    static void register() {
        ApiStandIn.route("openexchangerates.org", "/api/latest.json", r -> {
            String base = r.q("base", "USD");
            Double baseRate = StandInData.usdTo(base);
            if (baseRate == null) {
                return ApiStandIn.Answer.notFound();
            }
            Map<String, Double> rates = new LinkedHashMap<>();
            for (String symbol : r.q("symbols", String.join(",", StandInData.USD_RATES.keySet())).split(",")) {
                Double rate = StandInData.usdTo(symbol);
                if (rate != null) {
                    rates.put(symbol.toUpperCase(), rate / baseRate);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("base", base.toUpperCase());
            m.put("rates", rates);
            return ApiStandIn.Answer.json(new Gson().toJson(m));
        });
    }
}
