/*
 * A plain holder with public fields. A new config starts at 640×480, 15 fps, 600 kbps, H264 and
 * Adaptive.
 */
package org.jaltavia.sdk.model.input;

/**
 * How local video is sent: resolution, frame rate, bitrate (kbps), codec and orientation.
 */
public class BRTCSendVideoConfig {

    public static class BRTCVideoResolution {
        public int width;
        public int height;

        public BRTCVideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public enum VideoCodec {H264, VP8}

    public enum OrientationMode {Adaptive, Portrait, Landscape}

    /**
     * Names the three offered rates. The config stores only the int from getValue, so frameRate
     * can hold any number.
     */
    public enum FRAME_RATE {
        FRAME_RATE_FPS_15(15), FRAME_RATE_FPS_20(20), FRAME_RATE_FPS_30(30);

        private final int value;

        FRAME_RATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each config builds its own resolution object, so changing one config's width or height
     * leaves the others alone.
     */
    public BRTCVideoResolution resolution = new BRTCVideoResolution(640, 480);
    public int frameRate = FRAME_RATE.FRAME_RATE_FPS_15.getValue();
    public int bitrate = 600;
    public VideoCodec codec = VideoCodec.H264;
    public OrientationMode orientationMode = OrientationMode.Adaptive;
}
