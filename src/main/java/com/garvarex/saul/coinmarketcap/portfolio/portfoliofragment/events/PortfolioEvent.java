/*
 * Carries the result of loading or updating the portfolio: one of four int event types, plus,
 * where relevant, the list of entries and a global summary entry. Unset fields stay 0 and null, so
 * an event whose type was never set reads as THERE_IS_NOT_A_SAVED_PORTFOLIO.
 */
package com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.events;

import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;

import java.util.ArrayList;

public class PortfolioEvent {

    /**
     * Plain int codes; setEventType accepts any int, including values outside 0 to 3.
     */
    public static final int THERE_IS_NOT_A_SAVED_PORTFOLIO = 0;
    public static final int THERE_IS_A_SAVED_PORTFOLIO = 1;
    public static final int ON_SUCCESS_TO_UPDATE_PORTFOLIO = 2;
    public static final int ON_FAILED_TO_UPDATE_PORTFOLIO = 3;

    private int eventType;
    private ArrayList<PortfolioEntity> portaArray;
    private PortfolioEntity resumenGlobal;

    public int getEventType() {
        return eventType;
    }

    public ArrayList<PortfolioEntity> getPortaArray() {
        return portaArray;
    }

    public PortfolioEntity getResumenGlobal() {
        return resumenGlobal;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setPortaArray(ArrayList<PortfolioEntity> portaArray) {
        this.portaArray = portaArray;
    }

    public void setResumenGlobal(PortfolioEntity resumenGlobal) {
        this.resumenGlobal = resumenGlobal;
    }
}
