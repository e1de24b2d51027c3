/*
 * Holds one stream's flags. Every setter writes its own field only, so the mute and has flags
 * change independently and callers must keep them consistent.
 */
package org.jaltavia.sdk.model.output;

/**
 * A user's stream and its state; a new stream is not living, muted or carrying anything.
 */
public class BRTCStream {
    /**
     * Fixed at construction, while streamId can be replaced, so a stream keeps its user across a
     * new stream id.
     */
    private final String userId;
    private String streamId;
    private boolean muteAudio;
    private boolean muteVideo;
    /**
     * hasAudio and muteAudio are separate fields: a stream can carry audio and be muted at the
     * same time.
     */
    private boolean hasAudio;
    private boolean hasVideo;
    private boolean living;

    public BRTCStream(String userId, String streamId) {
        this.userId = userId;
        this.streamId = streamId;
    }

    public String getUserId() {
        return userId;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public boolean isMuteAudio() {
        return muteAudio;
    }

    public void setMuteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;
    }

    public boolean isMuteVideo() {
        return muteVideo;
    }

    public void setMuteVideo(boolean muteVideo) {
        this.muteVideo = muteVideo;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean isLiving() {
        return living;
    }

    public void setLiving(boolean living) {
        this.living = living;
    }
}
