// Stand-in for the media engine's beauty manager (not served by a registry): the frame converters it
// hands out; the I420 frames of this engine need none, so both are plain handles.
package org.boom.webrtc.sdk;

public class VloudBeautyManager {
    private final Object i420Handler = new Object();
    private final Object yuvConverter = new Object();

    public Object getI420Handler() {
        return i420Handler;
    }

    public Object getYuvConverter() {
        return yuvConverter;
    }
}
