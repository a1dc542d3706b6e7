// Stand-in API server: the coin lists the coin-id maintenance matches against (coinpaprika
// "coins", coingecko "coins/list"), computed from StandInData's coins.
package com.garvarex.saul.coinmarketcap.standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MaintenanceRoutes {

    private MaintenanceRoutes() { }

    static void register() {
        ApiStandIn.route("api.coinpaprika.com", "/v1/coins/?", r -> coins(true));
        ApiStandIn.route("api.coingecko.com", "/api/v3/coins/list/?", r -> coins(false));
    }

    private static ApiStandIn.Answer coins(boolean paprika) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (StandInData.Coin c : StandInData.COINS) {
            Map<String, Object> coin = new LinkedHashMap<>();
            coin.put("id", paprika ? c.paprikaId : c.geckoId);
            coin.put("name", c.name);
            coin.put("symbol", paprika ? c.symbol : c.symbol.toLowerCase());
            if (paprika) {
                coin.put("rank", c.rank);
            }
            list.add(coin);
        }
        return ApiStandIn.Answer.json(new Gson().toJson(list));
    }
}
