// Stand-in for the media engine's resolution report (not served by a registry).
package org.boom.webrtc.sdk.stats;

public class VldStatsResolution {
    public int width;
    public int height;
}
