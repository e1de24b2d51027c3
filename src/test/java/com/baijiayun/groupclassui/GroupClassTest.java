/*
 * Robolectric tests of the group-class UI. Each test opens GroupClassActivity on one panel through
 * intent extras and drains the main looper. It then drives views and the router's event subjects,
 * and checks view state, toasts and emitted values. open sets the shared activity field that the
 * helpers read, so it must run first in every test. Lists and grids are measured and laid out by
 * hand, because rows exist only after layout.
 */
package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiahulian.common.cropperv2.ImagePickerActivity;
import com.baijiayun.groupclassui.dialog.StudyNoteDialog;
import com.baijiayun.groupclassui.dialog.TimerNoteDialog;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.window.multiupload.MultiUploadWindow;
import com.baijiayun.groupclassui.window.setting.SettingWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.listener.OnCountDownListener;
import com.baijiayun.livecore.models.LPBleDevice;
import com.baijiayun.livecore.models.LPStudyUserStatus;
import com.baijiayun.liveuibase.widgets.SettingSwitch;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupClassTest {
    private GroupClassActivity activity;

    /**
     * Extras follow the role as key/value pairs, so an odd count fails on extras[i + 1].
     * userNumber is fixed at 7, the id the mirror test later looks for.
     */
    private IRouter open(String what, String userType, String... extras) {
        Intent intent = new Intent().putExtra("open", what).putExtra("userType", userType).putExtra("userNumber", "7");
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        activity = Robolectric.buildActivity(GroupClassActivity.class, intent).setup().get();
        // setup() takes the activity to resumed, and idling runs the work it posted before the
        // router is read.
        idle();
        return activity.getRouter();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock; timed work
        // needs idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T> List<T> record(IRouter router, EventKey<T> key) {
        List<T> seen = new ArrayList<>();
        // Subscribing before an action captures what that action emits, and the returned list
        // keeps filling as events arrive.
        router.getSubjectByKey(key).subscribe(seen::add);
        return seen;
    }

    /**
     * Clicks one option of a switch row by its child position, then idles so that whatever the
     * click posted has run before the asserts.
     */
    private void choose(int switchId, int position) {
        ((ViewGroup) activity.findViewById(switchId)).getChildAt(position).performClick();
        idle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void teacherSetsPptCameraAndMirrors() {
        IRouter router = open("setting", "Teacher");
        List<Boolean> pptUpdates = record(router, EventKey.UpdatePPTView);
        // Position 1 is the smooth choice: it clears the origin-size flag and shows the smooth
        // tip. Position 0 sets the flag again.
        choose(R.id.bjy_base_setting_ppt_quality_switch, 1);
        assertFalse(LPConstants.SHOW_STATIC_PPT_ORIGIN_SIZE);
        assertEquals(activity.getString(R.string.setting_ppt_definition_switch_to_smooth_tip), ShadowToast.getTextOfLatestToast());
        choose(R.id.bjy_base_setting_ppt_quality_switch, 0);
        assertTrue(LPConstants.SHOW_STATIC_PPT_ORIGIN_SIZE);
        // Each choice emits the flag's new value once, so the two clicks give false and then true.
        assertEquals(Arrays.asList(false, true), pptUpdates);

        SettingSwitch camera = activity.findViewById(R.id.bjy_base_setting_camera_quality_switch);
        assertEquals(3, camera.getChildCount());
        assertEquals(1, camera.getCheckedPosition());
        choose(R.id.bjy_base_setting_camera_quality_switch, 2);
        assertEquals(LPConstants.LPResolutionType._720, router.getLiveRoom().getVideoDefinition());
        // Lowering the room's cap after the 720 choice makes the next pick refused, with a toast,
        // instead of applied.
        router.getLiveRoom().setMaxVideoDefinition(LPConstants.LPResolutionType.LOW);
        choose(R.id.bjy_base_setting_camera_quality_switch, 1);
        assertEquals("The room allows 240p at most", ShadowToast.getTextOfLatestToast());

        // Teachers do not get the see-teacher-only switch; the student test checks the reverse.
        assertEquals(View.GONE, visibility(R.id.bjy_base_setting_see_teacher_switch));
        activity.findViewById(R.id.bjy_base_setting_all_horizontal_mirror_open).performClick();
        activity.findViewById(R.id.bjy_base_setting_all_vertical_mirror_open).performClick();
        // Horizontal is opened and then closed while vertical stays open. User 7 ends up in the
        // vertical set only, each row's last clicked button is selected, and the last toast is the
        // horizontal close tip.
        activity.findViewById(R.id.bjy_base_setting_all_horizontal_mirror_close).performClick();
        idle();
        assertFalse(router.getLiveRoom().getSpeakQueueVM().getHorizontalMirrorModeSet().contains("7"));
        assertTrue(router.getLiveRoom().getSpeakQueueVM().getVerticalMirrorModeSet().contains("7"));
        assertTrue(activity.findViewById(R.id.bjy_base_setting_all_vertical_mirror_open).isSelected());
        assertTrue(activity.findViewById(R.id.bjy_base_setting_all_horizontal_mirror_close).isSelected());
        assertEquals(activity.getString(R.string.bjy_group_close_horizontal_mirror_mode_tip), ShadowToast.getTextOfLatestToast());

        List<Boolean> bleDialogs = record(router, EventKey.DisPlayBleDialog);
        // With no pen connected the device label is hidden, and the connect button asks for the
        // dialog by emitting true once.
        assertEquals(View.GONE, visibility(R.id.bjy_base_setting_connected_device_tv));
        activity.findViewById(R.id.bjy_base_setting_connect_tv).performClick();
        assertEquals(Collections.singletonList(true), bleDialogs);
    }

    @Test
    public void studentSeesTeacherOnlySwitchAndLastPen() {
        IRouter router = open("setting", "Student");
        assertEquals(View.VISIBLE, visibility(R.id.bjy_base_setting_see_teacher_switch));
        assertEquals(View.GONE, visibility(R.id.bjy_base_setting_all_vertical_mirror_open));
        choose(R.id.bjy_base_setting_see_teacher_switch, 0);
        // Position 0 turns on hiding of other students' video on the router.
        assertTrue(router.getSubjectValueByKey(EventKey.HideOtherStudentVideo, Boolean.class, false));
        // A change made on the room side moves the switch too, to position 1.
        router.getLiveRoom().disableOtherStudentVideo(false);
        idle();
        assertEquals(1, ((SettingSwitch) activity.findViewById(R.id.bjy_base_setting_see_teacher_switch)).getCheckedPosition());

        router.getLiveRoom().connectBleDevice(new LPBleDevice("Pen A"));
        // A fresh SettingWindow is committed synchronously, so its views exist for the next lines
        // and it shows the pen already connected.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.bjysc_group_class_panel, new SettingWindow()).commitNow();
        assertEquals("Pen A", ((TextView) activity.findViewById(R.id.bjy_base_setting_connected_device_tv)).getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.bjy_base_setting_connected_checkbox));
        // The new window's switch starts at position 0, not at the 1 the old window was moved to.
        assertEquals(0, ((SettingSwitch) activity.findViewById(R.id.bjy_base_setting_see_teacher_switch)).getCheckedPosition());
    }

    private RecyclerView grid() {
        // RecyclerView creates child views only during layout, so each call lays it out at 600×400
        // before children are counted; calling it again shows adapter changes.
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 400);
        return grid;
    }

    @Test
    public void uploadWindowTakesTextAndPickedImages() throws Exception {
        IRouter router = open("upload", "Student");
        MultiUploadWindow window = new MultiUploadWindow(activity);
        ViewGroup panel = activity.findViewById(R.id.bjysc_group_class_panel);
        panel.removeAllViews();
        panel.addView(window.getView());
        EditText text = activity.findViewById(R.id.et_question);
        // 301 characters are typed; the content is cut to 300 and the limit toast names 300.
        text.setText(String.join("", Collections.nCopies(301, "a")));
        assertEquals(300, window.getContent().length());
        assertEquals(activity.getString(R.string.bjysc_enter_limit_less, 300), ShadowToast.getTextOfLatestToast());

        assertEquals(1, grid().getChildCount());
        grid().getChildAt(0).findViewById(R.id.iv_add).performClick();
        // The add tile starts the picker activity, which is built by hand here and in turn asks
        // the system for content.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Uri first = Uri.parse("content://images/1");
        Uri second = Uri.parse("content://images/2");
        // Both URIs get readable bytes, three and one, so the window can copy them. The first
        // local file's length of 3 shows the bytes came through.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(first, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(second, new ByteArrayInputStream(new byte[]{4}));
        ClipData clip = ClipData.newRawUri("images", first);
        clip.addItem(new ClipData.Item(second));
        Intent chosen = new Intent();
        chosen.setClipData(clip);
        // Two ClipData items stand for a multiple selection. Both become local paths, and the grid
        // grows to two images plus the add tile.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, chosen);
        idle();
        List<String> local = window.getLocalImgPaths();
        assertEquals(2, local.size());
        assertEquals(3, new File(local.get(0)).length());
        assertEquals(3, grid().getChildCount());

        List<String> previews = record(router, EventKey.DisplayImgPreview);
        // Images sit in pick order from child 0, so tapping child 1 previews the second path.
        grid().getChildAt(1).findViewById(R.id.iv).performClick();
        assertEquals(Collections.singletonList(local.get(1)), previews);
        // Deleting the first image leaves one image and the add tile.
        grid().getChildAt(0).findViewById(R.id.iv_delete).performClick();
        idle();
        assertEquals(2, grid().getChildCount());

        window.setContent("answer");
        // Once uploaded, the window shows its text as a label instead of the editor, and one cell
        // whose delete button is invisible.
        window.setUploaded(true, false);
        window.refresh();
        idle();
        assertEquals(View.GONE, visibility(R.id.et_question));
        assertEquals("answer", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());
        assertEquals(1, grid().getChildCount());
        assertEquals(View.INVISIBLE, grid().getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
        // Back to not uploaded with no remote images, the grid is visible again and no local paths
        // remain.
        window.setUploaded(false);
        window.setRemoteImgPaths(Collections.emptyList());
        assertEquals(View.VISIBLE, visibility(R.id.recycler_view));
        assertTrue(window.getLocalImgPaths().isEmpty());
    }

    /**
     * leave, active and tutor are int flags where 1 means yes, as the statuses asserted below
     * show.
     */
    private static LPStudyUserStatus studier(int rank, String name, long duration, int leave, int active, int tutor) {
        LPStudyUserStatus status = new LPStudyUserStatus();
        status.rank = rank;
        status.userName = name;
        status.duration = duration;
        status.isLeave = leave;
        status.isActive = active;
        status.isTutor = tutor;
        return status;
    }

    @Test
    public void studyRankFollowsTheRouterList() {
        // The ranks extra holds name:seconds pairs separated by commas, which become the router's
        // two-entry list.
        IRouter router = open("rank", "Student", "ranks", "Li:3725,Wang:60");
        assertEquals(2, router.getSubjectValueByKey(EventKey.StudyRankList, (Class) List.class, null).size());
        View view = activity.getSupportFragmentManager().findFragmentByTag("rank").getView();
        ListView list = view.findViewById(R.id.listView);
        assertEquals(View.GONE, view.findViewById(R.id.layoutEmpty).getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1000);
        assertEquals(2, list.getChildCount());
        assertEquals("Wang", ((TextView) list.getChildAt(1).findViewById(R.id.tvStudyUserName)).getText().toString());
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, shown as 1:02:05.
        assertEquals("1:02:05", ((TextView) list.getChildAt(0).findViewById(R.id.tvStudyDuration)).getText().toString());

        // Each row covers one status branch: the first is a tutor (helping), the second is on
        // leave, the third is active (seat up) and the fourth is neither (seat down).
        router.getSubjectByKey(EventKey.StudyRankList).onNext(Arrays.asList(studier(1, "Li", 3725, 0, 1, 1),
                studier(2, "Wang", 60, 1, 1, 0), studier(3, "Zhao", 5, 0, 1, 0), studier(4, "Sun", 0, 0, 0, 0)));
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1000);
        assertEquals(4, list.getChildCount());
        String[] statuses = {activity.getString(R.string.bjysc_study_room_tutor_status_helping), activity.getString(R.string.bjysc_study_room_study_seat_leave),
                activity.getString(R.string.bjysc_study_room_study_seat_up), activity.getString(R.string.bjysc_study_room_study_seat_down)};
        for (int i = 0; i < 4; i++) {
            assertEquals(statuses[i], ((TextView) list.getChildAt(i).findViewById(R.id.tvStudyStatus)).getText().toString());
        }
        // A student on leave gets a disabled duration label.
        assertFalse(list.getChildAt(1).findViewById(R.id.tvStudyDuration).isEnabled());
        // Rank 1 gets a badge background, while rank 4 shows its number as text with no
        // background.
        assertNotNull(list.getChildAt(0).findViewById(R.id.tvRank).getBackground());
        assertEquals("4", ((TextView) list.getChildAt(3).findViewById(R.id.tvRank)).getText().toString());
        assertNull(list.getChildAt(3).findViewById(R.id.tvRank).getBackground());

        router.getSubjectByKey(EventKey.StudyRankList).onNext(Collections.emptyList());
        idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.layoutEmpty).getVisibility());
    }

    @Test
    public void studyRankOpenedEmptyShowsTheRanksThatFollow() {
        // Opened with no ranks, the empty layout shows. The list pushed afterwards fills the rows,
        // so the page follows the subject after it opens.
        IRouter router = open("rank", "Student");
        View view = activity.getSupportFragmentManager().findFragmentByTag("rank").getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.layoutEmpty).getVisibility());
        router.getSubjectByKey(EventKey.StudyRankList).onNext(Arrays.asList(studier(1, "Li", 60, 0, 1, 0)));
        idle();
        ListView list = view.findViewById(R.id.listView);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1000);
        assertEquals(1, list.getChildCount());
        assertEquals("Li", ((TextView) list.getChildAt(0).findViewById(R.id.tvStudyUserName)).getText().toString());
    }

    @Test
    public void studyNoteShowsAndClosesThroughConfirm() {
        // Title and content come from the extras, and tapping outside cannot close the dialog.
        open("note", "Student", "title", "Rules", "content", "Be quiet");
        StudyNoteDialog dialog = (StudyNoteDialog) activity.getSupportFragmentManager().findFragmentByTag("note");
        assertEquals("Rules", ((TextView) dialog.getView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Be quiet", ((TextView) dialog.getView().findViewById(R.id.tvContent)).getText().toString());
        assertFalse(shadowOf(dialog.getDialog()).isCancelableOnTouchOutside());
        // Confirm closes it: after the click and an idle, the dialog is no longer added.
        dialog.getView().findViewById(R.id.tvConfirm).performClick();
        idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void timedNoteCountsDownAndSizesItsButton() throws Exception {
        open("timer", "Student", "title", "Break", "content", "5 minutes");
        float density = activity.getResources().getDisplayMetrics().density;
        TimerNoteDialog shown = (TimerNoteDialog) activity.getSupportFragmentManager().findFragmentByTag("timer");
        // The default positive-button width is 140 dp, turned into pixels with the screen density.
        assertEquals(Math.round(140 * density), ((TextView) shown.getView().findViewById(R.id.tvPositive)).getMinWidth());
        assertEquals(View.GONE, shown.getView().findViewById(R.id.tvNegative).getVisibility());
        assertEquals(View.GONE, shown.getView().findViewById(R.id.cbNoRemind).getVisibility());
        assertEquals("Break", ((TextView) shown.getView().findViewById(R.id.tvNoteTitle)).getText().toString());
        // Each round sleeps 100 ms of real time and moves the main looper's clock by 100 ms. It
        // runs at most 80 rounds (8 s) and stops once the dialog is gone.
        for (int i = 0; i < 80 && shown.isAdded(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(shown.isAdded()); // closed after its count (5 s)

        List<String> events = new ArrayList<>();
        TimerNoteDialog dialog = new TimerNoteDialog();
        dialog.setHasTimer(true);
        // A count of 2 gives three ticks, 0/2, 1/2 and 2/2, and then the time-out.
        dialog.setTimerCount(2);
        dialog.setCountDownListener(new OnCountDownListener() {
            @Override
            public void onTimeCountDown(int tick, int total) {
                events.add(tick + "/" + total);
            }

            @Override
            public void onTimeOut() {
                events.add("out");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "timer2");
        // Same stepping as above, capped at 60 rounds (6 s), until the time-out is recorded.
        for (int i = 0; i < 60 && !events.contains("out"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(Arrays.asList("0/2", "1/2", "2/2", "out"), events);

        TimerNoteDialog plain = new TimerNoteDialog();
        // A width set directly is used as given, 99, with no density scaling, unlike the 140 dp
        // default.
        plain.setPositiveTextWidth(99);
        plain.show(activity.getSupportFragmentManager(), "timer3");
        idle();
        assertEquals(99, ((TextView) plain.getView().findViewById(R.id.tvPositive)).getMinWidth());
    }
}
