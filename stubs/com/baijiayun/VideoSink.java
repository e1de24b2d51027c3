// Stand-in for the media engine's WebRTC-style VideoSink (not served by a registry): takes frames.
package com.baijiayun;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
