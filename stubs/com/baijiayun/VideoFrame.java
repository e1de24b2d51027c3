// Stand-in for the media engine's WebRTC-style VideoFrame (not served by a registry): an I420 picture with its size,
// rotation (degrees) and time stamp, and the texture it came from (0 for none).
package com.baijiayun;

public class VideoFrame {
    private final byte[] data;
    private final int width;
    private final int height;
    private final int rotation;
    private final long timestampNs;
    private final int textureId;

    public VideoFrame(byte[] data, int width, int height, int rotation, long timestampNs, int textureId) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
        this.textureId = textureId;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? width : height;
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? height : width;
    }

    /**
     * An I420 frame of the given size: luma from a gradient moved by the frame number, grey chroma.
     */
    public static VideoFrame generate(int width, int height, int number, long timestampNs) {
        byte[] data = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) data[y * width + x] = (byte) ((x + y + number) & 0xff);
        }
        java.util.Arrays.fill(data, width * height, data.length, (byte) 128);
        return new VideoFrame(data, width, height, 0, timestampNs, 0);
    }
}
