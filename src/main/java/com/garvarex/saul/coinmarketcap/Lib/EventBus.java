/*
 * Publish-subscribe contract: subscribers register or unregister, and post delivers an event.
 */
package com.garvarex.saul.coinmarketcap.Lib;

public interface EventBus {
    void register(Object subscriber);
    void unregister(Object subscriber);
    void post(Object object);
}
