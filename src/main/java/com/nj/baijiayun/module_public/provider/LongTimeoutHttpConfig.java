/*
 * Same request handling as AppHttpConfig, with connect, read and write timeouts each returning 60
 * * 1000 = 60000.
 */
package com.nj.baijiayun.module_public.provider;

public class LongTimeoutHttpConfig extends AppHttpConfig {

    public LongTimeoutHttpConfig(boolean logEnabled) {
        super(logEnabled);
    }

    @Override
    public long getConnectTimeout() {
        return 60 * 1000;
    }

    @Override
    public long getReadTimeout() {
        return 60 * 1000;
    }

    @Override
    public long getWriteTimeout() {
        return 60 * 1000;
    }
}
