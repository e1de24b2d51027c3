/*
 * Read-only holder that Gson fills from a token response. VideoPlayHelper copies all three of its
 * values into the play intent as extras.
 */
package com.nj.baijiayun.module_public.helper.videoplay;

import com.google.gson.annotations.SerializedName;

/**
 * A playback token and the video or room it opens.
 */
public class BjyTokenWrapperBean {
    @SerializedName("token")
    private String token;
    @SerializedName("video_id")
    private String videoId;
    @SerializedName("room_id")
    private String roomId;

    public String getToken() {
        return token;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getRoomId() {
        return roomId;
    }
}
