/*
 * Carries the result of a global market data fetch over the event bus: one of the two int codes
 * below, plus the fetched entity, which the model leaves null on failure.
 */
package com.garvarex.saul.coinmarketcap.globaldata.events;

import com.garvarex.saul.coinmarketcap.globaldata.entity.GlobalDataEntity;

public class GlobalDataEvent {

    /**
     * These codes are stored in eventType; a new event defaults to 0, which reads as failure until
     * it is set.
     */
    public final static int onFailedToGetGlobalData = 0;
    public final static int onSuccessToGetGlobalData = 1;

    private GlobalDataEntity globalDataEntity;
    private int eventType;

    public int getEventType() {
        return eventType;
    }

    public GlobalDataEntity getGlobalDataEntity() {
        return globalDataEntity;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setGlobalDataEntity(GlobalDataEntity globalDataEntity) {
        this.globalDataEntity = globalDataEntity;
    }
}
