// Stand-in for the media engine's stream observer (not served by a registry).
package org.boom.webrtc.sdk;

import org.boom.webrtc.sdk.stats.VloudStatsReport;

public interface VloudStreamObserver {
    void onAudioTrackAdded(VloudStream stream);

    void onAudioTrackRemoved(VloudStream stream);

    void onVideoTrackAdded(VloudStream stream);

    void onVideoTrackRemoved(VloudStream stream);

    void onRecvSEIMsg(VloudStream stream, byte[] message);

    void onStreamAVStateChange(VloudStream stream, boolean hasAudio, boolean hasVideo);

    void onStreamConnectionChange(VloudStream stream, VloudStreamImp.ConnectionState state);

    void onStreamFailed(VloudStream stream, int code, String msg);

    void onStreamReport(VloudStream stream, VloudStatsReport report);

    void onStreamStateChange(VloudStream stream, VloudStreamImp.StreamState state);
}
