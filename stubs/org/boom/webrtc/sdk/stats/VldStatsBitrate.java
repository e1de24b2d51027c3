// Stand-in for the media engine's bitrates (not served by a registry), kbps.
package org.boom.webrtc.sdk.stats;

public class VldStatsBitrate {
    public double audioUpload;
    public double videoUpload;
    public double audioDownload;
    public double videoDownload;
}
