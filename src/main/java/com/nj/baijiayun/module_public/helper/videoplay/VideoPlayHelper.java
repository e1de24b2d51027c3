/*
 * Starts playback through an implicit intent that carries the token, both ids and the course type
 * as extras.
 */
package com.nj.baijiayun.module_public.helper.videoplay;

import android.content.Intent;

import com.nj.baijiayun.module_public.BaseApp;

/**
 * Hands a playback token to the video player (another app on the device).
 */
public class VideoPlayHelper {
    public static final String ACTION_PLAY = "com.nj.baijiayun.action.PLAY_VIDEO";

    public static void playVideo(BjyTokenWrapperBean data, int courseType) {
        Intent intent = new Intent(ACTION_PLAY)
                .putExtra("token", data.getToken())
                .putExtra("video_id", data.getVideoId())
                .putExtra("room_id", data.getRoomId())
                .putExtra("course_type", courseType)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The application context is not an activity, so the intent needs FLAG_ACTIVITY_NEW_TASK
        // to start one.
        BaseApp.getInstance().startActivity(intent);
    }
}
