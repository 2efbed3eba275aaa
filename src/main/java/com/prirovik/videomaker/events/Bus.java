/*
 * Keeps one lazily created EventBus subclass and installs it as EventBus's default instance, so
 * the library default and this bus are the same object. The static helpers register subscribers on
 * that bus.
 */
package com.prirovik.videomaker.events;

import de.greenrobot.event.EventBus;

public class Bus extends EventBus {
    private static volatile Bus instance;

    public synchronized static Bus getInstance() {
        if (instance == null) {
            instance = new Bus();
            initDefault(instance);
        }
        return instance;
    }

    // Sets the static "defaultInstance" field of EventBus to this bus via reflection.
    private static void initDefault(Bus bus) {
        org.fest.reflect.core.Reflection.staticField("defaultInstance")
                .ofType(EventBus.class)
                .in(EventBus.class)
                .set(bus);
    }

    public static Bus obtainBus() {
        // Reads the volatile field without locking, so only the first call enters the synchronized
        // creator.
        return instance == null ? getInstance() : instance;
    }

    public static void subscribe(Object subscriber) {
        obtainBus().register(subscriber);
    }

    public static void unsubscribe(Object subscriber) {
        obtainBus().unregister(subscriber);
    }
}
