/*
 * Creates a loading dialog the user cannot cancel; the caller must show and dismiss it.
 */
package com.nj.baijiayun.module_common.util;

import android.content.Context;

import com.nj.baijiayun.module_common.widget.dialog.IosLoadingDialog;

public class DialogUtil {

    public static IosLoadingDialog createLoadingDialog(Context context) {
        return new IosLoadingDialog(context);
    }
}
