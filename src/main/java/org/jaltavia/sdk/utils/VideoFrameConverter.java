package org.jaltavia.sdk.utils;

import com.baijiayun.VideoFrame;

import org.jaltavia.sdk.BRTCVideoFrame;

import java.nio.ByteBuffer;

/**
 * Between the engine's frames and BRTC's: the I420 data, size, rotation and time stamp.
 */
public class VideoFrameConverter {

    public static BRTCVideoFrame convertToBRTCVideoFrame(VideoFrame frame) {
        if (frame == null || frame.getData() == null) return null;
        BRTCVideoFrame out = new BRTCVideoFrame();
        out.width = frame.getWidth();
        out.height = frame.getHeight();
        out.rotation = frame.getRotation();
        out.timestamp = frame.getTimestampNs();
        // The data is copied, so the result does not share the engine frame's array.
        out.data = ByteBuffer.allocate(frame.getData().length);
        // rewind leaves the position at 0, so readers see the whole frame.
        out.data.put(frame.getData()).rewind();
        out.texture.textureId = frame.getTextureId();
        return out;
    }

    /**
     * The engine frame for a BRTC frame; the engine's converters are not needed for I420 data.
     */
    public static VideoFrame convertBRTCToVideoFrame(BRTCVideoFrame frame, Object i420Handler, Object yuvConverter) {
        if (frame == null || frame.data == null) return null;
        // Copies from position to limit. duplicate leaves the caller's buffer position where it
        // was.
        byte[] data = new byte[frame.data.remaining()];
        frame.data.duplicate().get(data);
        return new VideoFrame(data, frame.width, frame.height, frame.rotation, frame.timestamp, frame.texture.textureId);
    }
}
