// Stand-in API server: coinmap venues, those inside the asked box (lat1..lat2, lon1..lon2, the
// longitudes may cross the antimeridian) or one by id, from its own small set of venues.
package com.garvarex.saul.coinmarketcap.standin;

import com.garvarex.saul.coinmarketcap.standin.ApiStandIn.Answer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoinmapRoutes {

    /** id, name, category, lat, lon, street, houseno, postcode, city, website, email, phone. */
    static final Object[][] VENUES = {
            {101, "Satoshi Cafe", "cafe", 40.7128, -74.0060, "Broadway", "120", "10271", "New York", "https://satoshi-cafe.example", "hello@satoshi-cafe.example", "+1 212 555 0101"},
            {102, "Block Bar", "nightlife", 40.7306, -73.9866, "East 10th Street", "15", "10003", "New York", null, null, "+1 212 555 0102"},
            {103, "Midtown Coin ATM", "atm", 40.7580, -73.9855, "7th Avenue", "1500", "10036", "New York", null, null, null},
            {104, "Lightning Grocer", "grocery", 51.5074, -0.1278, "Strand", "2", "WC2N 5HR", "London", "https://lightning-grocer.example", null, null},
            {105, "Hodl Inn", "lodging", 35.6762, 139.6503, "Chiyoda", "1-1", "100-0001", "Tokyo", null, "stay@hodl-inn.example", null},
            {106, "Dateline Surf", "shopping", -16.8, -179.9, "Beach Road", "3", null, "Taveuni", null, null, null},
    };

    private CoinmapRoutes() { }

    static void register() {
        ApiStandIn.route("coinmap.org", "/api/v1/venues/?", r -> {
            List<Object> venues = new ArrayList<>();
            for (Object[] v : VENUES) {
                if (inside(r, (double) v[3], (double) v[4])) {
                    venues.add(venue(v, false));
                }
            }
            return Answer.json(Map.of("venues", venues));
        });
        ApiStandIn.route("coinmap.org", "/api/v1/venues/(\\d+)/?", r -> {
            for (Object[] v : VENUES) {
                if (String.valueOf(v[0]).equals(r.p(1))) {
                    return Answer.json(Map.of("venue", venue(v, true)));
                }
            }
            return Answer.notFound();
        });
    }

    private static boolean inside(ApiStandIn.Request r, double lat, double lon) {
        double lat1 = Double.parseDouble(r.q("lat1", "-90"));
        double lat2 = Double.parseDouble(r.q("lat2", "90"));
        double lon1 = Double.parseDouble(r.q("lon1", "-180"));
        double lon2 = Double.parseDouble(r.q("lon2", "180"));
        boolean inLon = lon1 <= lon2 ? lon1 <= lon && lon <= lon2 : lon >= lon1 || lon <= lon2;
        return lat1 <= lat && lat <= lat2 && inLon;
    }

    private static Map<String, Object> venue(Object[] v, boolean details) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", v[0]);
        m.put("name", v[1]);
        m.put("category", v[2]);
        m.put("lat", v[3]);
        m.put("lon", v[4]);
        // created_on is made up as NOW minus one day per unit of id (id 101 gives 101 days before
        // NOW), not the time coinmap recorded the venue.
        m.put("created_on", StandInData.NOW - 86400L * (int) v[0]);
        String[] keys = {"street", "houseno", "postcode", "city", "website", "email", "phone"};
        for (int i = 0; details && i < keys.length; i++) {
            if (v[5 + i] != null) {
                m.put(keys[i], v[5 + i]);
            }
        }
        return m;
    }
}
