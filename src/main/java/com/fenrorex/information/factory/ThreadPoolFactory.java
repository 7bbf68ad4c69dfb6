package com.fenrorex.information.factory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pool for background work (login, uploads, QR encoding).
 */
public class ThreadPoolFactory {
    private static ExecutorService sNormalPool;

    public static synchronized ExecutorService getNormalPool() {
        if (sNormalPool == null) {
            sNormalPool = Executors.newFixedThreadPool(3);
        }
        return sNormalPool;
    }
}
