// Stand-in for the media engine's stream report (not served by a registry): rates over the last
// interval, totals, losses (%) and the transport's round trip (ms).
package org.boom.webrtc.sdk.stats;

public class VloudStatsReport {

    public static class Statistics {
        long audioBytesSent;
        long videoBytesSent;
        long audioBytesReceived;
        long videoBytesReceived;
        double audioJitterBufferMs;

        public Statistics(long audioBytesSent, long videoBytesSent, long audioBytesReceived, long videoBytesReceived, double audioJitterBufferMs) {
            this.audioBytesSent = audioBytesSent;
            this.videoBytesSent = videoBytesSent;
            this.audioBytesReceived = audioBytesReceived;
            this.videoBytesReceived = videoBytesReceived;
            this.audioJitterBufferMs = audioJitterBufferMs;
        }

        public long getAudioBytesSent() { return audioBytesSent; }

        public long getVideoBytesSent() { return videoBytesSent; }

        public long getAudioBytesReceived() { return audioBytesReceived; }

        public long getVideoBytesReceived() { return videoBytesReceived; }

        public double getAudioJitterBufferMs() { return audioJitterBufferMs; }
    }

    public static class PacketLoss {
        public double audioUpload;
        public double videoUpload;
        public double audioDownload;
        public double videoDownload;
        public double total;
    }

    public static class Transport {
        public double RTT;
    }

    public VldStatsBitrate bitrate = new VldStatsBitrate();
    public int framerate;
    public VldStatsResolution resolution = new VldStatsResolution();
    public Statistics statsStatistics;
    public PacketLoss packetLoss = new PacketLoss();
    public Transport[] transport_new;
}
