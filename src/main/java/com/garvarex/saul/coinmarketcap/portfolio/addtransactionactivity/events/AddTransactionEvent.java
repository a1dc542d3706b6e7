/*
 * Carries one result as a plain object. eventType tells which kind of outcome it is, using the
 * constants below, and the event carries either a price string or a list of
 * AddDeductPropertiesEntity alongside it. Nothing is set at construction, so each field stays null
 * or zero until its setter is called.
 */
package com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity.events;

import com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity.entities.AddDeductPropertiesEntity;

import java.util.ArrayList;

public class AddTransactionEvent {

    /**
     * Codes written into eventType. A receiver compares getEventType against these to tell event
     * kinds apart.
     */
    public static final int onSuccessToGetCoins = 1;
    public static final int onFailedToGetCoins = 0;
    public static final int onSuccessToGetPortfolioAddDeductProperties = 2;

    private String price;

    private ArrayList<AddDeductPropertiesEntity> addDeductPropertiesArray;

    private int eventType;

    public ArrayList<AddDeductPropertiesEntity> getAddDeductPropertiesArray() {
        return addDeductPropertiesArray;
    }

    public int getEventType() {
        return eventType;
    }

    public String getPrice() {
        return price;
    }

    public void setAddDeductPropertiesArray(ArrayList<AddDeductPropertiesEntity> addDeductPropertiesArray) {
        this.addDeductPropertiesArray = addDeductPropertiesArray;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
