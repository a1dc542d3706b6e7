// Stand-in API server: icowatchlist's live and upcoming ICOs, sorted by start, each placed by its
// start against the server's clock.
package com.garvarex.saul.coinmarketcap.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class IcoRoutes {

    /** ICOs: name, description, days from now to its start and to its end; sorted by start. */
    static final Object[][] ICOS = {
            {"Cobalt Pay", "Payments for small shops", -40, 3},
            {"Aurora Chain", "Trading of solar energy between neighbours", -20, 10},
            {"Bitfund", "Crowdfunding with tokens", -5, 25},
            {"Echo Net", "Messaging paid in tokens", 2, 30},
            {"Delta Vault", "Custody of tokens for funds", 7, 37},
    };

    private IcoRoutes() { }

    static void register() {
        ApiStandIn.route("api.icowatchlist.com", "/public/v1/(live|upcoming)", r -> {
            List<Map<String, String>> icos = new ArrayList<>();
            for (Object[] ico : ICOS) {
                long start = StandInData.NOW + 86400L * (Integer) ico[2];
                long end = StandInData.NOW + 86400L * (Integer) ico[3];
                String kind = StandInData.NOW < start ? "upcoming" : "live";
                if (kind.equals(r.p(1))) {
                    String slug = ((String) ico[0]).toLowerCase(Locale.US).replace(' ', '-');
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("name", (String) ico[0]);
                    item.put("image", "https://api.icowatchlist.com/logos/" + slug + ".png");
                    item.put("description", (String) ico[1]);
                    item.put("website_link", "https://" + slug + ".example/");
                    item.put("icowatchlist_url", "https://icowatchlist.com/ico/" + slug);
                    item.put("start_time", time(start));
                    item.put("end_time", time(end));
                    icos.add(item);
                }
            }
            Map<String, Object> lists = new LinkedHashMap<>();
            lists.put(r.p(1), icos);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("ico", lists);
            return ApiStandIn.Answer.json(body);
        });
    }

    private static String time(long unixSeconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(unixSeconds * 1000));
    }
}
