// Stand-in API server: FCM's legacy HTTP send API; it keeps each notification posted to a topic
// and answers with a message id.
package com.garvarex.saul.coinmarketcap.standin;

import com.garvarex.saul.coinmarketcap.standin.ApiStandIn.Answer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FcmRoutes {

    private static final List<JsonObject> SENT = new ArrayList<>();

    private FcmRoutes() { }

    /** The notifications posted so far, as sent. */
    public static synchronized List<JsonObject> sent() {
        return new ArrayList<>(SENT);
    }

    static void register() {
        ApiStandIn.route("fcm.googleapis.com", "/fcm/send", r -> {
            JsonObject message = JsonParser.parseString(r.body).getAsJsonObject();
            if (!message.has("to") || !message.get("to").getAsString().startsWith("/topics/") || !message.has("data")) {
                return new Answer(400, "text/plain", "InvalidRegistration");
            }
            synchronized (FcmRoutes.class) {
                SENT.add(message);
                return Answer.json(Map.of("message_id", SENT.size()));
            }
        });
    }
}
