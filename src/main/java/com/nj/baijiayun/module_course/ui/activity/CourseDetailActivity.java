/*
 * Fills the whole screen with a CourseCommentFragment and passes it the course id taken from the
 * launching intent.
 */
package com.nj.baijiayun.module_course.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nj.baijiayun.module_course.ui.fragment.CourseCommentFragment;

/**
 * The course detail route: shows the comments of the course "courseId".
 */
@Route(path = "/course/detail")
public class CourseDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CourseCommentFragment fragment = new CourseCommentFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        // Runs after commitNow has attached the fragment. An intent without a courseId extra
        // passes 0 as the id.
        fragment.setTargetId(getIntent().getIntExtra("courseId", 0));
    }
}
