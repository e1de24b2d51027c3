/*
 * Stores a context and a text, and create() builds a short toast centred on screen without showing
 * it, so the caller must call show(). The text is null until setText is called.
 */
package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Builds a toast in the middle of the screen.
 */
public class ToastUtil {
    private final Context context;
    private String text;

    public ToastUtil(Context context) {
        this.context = context;
    }

    public ToastUtil setText(String text) {
        this.text = text;
        return this;
    }

    public Toast create() {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
