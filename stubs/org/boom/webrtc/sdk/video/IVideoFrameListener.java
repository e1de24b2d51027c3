// Stand-in for the media engine's local frame hook (not served by a registry): the frame returned is the one sent.
package org.boom.webrtc.sdk.video;

import com.baijiayun.VideoFrame;

public interface IVideoFrameListener {
    void onCapturerStarted(boolean started);

    void onCapturerStopped();

    VideoFrame onProcessVideoFrame(VideoFrame frame);
}
