// Stand-in for the live-room core's LPConstants (not served by a registry): the PPT quality flag
// and the camera resolutions, lowest first.
package com.baijiayun.livecore.context;

public class LPConstants {
    public static boolean SHOW_STATIC_PPT_ORIGIN_SIZE = true;

    public enum LPResolutionType {
        LOW("240p"), HIGH("480p"), _720("720p"), _1080("1080p");

        private final String label;

        LPResolutionType(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
