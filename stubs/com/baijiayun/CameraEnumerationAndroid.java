// Stand-in for the media engine's WebRTC-style CameraEnumerationAndroid (not served by a registry): capture formats
// and the supported size closest to a wanted one.
package com.baijiayun;

import java.util.List;

public class CameraEnumerationAndroid {

    public static class CaptureFormat {
        public static class FramerateRange {
            public int min;
            public int max;

            public FramerateRange(int min, int max) {
                this.min = min;
                this.max = max;
            }
        }

        public int width;
        public int height;
        public FramerateRange framerate;

        public CaptureFormat(int width, int height, int minFps, int maxFps) {
            this.width = width;
            this.height = height;
            this.framerate = new FramerateRange(minFps, maxFps);
        }
    }

    public static Size getClosestSupportedSize(List<Size> sizes, int width, int height) {
        Size best = sizes.get(0);
        for (Size size : sizes) {
            if (Math.abs(size.width - width) + Math.abs(size.height - height)
                    < Math.abs(best.width - width) + Math.abs(best.height - height)) best = size;
        }
        return best;
    }
}
