// Stand-in for the media engine's join settings (not served by a registry).
package org.boom.webrtc.sdk.bean;

public class JoinConfig {
    public String roomId;
    public String userId;
    public String platform;
    public String version;
    public Object customInfo;
    public int videoLoss;
    public int audioLoss;
    public int downVideoLoss;
    public int downAudioLoss;
    public int videoFrameRate;
    public int videoInterval;
    public int audioInterval;
    public int retryInterval;
    public int retryTimes;
    public Object proxiesInfo;

    public static class Builder {
        private final JoinConfig config = new JoinConfig();

        public Builder setRoomId(String roomId) { config.roomId = roomId; return this; }

        public Builder setUserId(String userId) { config.userId = userId; return this; }

        public Builder setPlatform(String platform) { config.platform = platform; return this; }

        public Builder setVersion(String version) { config.version = version; return this; }

        public <T> Builder setCustomInfo(T customInfo) { config.customInfo = customInfo; return this; }

        public Builder setVideoLoss(int loss) { config.videoLoss = loss; return this; }

        public Builder setAudioLoss(int loss) { config.audioLoss = loss; return this; }

        public Builder setDownVideoLoss(int loss) { config.downVideoLoss = loss; return this; }

        public Builder setDownAudioLoss(int loss) { config.downAudioLoss = loss; return this; }

        public Builder setVideoFrameRate(int fps) { config.videoFrameRate = fps; return this; }

        public Builder setVideoInterval(int interval) { config.videoInterval = interval; return this; }

        public Builder setAudioInterval(int interval) { config.audioInterval = interval; return this; }

        public Builder setRetryInterval(int interval) { config.retryInterval = interval; return this; }

        public Builder setRetryTimes(int times) { config.retryTimes = times; return this; }

        public <S> Builder setProxiesInfo(S proxies) { config.proxiesInfo = proxies; return this; }

        public JoinConfig create() {
            return config;
        }
    }
}
