/*
 * Adapts the greenrobot event bus to the app's EventBus interface by forwarding post, register and
 * unregister to the library's process-wide default bus.
 */
package com.garvarex.saul.coinmarketcap.Lib;

public class GreenRobotEventBus implements EventBus {
    org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();

    public static GreenRobotEventBus getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void post(Object event) {
        eventBus.post(event);
    }

    @Override
    public void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    @Override
    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }

    /**
     * The holder class delays creating the single instance until getInstance first touches it, and
     * class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final GreenRobotEventBus INSTANCE =  new GreenRobotEventBus();
    }
}
