/*
 * A group-class settings screen built on the shared settings fragment: it takes the router from
 * the hosting GroupClassActivity, subscribes a presenter to the live room, and trims each base
 * section to the options used here. The presenter's local-media hooks do nothing. The Bluetooth
 * dialog request, PPT quality changes, reminders and the other-student-video choice are sent as
 * events on router subjects rather than handled in this class. The room-control section keeps two
 * Rx subscriptions, for other-student-video and mirror-mode updates, which are observed on the
 * main thread and disposed in onDestroy. Every container method reads iRouter, which initChildData
 * sets.
 */
package com.baijiayun.groupclassui.window.setting;

import android.view.View;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.models.LPBleDevice;
import com.baijiayun.liveuibase.utils.RxUtils;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;
import com.baijiayun.liveuibase.widgets.SettingSwitch;
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment;
import com.baijiayun.liveuibase.widgets.setting.BaseSettingPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class SettingWindow extends BaseSettingFragment {

    /**
     * Both are set in initRoomControlContainer and released in onDestroy.
     */
    protected Disposable disposableOfOtherStudentVideo;
    protected Disposable disposableOfMirrorMode;
    private IRouter iRouter;

    @Override
    protected void initChildData() {
        // The cast means this window works only inside a GroupClassActivity; any other host throws
        // ClassCastException.
        iRouter = ((GroupClassActivity) context).getRouter();
        this.presenter.subscribe(iRouter.getLiveRoom());
    }

    @Override
    protected BaseSettingPresenter initPresenter() {
        // A presenter variant in which the local video, audio and PPT-fill hooks do nothing and
        // speak application always reports false; only the Bluetooth dialog request does work.
        return new BaseSettingPresenter(this) {
            @Override
            public void attachLocalVideo() {
                //ignored
            }

            @Override
            public void detachLocalVideo() {
                //ignored
            }

            @Override
            public void attachLocalAudio() {
                //ignored
            }

            @Override
            public void setPPTOverspread() {
                //ignored
            }

            @Override
            public boolean isStudentSpeakApply() {
                return false;
            }

            @Override
            public void showBleDialog() {
                // Publishes to the router instead of opening a dialog here, so whatever listens on
                // DisPlayBleDialog shows it.
                iRouter.getSubjectByKey(EventKey.DisPlayBleDialog).onNext(true);
            }
        };
    }

    @Override
    protected void initPPTContainer() {
        $.clearRefCache();
        updatePPTContainer();
        SettingSwitch settingSwitch = $.id(R.id.bjy_base_setting_ppt_quality_switch).view();
        // Position 0 means original size and position 1 means smooth, matching the global static
        // flag.
        settingSwitch.setCheckedPosition(LPConstants.SHOW_STATIC_PPT_ORIGIN_SIZE ? 0 : 1);
        $.id(R.id.bjy_base_setting_ppt_quality_switch).setOnCheckedChangeListener((compoundButton, position) -> {
            if (position == 0) {
                // Writes the process-wide LPConstants flag, then posts a reminder and tells the
                // PPT views to update with the same boolean.
                LPConstants.SHOW_STATIC_PPT_ORIGIN_SIZE = true;
                iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getString(R.string.setting_ppt_definition_switch_to_original_tip));
                iRouter.getSubjectByKey(EventKey.UpdatePPTView).onNext(true);
            } else {
                LPConstants.SHOW_STATIC_PPT_ORIGIN_SIZE = false;
                iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getString(R.string.setting_ppt_definition_switch_to_smooth_tip));
                iRouter.getSubjectByKey(EventKey.UpdatePPTView).onNext(false);
            }
        });
    }

    @Override
    protected void initMicContainer() {
        //ignored
    }

    @Override
    protected void initCameraContainer() {
        $.clearRefCache();
        updateCameraContainer();
        SettingSwitch captureVideoDefinitionLayout = $.id(R.id.bjy_base_setting_camera_quality_switch).view();
        // The choices are bounded by the presenter's maximum definition, and the same list maps
        // switch positions to resolution types.
        List<LPConstants.LPResolutionType> definitionList = getResolutionList(this.presenter.getMaxVideoDefinition());
        captureVideoDefinitionLayout.setSubOptionList(getShowResolutionList(this.presenter.getMaxVideoDefinition()));
        // indexOf gives -1 when the current definition is not in the list.
        captureVideoDefinitionLayout.setCheckedPosition(definitionList.indexOf(this.presenter.getVideoDefinition()));
        captureVideoDefinitionLayout.setOnCheckedChangeListener((buttonView, position) -> {
            // The position indexes definitionList, so the switch options and the list order must
            // match. A rejected change comes back as an LPError and is shown as a toast; the
            // switch is not moved back here.
            LPError error = this.presenter.setCaptureVideoDefinition(definitionList.get(position));
            if (error != null) {
                showToast(error.getMessage());
            }
        });
    }

    @Override
    protected void initBeautyContainer() {
        super.initBeautyContainer();
    }

    @Override
    protected void initRoomControlContainer() {
        $.clearRefCache();
        updateRoomControlContainer();
        // The initial state is the router's last HideOtherStudentVideo value, or false when none
        // is stored.
        boolean otherStuVideoDisable = iRouter.getSubjectValueByKey(EventKey.HideOtherStudentVideo, Boolean.class, false);
        $.id(R.id.bjy_base_setting_see_teacher_switch).check(otherStuVideoDisable);
        // Later changes from the live room update the switch on the main thread.
        disposableOfOtherStudentVideo = iRouter.getLiveRoom().getObservableOfDisableOtherStudentVideo().observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpDisableOtherStuVideoModel -> {
                    $.id(R.id.bjy_base_setting_see_teacher_switch).check(lpDisableOtherStuVideoModel.isDisable());
                });
        // Position 0 publishes true, meaning other students' video is hidden; any other position
        // publishes false.
        $.id(R.id.bjy_base_setting_see_teacher_switch).setOnCheckedChangeListener((buttonView, position) ->
                iRouter.getSubjectByKey(EventKey.HideOtherStudentVideo).onNext(position == 0));

        // Draws the mirror state once from the presenter's sets, with no model yet, before any
        // live update arrives.
        onMirrorModeChange(null, presenter.getHorizontalMirrorModeSet(), presenter.getVerticalMirrorModeSet());
        // Each mirror-mode update redraws using the speak queue's current horizontal and vertical
        // sets.
        disposableOfMirrorMode = iRouter.getLiveRoom().getSpeakQueueVM().getObservableOfMirrorMode().observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpMirrorModeModel ->
                        onMirrorModeChange(lpMirrorModeModel,
                                iRouter.getLiveRoom().getSpeakQueueVM().getHorizontalMirrorModeSet(),
                                iRouter.getLiveRoom().getSpeakQueueVM().getVerticalMirrorModeSet()));

        $.id(R.id.bjy_base_setting_all_horizontal_mirror_open).clicked(v -> {
            // Each button sets one axis and keeps the other axis as it currently is for this user,
            // read from whether the user's number is in that axis's set. For example, opening
            // horizontal while the user is in the vertical set sends (true, true).
            iRouter.getLiveRoom().requestMirrorMode(true,
                    iRouter.getLiveRoom().getSpeakQueueVM().getVerticalMirrorModeSet().contains(iRouter.getLiveRoom().getCurrentUser().getNumber()));
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getResources().getString(R.string.bjy_group_open_horizontal_mirror_mode_tip));
        });
        $.id(R.id.bjy_base_setting_all_vertical_mirror_open).clicked(v -> {
            iRouter.getLiveRoom().requestMirrorMode(iRouter.getLiveRoom().getSpeakQueueVM().getHorizontalMirrorModeSet().contains(iRouter.getLiveRoom().getCurrentUser().getNumber()),
                    true);
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getResources().getString(R.string.bjy_group_open_vertical_mirror_mode_tip));
        });

        $.id(R.id.bjy_base_setting_all_horizontal_mirror_close).clicked(v -> {
            iRouter.getLiveRoom().requestMirrorMode(false,
                    iRouter.getLiveRoom().getSpeakQueueVM().getVerticalMirrorModeSet().contains(iRouter.getLiveRoom().getCurrentUser().getNumber()));
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getResources().getString(R.string.bjy_group_close_horizontal_mirror_mode_tip));
        });
        $.id(R.id.bjy_base_setting_all_vertical_mirror_close).clicked(v -> {
            iRouter.getLiveRoom().requestMirrorMode(iRouter.getLiveRoom().getSpeakQueueVM().getHorizontalMirrorModeSet().contains(iRouter.getLiveRoom().getCurrentUser().getNumber()),
                    false);
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getResources().getString(R.string.bjy_group_close_vertical_mirror_mode_tip));
        });
    }

    @Override
    protected void initOtherContainer() {
        $.clearRefCache();
        // Only the first recent device is shown.
        List<LPBleDevice> bleDeviceList = presenter.getRecentBleDevices();
        if (!bleDeviceList.isEmpty()) {
            $.id(R.id.bjy_base_setting_connected_device_tv).text(bleDeviceList.get(0).name);
            // With no connected device, the name is greyed and the checkbox hidden; with one, the
            // name takes the theme text colour and the checkbox is shown.
            if (presenter.getConnectedDevice() == null) {
                $.id(R.id.bjy_base_setting_connected_device_tv).textColor(R.color.base_live_bluetooth_gray);
                $.id(R.id.bjy_base_setting_connected_checkbox).visibility(View.GONE);
            } else {
                $.id(R.id.bjy_base_setting_connected_device_tv).setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_window_main_text_color));
                $.id(R.id.bjy_base_setting_connected_checkbox).visibility(View.VISIBLE);
            }
        } else {
            // With no recent devices, both the name and the checkbox are hidden.
            $.id(R.id.bjy_base_setting_connected_device_tv).visibility(View.GONE);
            $.id(R.id.bjy_base_setting_connected_checkbox).visibility(View.GONE);
        }
        // The connect button is always selected and enabled, and it goes through the presenter,
        // which raises the router event.
        $.id(R.id.bjy_base_setting_connect_tv).setSelected(true);
        $.id(R.id.bjy_base_setting_connect_tv).enable(true);
        $.id(R.id.bjy_base_setting_connect_tv).clicked(v -> presenter.showBleDialog());
    }

    /**
     * Only the quality text, switch and tip stay visible in the PPT section.
     */
    private void updatePPTContainer() {
        $.id(R.id.bjy_base_setting_ppt_remark_text).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_ppt_remark_switch).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_ppt_show_type_text).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_ppt_show_type_switch).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_ppt_view_type_text).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_ppt_view_type_switch).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_student_preview_text).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_student_preview_switch).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_ppt_quality_text).visibility(View.VISIBLE);
        $.id(R.id.bjy_base_setting_ppt_quality_switch).visibility(View.VISIBLE);
        $.id(R.id.bjy_base_setting_ppt_quality_tip_text).visibility(View.VISIBLE);
    }

    /**
     * Hides the camera on/off and orientation rows; the quality switch stays as the base layout
     * sets it.
     */
    private void updateCameraContainer() {
        $.id(R.id.bjy_base_setting_camera_open_text).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_camera_open_switch).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_camera_orientation_text).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_camera_orientation_switch).visibility(View.GONE);
    }

    /**
     * The raise-hands, forbid-all, upload and download rows are hidden for every role.
     */
    private void updateRoomControlContainer() {
        $.id(R.id.bjy_base_setting_forbid_raise_hands_text).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_forbid_raise_hands_switch).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_forbid_all_text).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_forbid_all_switch).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_upload_load_text).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_upload_load_switch).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_download_load_text).visibility(View.GONE);
        $.id(R.id.bjy_base_setting_download_load_switch).visibility(View.GONE);
        // Students get the see-teacher switch and lose the mirror controls; for a teacher or
        // assistant these views keep the visibility set elsewhere.
        if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
            $.id(R.id.bjy_base_setting_see_teacher_text).visibility(View.VISIBLE);
            $.id(R.id.bjy_base_setting_see_teacher_switch).visibility(View.VISIBLE);

            $.id(R.id.bjy_base_setting_all_horizontal_mirror_text).visibility(View.GONE);
            $.id(R.id.bjy_base_setting_all_horizontal_mirror_open).visibility(View.GONE);
            $.id(R.id.bjy_base_setting_all_horizontal_mirror_close).visibility(View.GONE);
            $.id(R.id.bjy_base_setting_all_vertical_mirror_text).visibility(View.GONE);
            $.id(R.id.bjy_base_setting_all_vertical_mirror_open).visibility(View.GONE);
            $.id(R.id.bjy_base_setting_all_vertical_mirror_close).visibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes both room-control subscriptions after the base cleanup.
        RxUtils.dispose(disposableOfMirrorMode);
        RxUtils.dispose(disposableOfOtherStudentVideo);
    }
}
