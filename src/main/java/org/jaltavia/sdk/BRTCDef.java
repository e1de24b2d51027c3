/*
 * Holds the data types shared by the client API: a user and the join parameters, enums for video,
 * audio, logging, stream state, mirroring, volume and audio route, and small value classes for
 * network and volume settings. Most enums have only their order; BRTCVideoStreamType and
 * BRTCAudioQuality carry explicit ints.
 */
package org.jaltavia.sdk;

/**
 * The BRTC API's types.
 */
public class BRTCDef {

    /**
     * A user of a room, known by a numeric id.
     */
    public static class BRTCUser {
        /**
         * A user here has an int id, while the listener and volume info use string ids; ABRTC
         * converts between the two.
         */
        private final int userId;

        public BRTCUser(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }
    }

    /**
     * What joining a room needs; the adapter's own parameters extend it.
     */
    public static class BRTCParams {
        /**
         * Plain public fields with no checks, so any of them may be null.
         */
        public BRTCUser user;
        public String roomId;
        public String token;
    }

    public enum BRTCVideoFillMode {BRTCVideoFillMode_Fill, BRTCVideoFillMode_Fit}

    /**
     * In this order: the index is the rotation in quarter turns.
     */
    public enum BRTCVideoRotation {BRTCVideoRotation_0, BRTCVideoRotation_90, BRTCVideoRotation_180, BRTCVideoRotation_270}

    public enum BRTCVideoStreamType {
        /**
         * These ints equal the ordinals, but getValue() keeps each number fixed even if the
         * constants are reordered.
         */
        BRTCVideoStreamTypeBig(0), BRTCVideoStreamTypeSmall(1), BRTCVideoStreamTypeSub(2);

        private final int value;

        BRTCVideoStreamType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum BRTCVideoQosPreference {BRTCVideoQosPreferenceSmooth, BRTCVideoQosPreferenceClear}

    /**
     * Ordered from no logging up to the most detail.
     */
    public enum BRTCLogLevel {BRTCLogLevelNone, BRTCLogLevelError, BRTCLogLevelWarn, BRTCLogLevelInfo, BRTCLogLevelDebug, BRTCLogLevelVerbose}

    public enum BRTCAudioQuality {
        /**
         * These ints are one more than the ordinals: Speech is 1 by getValue() but 0 by ordinal().
         */
        BRTCAudioQualitySpeech(1), BRTCAudioQualityDefault(2), BRTCAudioQualityMusic(3);

        private final int value;

        BRTCAudioQuality(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum BRTCGSensorMode {BRTC_GSENSOR_MODE_DISABLE, BRTC_GSENSOR_MODE_UIAUTOLAYOUT, BRTC_GSENSOR_MODE_UIFIXLAYOUT}

    public enum BRTCStreamState {Inited, Connecting, Connected, Disconnected, Failed, Closed}

    public enum BRTCVideoMirrorType {BRTCVideoMirrorTypeAuto, BRTCVideoMirrorTypeEnable, BRTCVideoMirrorTypeDisable}

    public enum BRTCSystemVolumeType {BRTCSystemVolumeTypeAuto, BRTCSystemVolumeTypeMedia, BRTCSystemVolumeTypeVOIP}

    public enum BRTCAudioRoute {BRTCAudioModeSpeakerphone, BRTCAudioModeEarpiece}

    public static class BRTCNetworkQosParam {
        /**
         * Prefers a clear picture unless a caller sets the smooth preference.
         */
        public BRTCVideoQosPreference preference = BRTCVideoQosPreference.BRTCVideoQosPreferenceClear;
    }

    public static class BRTCVolumeInfo {
        /**
         * A string id, unlike BRTCUser's int id.
         */
        public final String userId;
        public final int volume;

        public BRTCVolumeInfo(String userId, int volume) {
            this.userId = userId;
            this.volume = volume;
        }
    }
}
