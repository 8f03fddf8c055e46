/*
 * Callback that marks one pool thread as finished in threadPool.threadDone and wakes threads
 * waiting on ThreadPool.lock.
 */
package com.daldera.hotwallet;

final class ThreadDoneHandler implements DoneCallback {
    final LogSink logger;
    final ThreadPool threadPool;
    final int threadIndex;

    ThreadDoneHandler(ThreadPool threadPool, LogSink logger, int threadIndex) {
        this.threadPool = threadPool;
        this.logger = logger;
        this.threadIndex = threadIndex;
    }

    @Override
    public final void onDone() {
        // The flag and notifyAll share the lock, so waiters see the flag when they wake;
        // threadIndex must lie within threadDone.
        synchronized(ThreadPool.lock) {
            logger.log("ArpUtil", "thread"+threadIndex);
            threadPool.threadDone[threadIndex] = true;
            ThreadPool.lock.notifyAll();
        }

    }
}
