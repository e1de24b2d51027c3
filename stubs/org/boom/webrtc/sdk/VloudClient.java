// Stand-in for the media engine's client (not served by a registry): create() gives an in-process
// client; clients that join the same room id see each other (see VloudClientImp). The static
// settings are kept for the process.
package org.boom.webrtc.sdk;

import android.content.Context;

import com.baijiayun.Loggable;
import com.baijiayun.Logging;

import org.boom.webrtc.sdk.bean.JoinConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class VloudClient {
    public enum VideoLowQualityType {BALANCED, MAINTAIN_RESOLUTION, MAINTAIN_FRAMERATE}

    static final Map<String, Object> SETTINGS = new LinkedHashMap<>();
    private static final VloudBeautyManager BEAUTY = new VloudBeautyManager();

    public static VloudClient create(String uri, VloudClientObserver observer) {
        return new VloudClientImp(uri, observer);
    }

    public static void destroy(VloudClient client) {
        ((VloudClientImp) client).leaveRoom();
    }

    public static void initGlobals(Context context) {
        SETTINGS.put("globals", context.getPackageName());
    }

    public static void uninitGlobals() {
        SETTINGS.remove("globals");
    }

    public static void addFieldTrails(String trials) {
        SETTINGS.put("field_trials", SETTINGS.getOrDefault("field_trials", "") + trials);
    }

    public static void setLoggable(Loggable loggable, Logging.Severity severity) {
        Logging.injectLoggable(loggable, severity);
    }

    public static void setOpusEncodeRedundancy(float redundancy) {
        SETTINGS.put("opus_redundancy", redundancy);
    }

    public static void setVideoAdapter(VideoLowQualityType type) {
        SETTINGS.put("video_adapter", type);
    }

    public static void setAcousticEchoCanceler(boolean enable) {
        SETTINGS.put("aec", enable);
    }

    public static void setNoiseSuppressor(boolean enable) {
        SETTINGS.put("ns", enable);
    }

    public static void setAutomaticGainControl(boolean enable) {
        SETTINGS.put("agc", enable);
    }

    public static void addVideoDecoderLimitInfo(String codecName, int maxCount) {
        SETTINGS.put("decoder_limit_" + codecName, maxCount);
    }

    public static VloudBeautyManager getVloudBeautyManager() {
        return BEAUTY;
    }

    public abstract void AddDevice(VloudDevice device);

    public abstract void statisticsStatus(boolean enable, int intervalMs, int level);

    public abstract void joinRoom(JoinConfig config, String token);

    public abstract void leaveRoom();

    public abstract void reConnect(String token, int delayMs);

    public abstract void refreshToken(String token);

    public abstract void getUserList(int pageSize, int pageIndex);

    public abstract void addStream(VloudStream stream);

    public abstract void removeStream(VloudStream stream);

    public abstract void dataChannelSendMessage(String message);

    public abstract void sendMessage(int cmdId, String toUserId, String message);

    public abstract void setSystemVolumeType(int type);

    public abstract void setComments(String comments);
}
