/*
 * Holds the shared single-thread executor to which RpcClient hands every reply callback.
 */
package com.daldera.hotwallet;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Threads {

    /**
     * One background thread for the Electrum replies and on-connect actions, so callbacks that
     * count replies in shared fields run one after another.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "electrum-callbacks");
        // A daemon thread does not keep the process alive once nothing else is running.
        t.setDaemon(true);
        return t;
    });
}
