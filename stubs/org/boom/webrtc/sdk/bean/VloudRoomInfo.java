// Stand-in for the media engine's room info (not served by a registry): the call's id.
package org.boom.webrtc.sdk.bean;

public class VloudRoomInfo {
    private final String callId;
    private final int userCount;

    public VloudRoomInfo(String callId, int userCount) {
        this.callId = callId;
        this.userCount = userCount;
    }

    public String getCallId() {
        return callId;
    }

    @Override
    public String toString() {
        return "VloudRoomInfo{callId=" + callId + ", users=" + userCount + "}";
    }
}
