/*
 * Carries the outcome of a markets or links request as an event type code plus one payload. The
 * list constructor leaves links null and the links constructor leaves exchanges null, so a reader
 * checks getEventType before choosing a getter.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment.events;

import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeEntity;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.links.CoingeckoLinksEntity;

import java.util.ArrayList;

public class MarketsEvents {


    /**
     * Codes 0 to 3 pair a failure and a success for markets and for links; code 4 marks that no
     * more markets are available.
     */
    public static final int onFailedToGetMarket = 0;
    public static final int onSuccessToGetMarket = 1;
    public static final int onFailedToGetLinks = 2;
    public static final int onSuccessToGetLinks = 3;
    public static final int onNoMoreMarkerts = 4;
    private int eventType;
    private ArrayList<CoingeckoExchangeEntity> exchanges;
    private CoingeckoLinksEntity links;


    public MarketsEvents(int eventType, ArrayList<CoingeckoExchangeEntity> exchanges) {
        this.eventType = eventType;
        this.exchanges = exchanges;
    }


    public MarketsEvents(int eventType, CoingeckoLinksEntity linksO) {
        this.eventType = eventType;
        this.links = linksO;

    }

    public int getEventType() {
        return eventType;
    }

    public ArrayList<CoingeckoExchangeEntity> getExchanges() {
        return exchanges;
    }

    public CoingeckoLinksEntity getLinks() {
        return links;
    }
}
