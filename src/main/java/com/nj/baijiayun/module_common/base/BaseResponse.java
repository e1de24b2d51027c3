package com.nj.baijiayun.module_common.base;

import com.google.gson.annotations.SerializedName;

/**
 * The server's JSON envelope: a status code, a message and the data payload.
 */
public class BaseResponse<T> {
    /**
     * Gson fills these fields by reflection. A missing "code" gives 0, and a missing "msg" or
     * "data" gives null.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
