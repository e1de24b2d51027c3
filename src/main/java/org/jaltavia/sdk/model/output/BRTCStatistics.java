/*
 * A plain report that is filled field by field. Local and remote entries both carry a stream type;
 * remote entries add a userId, finalLoss and jitter buffer delay that local entries lack.
 */
package org.jaltavia.sdk.model.output;

import java.util.ArrayList;
import java.util.List;

/**
 * One statistics report: the app's CPU use, round trip, losses (%), bytes and each stream's rates.
 */
public class BRTCStatistics {

    public static class BRTCLocalStatistics {
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioBitrate;
        public int audioSampleRate;
        public int streamType;
    }

    public static class BRTCRemoteStatistics {
        public String userId;
        public int finalLoss;
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioBitrate;
        public int audioSampleRate;
        public int jitterBufferDelay;
        public int streamType;
    }

    public double appCpu;
    public int rtt;
    public int upLoss;
    public int downLoss;
    public long sendBytes;
    public long receiveBytes;
    /**
     * Both lists start empty rather than null, so a report with no streams can be iterated without
     * a null check.
     */
    public List<BRTCLocalStatistics> localArray = new ArrayList<>();
    public List<BRTCRemoteStatistics> remoteArray = new ArrayList<>();
}
