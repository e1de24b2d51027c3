// Stand-in for the media engine's client (not served by a registry). One process is the server:
// joining puts the client in its room, the joiner gets the others page by page with their published
// streams, the others get onParticipantJoin, and a publish reaches everyone else as a stream of
// their own (VloudStreamImp). Messages go to the others with a running sequence number. Every
// observer call runs on the engine's own thread, after the call that caused it.
package org.boom.webrtc.sdk;

import android.os.Handler;
import android.os.Looper;

import com.baijiayun.Logging;

import org.boom.webrtc.sdk.bean.JoinConfig;
import org.boom.webrtc.sdk.bean.VloudRoomInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class VloudClientImp extends VloudClient {

    public static class MessageInfo {
        public String userId;
        public String msg;
        public int seq;
        public int cmdid;
    }

    public static class UsersPageInfo {
        public VloudUser[] users;
        /** The number of pages. */
        public int total;
        public int index;
        public int pageSize;
    }

    public static class UserRejoinedInfo {
        public String userId;
    }

    static final int PAGE_SIZE = 10;
    static final ScheduledExecutorService ENGINE = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "vloud-engine");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<String, Map<String, VloudClientImp>> ROOMS = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    final VloudClientObserver observer;
    private final String uri;
    final List<VloudStreamImp> streams = new CopyOnWriteArrayList<>();
    volatile String roomId;
    volatile String userId;
    private String token;
    int reportIntervalMs = 2000;

    VloudClientImp(String uri, VloudClientObserver observer) {
        this.uri = uri;
        this.observer = observer;
    }

    static void post(Runnable task) {
        ENGINE.execute(task);
    }

    /** The other clients in this client's room. */
    List<VloudClientImp> others() {
        List<VloudClientImp> others = new ArrayList<>();
        Map<String, VloudClientImp> room = roomId == null ? null : ROOMS.get(roomId);
        if (room != null) {
            for (VloudClientImp client : room.values()) if (client != this) others.add(client);
        }
        return others;
    }

    /** This client as the others see it, with a view of each published stream for that viewer. */
    private VloudUser userFor(VloudClientImp viewer) {
        List<VloudStream> published = new ArrayList<>();
        for (VloudStreamImp stream : streams) {
            if (stream.isPublished()) published.add(stream.viewFor(viewer));
        }
        return new VloudUser(userId, published.isEmpty() ? null : published.toArray(new VloudStream[0]));
    }

    @Override
    public void AddDevice(VloudDevice device) {
        Logging.log(Logging.Severity.LS_INFO, "VloudClient", "device " + device.description);
    }

    @Override
    public void statisticsStatus(boolean enable, int intervalMs, int level) {
        reportIntervalMs = enable ? intervalMs : 0;
    }

    @Override
    public void joinRoom(JoinConfig config, String token) {
        this.token = token;
        this.roomId = config.roomId;
        this.userId = config.userId;
        Runnable answer = () -> post(() -> {
            Map<String, VloudClientImp> room = ROOMS.computeIfAbsent(roomId, id -> new ConcurrentHashMap<>());
            room.put(userId, this);
            observer.onRoomJoined(roomId, new VloudRoomInfo(UUID.randomUUID().toString(), room.size()));
            if (!others().isEmpty()) sendUserPage(PAGE_SIZE, 0);
            for (VloudClientImp other : others()) other.observer.onParticipantJoin(roomId, userFor(other));
        });
        // As from a server, the answer comes after the request has returned: on a looper thread,
        // once the caller's current message is done.
        Looper caller = Looper.myLooper();
        if (caller != null) new Handler(caller).post(answer);
        else answer.run();
    }

    private void sendUserPage(int pageSize, int index) {
        List<VloudClientImp> others = others();
        UsersPageInfo page = new UsersPageInfo();
        page.pageSize = pageSize;
        page.index = index;
        page.total = (others.size() + pageSize - 1) / pageSize;
        List<VloudUser> users = new ArrayList<>();
        for (int i = index * pageSize; i < Math.min(others.size(), (index + 1) * pageSize); i++) users.add(others.get(i).userFor(this));
        page.users = users.toArray(new VloudUser[0]);
        observer.onUserList(roomId, page);
    }

    @Override
    public void getUserList(int pageSize, int pageIndex) {
        post(() -> sendUserPage(pageSize, pageIndex));
    }

    @Override
    public void leaveRoom() {
        String room = roomId;
        if (room == null) return;
        for (VloudStreamImp stream : streams) stream.unPublish();
        List<VloudClientImp> others = others();
        roomId = null;
        post(() -> {
            Map<String, VloudClientImp> members = ROOMS.get(room);
            if (members != null) members.remove(userId, this);
            for (VloudClientImp other : others) other.observer.onParticipantLeft(room, new VloudUser(userId, null));
        });
    }

    @Override
    public void reConnect(String token, int delayMs) {
        this.token = token;
        ENGINE.schedule(() -> observer.onReConnect(), delayMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public void refreshToken(String token) {
        this.token = token;
    }

    @Override
    public void addStream(VloudStream stream) {
        VloudStreamImp imp = (VloudStreamImp) stream;
        imp.owner = this;
        streams.add(imp);
    }

    @Override
    public void removeStream(VloudStream stream) {
        VloudStreamImp imp = (VloudStreamImp) stream;
        imp.unPublish();
        streams.remove(imp);
    }

    @Override
    public void dataChannelSendMessage(String message) {
        Logging.log(Logging.Severity.LS_VERBOSE, "VloudClient", "report " + message);
    }

    @Override
    public void sendMessage(int cmdId, String toUserId, String message) {
        MessageInfo info = new MessageInfo();
        info.userId = userId;
        info.msg = message;
        info.cmdid = cmdId;
        info.seq = SEQUENCE.incrementAndGet();
        String room = roomId;
        post(() -> {
            for (VloudClientImp other : others()) {
                if (toUserId == null || toUserId.equals(other.userId)) other.observer.onMessage(room, info);
            }
        });
    }

    @Override
    public void setSystemVolumeType(int type) {
        SETTINGS.put("system_volume_type", type);
    }

    @Override
    public void setComments(String comments) {
        SETTINGS.put("comments", comments);
    }
}
