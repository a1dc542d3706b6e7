// Stand-in API server: coingecko's "coins/list", the coin list the coin-id maintenance can match
// against (coinpaprika's "coins" is in CoinpaprikaRoutes), computed from StandInData's coins.
package com.garvarex.saul.coinmarketcap.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MaintenanceRoutes {

    private MaintenanceRoutes() { }

    static void register() {
        ApiStandIn.route("api.coingecko.com", "/api/v3/coins/list/?", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (StandInData.Coin c : StandInData.COINS) {
                Map<String, Object> coin = new LinkedHashMap<>();
                coin.put("id", c.geckoId);
                coin.put("symbol", c.symbol.toLowerCase());
                coin.put("name", c.name);
                list.add(coin);
            }
            return ApiStandIn.Answer.json(list);
        });
    }
}
