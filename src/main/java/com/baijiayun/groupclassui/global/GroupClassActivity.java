/*
 * Builds the group-class screen from its launch extras. It wraps a LiveRoom for the given user in
 * a Router, which child windows fetch through getRouter. A subscription turns reminder messages
 * into short toasts until onDestroy disposes it. The "open" extra then picks at most one panel or
 * dialog to show. The router must exist before any window is built, because InteractiveBaseWindow
 * asks the activity for it in its constructor.
 */
package com.baijiayun.groupclassui.global;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.dialog.StudyNoteDialog;
import com.baijiayun.groupclassui.dialog.StudyRankDialog;
import com.baijiayun.groupclassui.dialog.TimerNoteDialog;
import com.baijiayun.groupclassui.window.multiupload.MultiUploadWindow;
import com.baijiayun.groupclassui.window.setting.SettingWindow;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.OnCountDownListener;
import com.baijiayun.livecore.models.LPStudyRoomNote;
import com.baijiayun.livecore.models.LPStudyUserStatus;
import com.baijiayun.livecore.models.LPUserModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The group-class screen: the room of the user given by the extras "userNumber" and "userType"
 * (Student, Teacher or Assistant), its router, and what the extra "open" names: "setting" (the
 * panel), "upload" (the answer window), "rank", "note" or "timer" (the dialogs). The rank list
 * comes from the extra "ranks" ("name:seconds,...", in rank order); a timed note closes when its
 * count runs out. Reminders are shown as toasts.
 */
public class GroupClassActivity extends AppCompatActivity implements RouterListener {
    private IRouter router;
    private Disposable reminders;

    @Override
    public IRouter getRouter() {
        return router;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("userType");
        // A missing userNumber extra becomes the text "null" through String.valueOf; a missing
        // userType means Student.
        router = new Router(new LiveRoom(new LPUserModel(String.valueOf(getIntent().getStringExtra("userNumber")),
                type == null ? LPUserModel.Type.Student : LPUserModel.Type.valueOf(type))));
        setContentView(R.layout.bjysc_activity_group_class);
        // ReminderMessage does not keep values, so only messages sent after this subscription are
        // toasted.
        reminders = router.getSubjectByKey(EventKey.ReminderMessage)
                .subscribe(message -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
        // String.valueOf turns a missing extra into "null", which matches no branch, so nothing
        // extra opens.
        String open = String.valueOf(getIntent().getStringExtra("open"));
        if (open.equals("setting")) {
            // commitNow attaches the panel fragment before onCreate returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.bjysc_group_class_panel, new SettingWindow()).commitNow();
        } else if (open.equals("upload")) {
            ((FrameLayout) findViewById(R.id.bjysc_group_class_panel)).addView(new MultiUploadWindow(this).getView());
        } else if (open.equals("rank")) {
            List<LPStudyUserStatus> ranks = new ArrayList<>();
            // For example "Ann:120,Bob:x:90" gives Ann rank 1 with 120 and "Bob:x" rank 2 with 90,
            // because the name ends at the last colon. Entries without a colon are skipped and
            // take no rank, and a missing extra gives an empty list. A non-number after the last
            // colon throws NumberFormatException.
            for (String entry : String.valueOf(getIntent().getStringExtra("ranks")).split(",")) {
                if (!entry.contains(":")) continue;
                LPStudyUserStatus status = new LPStudyUserStatus();
                status.rank = ranks.size() + 1;
                status.userName = entry.substring(0, entry.lastIndexOf(':'));
                status.duration = Long.parseLong(entry.substring(entry.lastIndexOf(':') + 1));
                ranks.add(status);
            }
            // StudyRankList keeps its value, so the list published here is what the next line
            // reads back; reading before publishing would give the empty default.
            router.getSubjectByKey(EventKey.StudyRankList).onNext(ranks);
            StudyRankDialog dialog = new StudyRankDialog();
            dialog.setStudyRankList(router.getSubjectValueByKey(EventKey.StudyRankList, (Class) List.class, new ArrayList<>()));
            dialog.show(getSupportFragmentManager(), "rank");
        } else if (open.equals("note")) {
            StudyNoteDialog dialog = new StudyNoteDialog();
            dialog.setStudyRoomNote(new LPStudyRoomNote(getIntent().getStringExtra("title"), getIntent().getStringExtra("content")));
            dialog.show(getSupportFragmentManager(), "note");
        } else if (open.equals("timer")) {
            TimerNoteDialog dialog = new TimerNoteDialog();
            dialog.setTitle(getIntent().getStringExtra("title"));
            dialog.setContent(getIntent().getStringExtra("content"));
            dialog.setHasTimer(true);
            // Only the timeout matters here: it closes the dialog, and the per-tick callback does
            // nothing.
            dialog.setCountDownListener(new OnCountDownListener() {
                @Override
                public void onTimeCountDown(int tick, int total) {
                }

                @Override
                public void onTimeOut() {
                    dialog.dismissAllowingStateLoss();
                }
            });
            dialog.show(getSupportFragmentManager(), "timer");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the toast subscription so the bus stops calling into this activity.
        reminders.dispose();
    }
}
