// Stand-in for the video/live player SDK's screen (not served by a registry): takes the app's play
// intent and shows as plain text what it was handed; it plays nothing.
package com.baijiayun.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class VideoPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        text.setText("token: " + intent.getStringExtra("token")
                + "\nvideo id: " + intent.getStringExtra("video_id")
                + "\nroom id: " + intent.getStringExtra("room_id")
                + "\ncourse type: " + intent.getIntExtra("course_type", 0));
        setContentView(text);
    }
}
