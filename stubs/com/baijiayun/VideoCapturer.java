// Stand-in for the media engine's WebRTC-style VideoCapturer (not served by a registry): something that makes frames
// for an observer once started.
package com.baijiayun;

public interface VideoCapturer {
    void setObserver(VideoSink observer);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;
}
