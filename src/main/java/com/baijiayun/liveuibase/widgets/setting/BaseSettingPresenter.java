/*
 * Holds the fragment it serves and, after subscribe(), a LiveRoom. Each concrete getter forwards
 * to that room or to its speak-queue view model, so subscribe must be called before any of them.
 * The media actions, the speak-apply check and the Bluetooth dialog are left abstract for the host
 * to implement.
 */
package com.baijiayun.liveuibase.widgets.setting;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPBleDevice;

import java.util.List;
import java.util.Set;

/**
 * The settings panel's access to the room: camera resolution, mirror modes and Bluetooth pens;
 * the host decides the media actions.
 */
public abstract class BaseSettingPresenter {
    protected final BaseSettingFragment view;
    /**
     * Set by subscribe; the fragment also reads it through its presenter field, as
     * onMirrorModeChange does.
     */
    protected LiveRoom liveRoom;

    public BaseSettingPresenter(BaseSettingFragment view) {
        this.view = view;
    }

    /**
     * A later call replaces the room that every getter reads from.
     */
    public void subscribe(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public abstract void attachLocalVideo();

    public abstract void detachLocalVideo();

    public abstract void attachLocalAudio();

    public abstract void setPPTOverspread();

    public abstract boolean isStudentSpeakApply();

    public abstract void showBleDialog();

    public LPConstants.LPResolutionType getMaxVideoDefinition() {
        return liveRoom.getMaxVideoDefinition();
    }

    public LPConstants.LPResolutionType getVideoDefinition() {
        return liveRoom.getVideoDefinition();
    }

    /**
     * Null when the room takes it, else the room's error.
     */
    public LPError setCaptureVideoDefinition(LPConstants.LPResolutionType definition) {
        // Passes the room's result through unchanged, so the caller tells success from failure by
        // checking for null.
        return liveRoom.setCaptureVideoDefinition(definition);
    }

    public Set<String> getHorizontalMirrorModeSet() {
        // Both mirror sets come from the speak-queue view model and hold user numbers, which is
        // how onMirrorModeChange compares them.
        return liveRoom.getSpeakQueueVM().getHorizontalMirrorModeSet();
    }

    public Set<String> getVerticalMirrorModeSet() {
        return liveRoom.getSpeakQueueVM().getVerticalMirrorModeSet();
    }

    public List<LPBleDevice> getRecentBleDevices() {
        return liveRoom.getRecentBleDevices();
    }

    public LPBleDevice getConnectedDevice() {
        return liveRoom.getConnectedBleDevice();
    }
}
