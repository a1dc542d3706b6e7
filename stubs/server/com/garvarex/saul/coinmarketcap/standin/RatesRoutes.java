// Stand-in API server: openexchangerates latest rates, per one unit of the asked base, cut to the
// asked symbols (fiat or coin), computed from StandInData.
package com.garvarex.saul.coinmarketcap.standin;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

final class RatesRoutes {

    private RatesRoutes() { }

    static void register() {
        ApiStandIn.route("openexchangerates.org", "/api/latest.json", r -> {
            Double usdToBase = StandInData.usdTo(r.q("base", "USD"));
            if (usdToBase == null) {
                return ApiStandIn.Answer.notFound();
            }
            Map<String, Double> rates = new LinkedHashMap<>();
            for (String s : r.q("symbols", String.join(",", StandInData.USD_RATES.keySet())).split(",")) {
                Double usdToS = StandInData.usdTo(s);
                if (usdToS != null) {
                    rates.put(s.toUpperCase(), usdToS / usdToBase);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("base", r.q("base", "USD").toUpperCase());
            m.put("rates", rates);
            return ApiStandIn.Answer.json(new Gson().toJson(m));
        });
    }
}
