/*
 * Web view fragment that shows the comment page for one course and sends the course id as the "id"
 * request parameter. Loading waits until setTargetId supplies an id. The page reloads whenever the
 * comment-success bus event carries that same id.
 */
package com.nj.baijiayun.module_course.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_public.helper.WebUrlHelper;
import com.nj.baijiayun.module_public.temple.BaseWebViewFragment;

import java.util.Map;

public class CourseCommentFragment extends BaseWebViewFragment {
    private String targetId;

    public void setTargetId(int targetId) {
        this.targetId = String.valueOf(targetId);
        loadUrl();
    }

    @Override
    public Map<String, String> getParams(Map<String, String> params) {
        params.put("id", targetId);
        super.getParams(params);
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrlHelper.getCourseCommentUrl();
    }

    @Override
    public void registerListener() {
        super.registerListener();
        // reload when a comment for this course was posted successfully
        LiveDataBus.get().with("comment_status_success", Integer.class).observe(this, (courseId) -> {
            // The bus delivers an Integer while targetId is a String, so the value is converted
            // before comparing; for example, 42 matches "42".
            if (courseId != null && String.valueOf(courseId).equals(targetId)) {
                loadUrl();
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getWebView().setBackground(null);
    }

    @Override
    public void loadUrl() {
        // Skips loading until setTargetId has run, so this path never requests the page without an
        // id.
        if (targetId == null) {
            return;
        }
        super.loadUrl();
    }
}
