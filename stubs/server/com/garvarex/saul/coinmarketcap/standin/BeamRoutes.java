// Stand-in API server: coingecko's status_updates (Beam), computed from the updates below, newest
// first, with the shared coins as their projects.
package com.garvarex.saul.coinmarketcap.standin;

import com.garvarex.saul.coinmarketcap.standin.ApiStandIn.Answer;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BeamRoutes {

    /** {coin symbol, category, user, text, hours ago}, newest first. */
    static final String[][] UPDATES = {
            {"BTC", "software_release", "Core team", "Version 26.0 is out: https://bitcoin.example/26", "5"},
            {"ETH", "milestone", "Ethereum Foundation", "The next network upgrade has a date.", "30"},
            {"DOGE", "general", "Dogecoin team", "Community meetup this weekend.", "80"}};

    private BeamRoutes() { }

    static void register() {
        // Only the category, page and per_page parameters are read. coingecko's endpoint also
        // takes project_type, which is ignored here.
        ApiStandIn.route("api.coingecko.com", "/api/v3/status_updates", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] u : UPDATES) {
                StandInData.Coin c = StandInData.bySymbol(u[0]);
                if (!r.q("category", u[1]).equals(u[1])) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("description", u[3]);
                m.put("category", u[1]);
                m.put("created_at", Instant.ofEpochSecond(StandInData.NOW - Long.parseLong(u[4]) * 3600).toString()
                        .replace("Z", ".000Z"));
                m.put("user", u[2]);
                m.put("project", Map.of("name", c.name,
                        "image", Map.of("thumb", "https://www.coingecko.com/images/" + c.geckoId + ".png")));
                list.add(m);
            }
            list = ExchangesRoutes.page(list, Integer.parseInt(r.q("page", "1")), Integer.parseInt(r.q("per_page", "100")));
            return Answer.json(Map.of("status_updates", list));
        });
    }
}
