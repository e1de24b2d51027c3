package org.jaltavia.sdk.adapter;

import android.content.Context;

import org.jaltavia.sdk.BRTCDef;

/**
 * Everything an adapter needs: where the media server is, the room to join, the report interval,
 * the network settings, and extra JSON parameters.
 */
public class BRTCInternalParams extends BRTCDef.BRTCParams {
    public Context context;
    /** The media server. */
    public String uri;
    /** Seconds between statistics reports. */
    public int reportInterval = 2;
    public String extraParams;
    public String apiUrl;
    public String joinCustomConfig;
    /**
     * Audio and video are both allowed unless cleared.
     */
    public boolean audioPurview = true;
    public boolean videoPurview = true;
    public int videoLoss;
    public int audioLoss;
    public int downVideoLoss;
    public int downAudioLoss;
    /**
     * The default frame rate is 15.
     */
    public int videoFrameRate = 15;
    public int videoInterval;
    public int audioInterval;
    /**
     * The defaults are up to 3 retries, with retryInterval set to 1000.
     */
    public int retryInterval = 1000;
    public int retryTimes = 3;
    public String services;
    public float audioRedundancy;
}
