// Stand-in API server: coinmarketcal's events, coins and categories, computed from the events
// below (dates relative to today) and the shared coins.
package com.garvarex.saul.coinmarketcap.standin;

import com.garvarex.saul.coinmarketcap.standin.ApiStandIn.Answer;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CryptoCalendarRoutes {

    static final String[] CATEGORIES = {"", "Release", "Exchange", "Conference", "Partnership", "Fork"};

    /** One event: days from today, category id, coin symbols (space separated), title, hot, votes. */
    static final class Event {
        final int days;
        final int category;
        final String coins;
        final String title;
        final boolean hot;
        final int votes;

        Event(int days, int category, String coins, String title, boolean hot, int votes) {
            this.days = days;
            this.category = category;
            this.coins = coins;
            this.title = title;
            this.hot = hot;
            this.votes = votes;
        }

        LocalDate date() {
            return LocalDate.ofEpochDay(StandInData.NOW / 86400 + days);
        }
    }

    static final List<Event> EVENTS = List.of(
            new Event(-10, 5, "LTC", "Litecoin network upgrade", false, 40),
            new Event(2, 3, "BTC", "Bitcoin developers conference", true, 120),
            new Event(5, 1, "ETH", "Ethereum client release", false, 80),
            new Event(9, 2, "BTC ETH", "Listing on a new exchange", true, 60),
            new Event(20, 4, "XRP", "Payments partnership", false, 30),
            new Event(40, 1, "BTC", "Bitcoin Core release", false, 90));

    private CryptoCalendarRoutes() { }

    static void register() {
        String host = "developers.coinmarketcal.com";
        // No x-api-key header is checked here, though coinmarketcal rejects requests without one.
        ApiStandIn.route(host, "/v1/events", r -> {
            // Without a start, the calendar begins today.
            LocalDate start = LocalDate.parse(r.q("dateRangeStart", LocalDate.ofEpochDay(StandInData.NOW / 86400).toString()));
            String end = r.q("dateRangeEnd", null);
            List<String> coins = Arrays.asList(r.q("coins", "").split(","));
            List<String> categories = Arrays.asList(r.q("categories", "").split(","));
            List<Object> body = new ArrayList<>();
            for (Event e : EVENTS) {
                List<Object> eventCoins = new ArrayList<>();
                boolean coinMatch = r.q("coins", null) == null;
                for (String symbol : e.coins.split(" ")) {
                    StandInData.Coin c = StandInData.bySymbol(symbol);
                    eventCoins.add(Map.of("id", c.geckoId, "name", c.name, "symbol", c.symbol));
                    coinMatch |= coins.contains(c.geckoId);
                }
                if (!coinMatch || e.date().isBefore(start) || (end != null && e.date().isAfter(LocalDate.parse(end)))
                        || (r.q("categories", null) != null && !categories.contains(String.valueOf(e.category)))) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("title", Map.of("en", e.title));
                m.put("coins", eventCoins);
                m.put("date_event", e.date() + "T00:00:00Z");
                m.put("description", Map.of("en", e.title + " on " + e.date() + "."));
                m.put("proof", "https://coinmarketcal.example/proof/" + e.days);
                m.put("source", "https://coinmarketcal.example/source/" + e.days);
                m.put("is_hot", e.hot);
                m.put("vote_count", e.votes);
                // Positive votes are fixed at three quarters of the votes (120 votes give 90) and
                // percentage at 75.0, rather than counted from real votes.
                m.put("positive_vote_count", e.votes * 3 / 4);
                m.put("percentage", 75.0);
                body.add(m);
            }
            return answer(ExchangesRoutes.page(body, Integer.parseInt(r.q("page", "1")), Integer.parseInt(r.q("max", "16"))));
        });
        ApiStandIn.route(host, "/v1/coins", r -> {
            List<Object> body = new ArrayList<>();
            for (StandInData.Coin c : StandInData.COINS) {
                body.add(Map.of("id", c.geckoId, "name", c.name, "symbol", c.symbol));
            }
            return answer(body);
        });
        ApiStandIn.route(host, "/v1/categories", r -> {
            List<Object> body = new ArrayList<>();
            for (int id = 1; id < CATEGORIES.length; id++) body.add(Map.of("id", id, "name", CATEGORIES[id]));
            return answer(body);
        });
    }

    /** coinmarketcal's envelope: the body and its size. */
    private static Answer answer(List<Object> body) {
        return Answer.json(Map.of("body", body, "_metadata", Map.of("max", body.size())));
    }
}
