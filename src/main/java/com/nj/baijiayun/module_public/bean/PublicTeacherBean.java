/*
 * Teacher name and avatar as Gson reads them from the server's JSON; keys that are absent stay
 * null.
 */
package com.nj.baijiayun.module_public.bean;

import com.google.gson.annotations.SerializedName;

public class PublicTeacherBean {
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private String avatar;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
