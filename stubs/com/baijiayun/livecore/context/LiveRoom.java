// Stand-in for the live-room core's LiveRoom (not served by a registry): one class room seen by its
// current user, with the camera resolution the room allows, the mirror modes, the teacher's
// "other students' video off" switch and the Bluetooth pens used lately.
package com.baijiayun.livecore.context;

import com.baijiayun.livecore.models.LPBleDevice;
import com.baijiayun.livecore.models.LPDisableOtherStuVideoModel;
import com.baijiayun.livecore.models.LPUserModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class LiveRoom {
    private final LPUserModel currentUser;
    private final SpeakQueueVM speakQueueVM = new SpeakQueueVM();
    private final PublishSubject<LPDisableOtherStuVideoModel> disableOtherStudentVideo = PublishSubject.create();
    private final List<LPBleDevice> recentBleDevices = new ArrayList<>();
    private LPBleDevice connectedBleDevice;
    private LPConstants.LPResolutionType maxVideoDefinition = LPConstants.LPResolutionType._720;
    private LPConstants.LPResolutionType videoDefinition = LPConstants.LPResolutionType.HIGH;

    public LiveRoom(LPUserModel currentUser) {
        this.currentUser = currentUser;
    }

    public LPUserModel getCurrentUser() {
        return currentUser;
    }

    public boolean isTeacherOrAssistant() {
        return currentUser.getType() != LPUserModel.Type.Student;
    }

    public SpeakQueueVM getSpeakQueueVM() {
        return speakQueueVM;
    }

    /**
     * Mirrors the current user's video; the speak queue's sets change and say so.
     */
    public LPError requestMirrorMode(boolean horizontal, boolean vertical) {
        speakQueueVM.setMirrorMode(currentUser.getNumber(), horizontal, vertical);
        return null;
    }

    public Observable<LPDisableOtherStuVideoModel> getObservableOfDisableOtherStudentVideo() {
        return disableOtherStudentVideo;
    }

    /**
     * The teacher turns other students' video off (or on again) for the students.
     */
    public void disableOtherStudentVideo(boolean disable) {
        disableOtherStudentVideo.onNext(new LPDisableOtherStuVideoModel(disable));
    }

    public LPConstants.LPResolutionType getMaxVideoDefinition() {
        return maxVideoDefinition;
    }

    public void setMaxVideoDefinition(LPConstants.LPResolutionType maxVideoDefinition) {
        this.maxVideoDefinition = maxVideoDefinition;
    }

    public LPConstants.LPResolutionType getVideoDefinition() {
        return videoDefinition;
    }

    /**
     * A resolution above the room's maximum is refused.
     */
    public LPError setCaptureVideoDefinition(LPConstants.LPResolutionType definition) {
        if (definition.ordinal() > maxVideoDefinition.ordinal()) {
            return new LPError(-1, "The room allows " + maxVideoDefinition.getLabel() + " at most");
        }
        videoDefinition = definition;
        return null;
    }

    public List<LPBleDevice> getRecentBleDevices() {
        return recentBleDevices;
    }

    public LPBleDevice getConnectedBleDevice() {
        return connectedBleDevice;
    }

    public void connectBleDevice(LPBleDevice device) {
        recentBleDevices.remove(device);
        recentBleDevices.add(0, device);
        connectedBleDevice = device;
    }
}
