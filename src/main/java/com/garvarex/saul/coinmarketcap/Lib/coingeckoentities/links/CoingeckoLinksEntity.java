/*
 * Holds a coin's link lists as Gson maps them from JSON. Explorer, homepage and forum URLs arrive
 * as string lists, while the subreddit is a single string. The getters return the held lists
 * directly, and any absent key leaves its field null.
 */
package com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.links;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CoingeckoLinksEntity {

    /* API CALL MIRROR RELATED OBJECTS - START */

    @SerializedName(value = "blockchain_site")
    private ArrayList<String> explorers;
    @SerializedName(value = "homepage")
    private ArrayList<String> websites;
    @SerializedName(value = "official_forum_url")
    private ArrayList<String> forums;
    @SerializedName(value = "subreddit_url")
    private String reddit;

    /* API CALL MIRROR RELATED OBJECTS - END */

    /* GETTERS - START */

    public ArrayList<String> getExplorers() {
        return explorers;
    }

    public ArrayList<String> getForums() {
        return forums;
    }

    public String getReddit() {
        return reddit;
    }

    public ArrayList<String> getWebsites() {
        return websites;
    }

    /* GETTERS - END */
}
