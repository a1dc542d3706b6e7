/*
 * Top level of a Cointelegraph feed response, holding its items as NewsCointelegraphEntity
 * objects; only the items list has a getter.
 */
package com.garvarex.saul.coinmarketcap.news.entities;

import java.util.ArrayList;

public class NewsEntityWrapper {
    private String status;

    private ArrayList<NewsCointelegraphEntity> items;

    public ArrayList<NewsCointelegraphEntity> getItems() {
        return items;
    }

}
