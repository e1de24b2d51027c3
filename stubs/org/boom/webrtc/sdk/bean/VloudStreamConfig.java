// Stand-in for the media engine's stream settings (not served by a registry): media, codecs, frame rate
// and one (width, height, kbps) per video layer.
package org.boom.webrtc.sdk.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VloudStreamConfig {
    public enum VideoStreamType {BIG, SUB}

    public enum VloudDegradationPreference {MAINTAIN_RESOLUTION, MAINTAIN_FRAMERATE}

    public static class VideoInfo {
        public final int width;
        public final int height;
        public final int kbps;

        VideoInfo(int width, int height, int kbps) {
            this.width = width;
            this.height = height;
            this.kbps = kbps;
        }
    }

    String streamId;
    boolean hasAudio;
    boolean hasVideo;
    VloudDegradationPreference degradationPreference;
    Map<String, Boolean> audioProcessConfig;
    boolean audioNack;
    boolean audioProcessing;
    String audioCodec;
    int audioBandWidth;
    String videoCodec;
    int fps = 15;
    final List<VideoInfo> videoInfos = new ArrayList<>();
    VideoStreamType videoStreamType = VideoStreamType.BIG;

    public String getStreamId() {
        return streamId;
    }

    public boolean getVideoEnable() {
        return hasVideo;
    }

    public boolean getAudioEnable() {
        return hasAudio;
    }

    public int getVideoStreamCount() {
        return videoInfos.size();
    }

    public VideoInfo getVideoInfo(int layer) {
        return videoInfos.isEmpty() ? new VideoInfo(640, 360, 400) : videoInfos.get(Math.min(layer, videoInfos.size() - 1));
    }

    public int getFps() {
        return fps;
    }

    public void setVideoStreamType(VideoStreamType type) {
        videoStreamType = type;
    }

    @Override
    public String toString() {
        return "VloudStreamConfig{" + streamId + ", audio=" + hasAudio + ", video=" + hasVideo + ", layers=" + videoInfos.size() + ", " + videoStreamType + "}";
    }

    public static class Builder {
        private final VloudStreamConfig config = new VloudStreamConfig();

        public static Builder create() {
            return new Builder();
        }

        public Builder setStreamId(String streamId) { config.streamId = streamId; return this; }

        public Builder setHasAudio(boolean hasAudio) { config.hasAudio = hasAudio; return this; }

        public Builder setHasVideo(boolean hasVideo) { config.hasVideo = hasVideo; return this; }

        public Builder setVloudDegradationPreference(VloudDegradationPreference preference) { config.degradationPreference = preference; return this; }

        public Builder setAudioProcessConfig(Map<String, Boolean> processConfig) { config.audioProcessConfig = processConfig; return this; }

        public Builder setAudioNack(boolean nack) { config.audioNack = nack; return this; }

        public Builder setAudioProcessing(boolean processing) { config.audioProcessing = processing; return this; }

        public Builder setAudioCodec(String codec) { config.audioCodec = codec; return this; }

        public Builder setAudioBandWidth(int kbps) { config.audioBandWidth = kbps; return this; }

        public Builder setVideoCodec(String codec) { config.videoCodec = codec; return this; }

        public Builder setFps(int fps) { config.fps = fps; return this; }

        public Builder addVideoInfo(int width, int height, int kbps) { config.videoInfos.add(new VideoInfo(width, height, kbps)); return this; }

        public VloudStreamConfig getConfig() {
            return config;
        }
    }
}
