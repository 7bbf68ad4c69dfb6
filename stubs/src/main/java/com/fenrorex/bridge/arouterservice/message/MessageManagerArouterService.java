/*
 * Stand-in for the larger program's module bridge (com.fenrorex.bridge), not available here.
 * The connection (com.fenrorex.asmack stand-in) hands each received message, as JSON text, to every
 * registered service instance. What arrives while none is registered is kept and handed to the
 * first instance that registers.
 */
package com.fenrorex.bridge.arouterservice.message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class MessageManagerArouterService {
    private static final Map<String, MessageManagerArouterService> sInstances = new LinkedHashMap<>();
    private static final List<String> sPending = new ArrayList<>();

    public static synchronized void registerServiceInstance(String name, MessageManagerArouterService instance) {
        sInstances.put(name, instance);
        for (String json : sPending) {
            instance.onReceiveMessage(json);
        }
        sPending.clear();
    }

    public static void dispatchMessage(String json) {
        MessageManagerArouterService[] instances;
        synchronized (MessageManagerArouterService.class) {
            if (sInstances.isEmpty()) {
                sPending.add(json);
                return;
            }
            instances = sInstances.values().toArray(new MessageManagerArouterService[0]);
        }
        for (MessageManagerArouterService instance : instances) {
            instance.onReceiveMessage(json);
        }
    }

    public abstract void onReceiveMessage(String json);
}
