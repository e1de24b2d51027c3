// Stand-in for the media engine's client observer (not served by a registry).
package org.boom.webrtc.sdk;

import org.boom.webrtc.sdk.bean.VloudRoomInfo;

public interface VloudClientObserver {
    void OnRoomError(String msg);

    void onClientStateChanged(int state, String msg);

    void onConnect();

    void onConnectFailed(int code, String msg);

    void onDisConnect();

    void onEvicted(String roomId, VloudUser user);

    /** methodId 0 publish, 2 subscribe. */
    void onFailed(int code, String msg, int methodId, String streamId);

    void onMessage(String roomId, VloudClientImp.MessageInfo message);

    void onParticipantJoin(String roomId, VloudUser user);

    void onParticipantLeft(String roomId, VloudUser user);

    void onReConnect();

    void onReConnectFailed();

    void onRoomJoined(String roomId, VloudRoomInfo info);

    void onRoomSynced(String roomId, VloudRoomInfo info);

    void onStreamPublished(VloudStream stream);

    void onStreamUnpublished(VloudStream stream);

    void onUserList(String roomId, VloudClientImp.UsersPageInfo page);

    void onUserRejoined(String roomId, VloudClientImp.UserRejoinedInfo info);
}
