/*
 * Keeps one pool of each kind, created on first request and created again when the previous one
 * was shut down. Every method is synchronized, so two threads never build two pools of the same
 * kind.
 */
package com.ixtano.hc.u;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's thread pools: fixed (heartbeat), single (request queue), single2 (web-order polling)
 * and cached (short jobs). A pool that was stopped is made anew on the next get.
 */
public class ThreadManager {

    private static ThreadManager mInstance;

    private ExecutorService mFixedPool;
    private ExecutorService mSinglePool;
    private ExecutorService mSinglePool2;
    private ExecutorService mCachePool;

    public static synchronized ThreadManager getInstance() {
        if (mInstance == null) {
            mInstance = new ThreadManager();
        }
        return mInstance;
    }

    public synchronized ExecutorService getFixedPoolThread() {
        if (mFixedPool == null || mFixedPool.isShutdown()) {
            // Three threads at most; further tasks wait in the pool's queue.
            mFixedPool = Executors.newFixedThreadPool(3);
        }
        return mFixedPool;
    }

    public synchronized ExecutorService getSinglePoolThread() {
        // One thread, so tasks run one at a time in the order they were submitted.
        if (mSinglePool == null || mSinglePool.isShutdown()) {
            mSinglePool = Executors.newSingleThreadExecutor();
        }
        return mSinglePool;
    }

    public synchronized ExecutorService getSinglePool2Thread() {
        if (mSinglePool2 == null || mSinglePool2.isShutdown()) {
            mSinglePool2 = Executors.newSingleThreadExecutor();
        }
        return mSinglePool2;
    }

    public synchronized ExecutorService getCachePoolThread() {
        if (mCachePool == null || mCachePool.isShutdown()) {
            mCachePool = Executors.newCachedThreadPool();
        }
        return mCachePool;
    }

    /**
     * Interrupts the single2 pool's task; a task that swallows the interrupt keeps running.
     */
    public synchronized void stopSinglePool2Thread() {
        if (mSinglePool2 != null) {
            mSinglePool2.shutdownNow();
            // Cleared so the next getSinglePool2Thread builds a new pool; a reference kept from
            // before points at the stopped pool, which rejects new tasks with
            // RejectedExecutionException.
            mSinglePool2 = null;
        }
    }

    public synchronized void onDestroy() {
        stopSinglePool2Thread();
        // shutdownNow interrupts running tasks and drops queued ones; every field is then cleared,
        // so any later get builds fresh pools.
        for (ExecutorService pool : new ExecutorService[]{mFixedPool, mSinglePool, mCachePool}) {
            if (pool != null) {
                pool.shutdownNow();
            }
        }
        mFixedPool = null;
        mSinglePool = null;
        mCachePool = null;
    }
}
