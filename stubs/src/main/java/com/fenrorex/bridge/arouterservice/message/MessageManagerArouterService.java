/*
 * Stand-in for the larger program's module bridge (com.fenrorex.bridge), not available here.
 * The connection (com.fenrorex.asmack stand-in) hands each received message, as JSON text, to every
 * registered service instance.
 */
package com.fenrorex.bridge.arouterservice.message;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MessageManagerArouterService {
    private static final Map<String, MessageManagerArouterService> sInstances = new LinkedHashMap<>();

    public static synchronized void registerServiceInstance(String name, MessageManagerArouterService instance) {
        sInstances.put(name, instance);
    }

    public static void dispatchMessage(String json) {
        MessageManagerArouterService[] instances;
        synchronized (MessageManagerArouterService.class) {
            instances = sInstances.values().toArray(new MessageManagerArouterService[0]);
        }
        for (MessageManagerArouterService instance : instances) {
            instance.onReceiveMessage(json);
        }
    }

    public abstract void onReceiveMessage(String json);
}
