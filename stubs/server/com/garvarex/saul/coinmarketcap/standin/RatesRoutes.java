// Stand-in API server: openexchangerates' latest rates for the asked base and symbols, from
// StandInData's USD rates (coins such as ETH by their price).
package com.garvarex.saul.coinmarketcap.standin;

import static com.garvarex.saul.coinmarketcap.standin.CoinDetailsRoutes.json;
import static com.garvarex.saul.coinmarketcap.standin.CoinDetailsRoutes.map;

import java.util.Map;

final class RatesRoutes {

    private RatesRoutes() { }

    static void register() {
        ApiStandIn.route("openexchangerates.org", "/api/latest.json", r -> {
            String base = r.q("base", "USD").toUpperCase();
            Double baseRate = StandInData.usdTo(base);
            if (baseRate == null) {
                return new ApiStandIn.Answer(400, "application/json", "{\"error\":true,\"message\":\"invalid_base\"}");
            }
            String symbols = r.q("symbols", String.join(",", StandInData.USD_RATES.keySet()));
            Map<String, Object> rates = map();
            for (String symbol : symbols.split(",")) {
                Double rate = StandInData.usdTo(symbol);
                if (rate != null) {
                    rates.put(symbol.toUpperCase(), rate / baseRate);
                }
            }
            return json(map("base", base, "timestamp", StandInData.NOW, "rates", rates));
        });
    }
}
