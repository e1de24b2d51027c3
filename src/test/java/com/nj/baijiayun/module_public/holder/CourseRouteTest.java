/*
 * Binds one PublicCourseBean with id 9 and course_type 1 through PublicCourseHolder, then clicks
 * the row. The test then checks that CourseDetailActivity was started with courseId 9. The started
 * activity is looked for only after repeated main-looper drains.
 */
package com.nj.baijiayun.module_public.holder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.nj.baijiayun.module_common.util.GsonHelper;
import com.nj.baijiayun.module_course.ui.activity.CourseDetailActivity;
import com.nj.baijiayun.module_public.bean.PublicCourseBean;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Alone in its class: ARouter is set up once per process, with the first application.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseRouteTest {

    @Test
    public void otherCourseOpensCourseDetailThroughTheInterceptor() throws Exception {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        BaseRecyclerAdapter<PublicCourseBean> adapter = new BaseRecyclerAdapter<PublicCourseBean>()
                .register(PublicCourseBean.class, PublicCourseHolder.class);
        adapter.addAll(Collections.singletonList(GsonHelper.getGson().fromJson("{\"id\":9,\"course_type\":1}", PublicCourseBean.class)));
        // The holder is created and bound straight from the adapter with a throwaway FrameLayout
        // parent, so no RecyclerView layout is needed.
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        holder.getConvertView().performClick();
        // Always 30 rounds of a 50 ms sleep plus a main-looper idle, 1.5 s in all, before the
        // started activity is looked for.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getNextStartedActivity gives null if nothing was started, and the next line then fails
        // with NullPointerException.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(9, detail.getIntExtra("courseId", 0));
    }
}
