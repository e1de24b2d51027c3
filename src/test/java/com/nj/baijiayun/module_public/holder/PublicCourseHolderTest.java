/*
 * Renders PublicCourseBean rows through PublicCourseHolder in a real RecyclerView and checks
 * prices, sign-up count, title tags and the open-course play flow against a MockWebServer. start
 * brings the server up, points the public.base_url property at it and initialises HttpManager
 * before any row exists. stop clears the property and shuts the server down. show and settle are
 * shared helpers, and the teacher test uses hand-built views with TeacherListBinder.
 */
package com.nj.baijiayun.module_public.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.videoplayer.VideoPlayerActivity;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.util.GsonHelper;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.bean.PublicCourseBean;
import com.nj.baijiayun.module_public.bean.PublicTeacherBean;
import com.nj.baijiayun.module_public.helper.videoplay.VideoPlayHelper;
import com.nj.baijiayun.module_public.provider.AppHttpConfig;
import com.nj.baijiayun.module_public.widget.TagSpan;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicCourseHolderTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server and its own queue of
     * responses.
     */
    private final MockWebServer server = new MockWebServer();
    private AppCompatActivity activity;
    private RecyclerView list;

    @Before
    public void start() throws Exception {
        server.start();
        // Set before HttpManager.init; the request check in the play test shows that calls reach
        // this server.
        System.setProperty("public.base_url", server.url("/").toString());
        HttpManager.getInstance().init(new AppHttpConfig(false));
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    @After
    public void stop() throws Exception {
        // Cleared so later tests in the JVM do not see this server's address.
        System.clearProperty("public.base_url");
        server.shutdown();
    }

    /**
     * Sets a fresh adapter holding a single bean on each call and lays the list out at 720x1280 so
     * the row is created. It returns that row view, so a second call in one test replaces the
     * first row.
     */
    private View show(String json) {
        BaseRecyclerAdapter<PublicCourseBean> adapter = new BaseRecyclerAdapter<PublicCourseBean>()
                .register(PublicCourseBean.class, PublicCourseHolder.class);
        adapter.addAll(Collections.singletonList(GsonHelper.getGson().fromJson(json, PublicCourseBean.class)));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Always 30 rounds of a 50 ms sleep plus a main-looper idle, about 1.5 s, so results posted
     * back from other threads get delivered.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void rowShowsPricesSignUpAndTags() {
        // Price "0" shows the free label, and underlined price 99 shows as ¥99.00 with
        // strike-through. Sales of 12000 show abbreviated as 1万+, and the vip flag adds one
        // TagSpan before the title.
        View row = show("{\"id\":3,\"title\":\"Algebra\",\"price\":\"0\",\"underlined_price\":\"99\",\"course_type\":1,"
                + "\"sales_num\":12000,\"has_buy\":true,\"is_vip_course\":true}");
        assertEquals("免费", text(row, R.id.tv_price_discount));
        assertEquals("¥99.00", text(row, R.id.tv_price_unline));
        TextView underlined = row.findViewById(R.id.tv_price_unline);
        assertTrue((underlined.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_sign_up).getVisibility());
        assertEquals("1万+人已报名", text(row, R.id.public_tv_sign_up_num));
        Spanned title = (Spanned) ((TextView) row.findViewById(R.id.tv_course_name)).getText();
        assertEquals("会员 Algebra", title.toString());
        assertEquals(1, title.getSpans(0, title.length(), TagSpan.class).length);

        // Price "12.5" gets two decimals, ¥12.50, and underlined "0" hides the underlined price.
        // 9999 sales show in full though the count view is INVISIBLE, and has_coupon adds its own
        // tag before the title.
        row = show("{\"id\":4,\"title\":\"Open\",\"price\":\"12.5\",\"underlined_price\":\"0\",\"course_type\":7,"
                + "\"sales_num\":9999,\"has_coupon\":true}");
        assertEquals("¥12.50", text(row, R.id.tv_price_discount));
        assertEquals(View.GONE, row.findViewById(R.id.tv_price_unline).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_sign_up).getVisibility());
        assertEquals("9999人已报名", text(row, R.id.public_tv_sign_up_num));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.public_tv_sign_up_num).getVisibility());
        assertEquals("券 Open", text(row, R.id.tv_course_name));
    }

    @Test
    public void openCoursePlaysWithItsToken() throws Exception {
        // One queued reply: the token request gets tok-42, and its video_id parameter must carry
        // play_id 42.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"token\":\"tok-42\",\"video_id\":\"42\"}}"));
        show("{\"id\":4,\"course_type\":7,\"play_id\":42}").performClick();
        // The loading dialog is already up when performClick returns, before any reply.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertEquals("42", server.takeRequest().getRequestUrl().queryParameter("video_id"));
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayHelper.ACTION_PLAY, play.getAction());
        assertEquals("tok-42", play.getStringExtra("token"));
        assertEquals(7, play.getIntExtra("course_type", 0));
        // The dialog is gone once the reply is handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The implicit ACTION_PLAY intent must resolve to VideoPlayerActivity through the package
        // manager.
        ComponentName player = play.resolveActivity(activity.getPackageManager());
        assertEquals(VideoPlayerActivity.class.getName(), player.getClassName());
        // Starting the player with that intent shows the token in the text of its first content
        // child.
        Activity screen = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        TextView shown = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shown.getText().toString().contains("token: tok-42"));
    }

    @Test
    public void failedTokenRequestShowsTheError() throws Exception {
        // A 500 reply: the toast carries the HTTP error text, and the dialog still closes.
        server.enqueue(new MockResponse().setResponseCode(500));
        show("{\"id\":4,\"course_type\":7,\"play_id\":42}").performClick();
        settle();
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void teacherSlotsShowUpToTheirCount() {
        // Two name and avatar slots with generated ids, passed to bindTeachers as parallel arrays.
        FrameLayout root = new FrameLayout(activity);
        int[] names = new int[2];
        int[] avatars = new int[2];
        for (int i = 0; i < 2; i++) {
            TextView name = new TextView(activity);
            name.setId(names[i] = View.generateViewId());
            android.widget.ImageView avatar = new android.widget.ImageView(activity);
            avatar.setId(avatars[i] = View.generateViewId());
            root.addView(name);
            root.addView(avatar);
        }
        BaseViewHolder holder = new BaseViewHolder(root);
        List<PublicTeacherBean> three = Arrays.asList(GsonHelper.getGson().fromJson("[{\"name\":\"Li\"},{\"name\":\"Wang\"},{\"name\":\"Zhao\"}]", PublicTeacherBean[].class));
        // Three teachers into two slots: slot i gets teacher i, so slot 1 shows Wang and the third
        // teacher has no slot.
        TeacherListBinder.bindTeachers(holder, three, names, avatars);
        assertEquals("Wang", ((TextView) root.findViewById(names[1])).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(avatars[1]).getVisibility());
        // One teacher: slot 0 stays visible, and slot 1 turns INVISIBLE rather than GONE.
        TeacherListBinder.bindTeachers(holder, three.subList(0, 1), names, avatars);
        assertEquals(View.VISIBLE, root.findViewById(names[0]).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(names[1]).getVisibility());
        // An empty list hides every slot.
        TeacherListBinder.bindTeachers(holder, Collections.emptyList(), names, avatars);
        assertEquals(View.INVISIBLE, root.findViewById(avatars[0]).getVisibility());
        // All slots are filled first, so the null call below must hide them, treating null like an
        // empty list.
        TeacherListBinder.bindTeachers(holder, three, names, avatars);
        TeacherListBinder.bindTeachers(holder, null, names, avatars);
        assertEquals(View.INVISIBLE, root.findViewById(names[0]).getVisibility());
    }
}
