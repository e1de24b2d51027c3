// Stand-in for the image picker (not served by a registry): opens ImagePickerActivity, which asks
// the system for up to maxCount images and hands them back as files.
package com.baijiahulian.common.cropperv2;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public class BJCommonImageCropHelper {
    static IBJyCommonImageCropCallback<List<ImageCropResult>> pending;

    public static void openImageMulti(Context context, int maxCount, ThemeConfig themeConfig,
                                      IBJyCommonImageCropCallback<List<ImageCropResult>> callback) {
        pending = callback;
        Intent intent = new Intent(context, ImagePickerActivity.class).putExtra(ImagePickerActivity.EXTRA_MAX_COUNT, maxCount);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
