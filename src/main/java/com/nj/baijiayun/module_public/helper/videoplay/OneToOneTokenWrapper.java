/*
 * Read-only pair of a token and a room id that only Gson deserialization fills; a key that is
 * absent leaves the field null.
 */
package com.nj.baijiayun.module_public.helper.videoplay;

import com.google.gson.annotations.SerializedName;

/**
 * The token of a one-to-one class room.
 */
public class OneToOneTokenWrapper {
    @SerializedName("token")
    private String token;
    @SerializedName("room_id")
    private String roomId;

    public String getToken() {
        return token;
    }

    public String getRoomId() {
        return roomId;
    }
}
