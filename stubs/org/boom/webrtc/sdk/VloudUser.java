// Stand-in for the media engine's user (not served by a registry): an id and the streams it publishes.
package org.boom.webrtc.sdk;

public class VloudUser {
    private final String userId;
    private final VloudStream[] streams;

    public VloudUser(String userId, VloudStream[] streams) {
        this.userId = userId;
        this.streams = streams;
    }

    public String getUserId() {
        return userId;
    }

    public VloudStream[] getStreams() {
        return streams;
    }

    @Override
    public String toString() {
        return "VloudUser{" + userId + ", streams=" + (streams == null ? 0 : streams.length) + "}";
    }
}
