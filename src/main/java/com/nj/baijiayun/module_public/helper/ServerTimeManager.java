package com.nj.baijiayun.module_public.helper;

/**
 * The server's clock, kept as an offset from this device's clock.
 */
public class ServerTimeManager {
    private static final ServerTimeManager INSTANCE = new ServerTimeManager();
    /**
     * Volatile so that a value set on one thread is seen by reads on others. It is 0 until set,
     * which means the device clock.
     */
    private volatile long offsetMillis;

    public static ServerTimeManager getInstance() {
        return INSTANCE;
    }

    public void setServerTime(long serverMillis) {
        // For example, a server time of 1,000,000 while the device reads 999,000 gives an offset
        // of 1,000. When the device later reads 1,005,000, getServerTime returns 1,006,000.
        offsetMillis = serverMillis - System.currentTimeMillis();
    }

    public long getServerTime() {
        return System.currentTimeMillis() + offsetMillis;
    }
}
