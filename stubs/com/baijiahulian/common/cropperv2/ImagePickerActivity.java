// Stand-in for the image picker's screen (not served by a registry): asks the system for images,
// several at once, copies up to maxCount of them into the cache as files and hands those to the
// pending callback; a cancel goes to onCancel, an unreadable image to onFail.
package com.baijiahulian.common.cropperv2;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends Activity {
    static final String EXTRA_MAX_COUNT = "maxCount";
    private static final int REQUEST_IMAGES = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), REQUEST_IMAGES);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IBJyCommonImageCropCallback<List<ImageCropResult>> callback = BJCommonImageCropHelper.pending;
        BJCommonImageCropHelper.pending = null;
        finish();
        if (callback == null) return;
        if (resultCode != RESULT_OK || data == null) {
            callback.onCancel();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = getIntent().getIntExtra(EXTRA_MAX_COUNT, uris.size());
        List<ImageCropResult> results = new ArrayList<>();
        try {
            for (Uri uri : uris.subList(0, Math.min(max, uris.size()))) {
                File file = new File(getCacheDir(), "picked_" + System.nanoTime() + ".img");
                try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) out.write(buffer, 0, read);
                }
                results.add(new ImageCropResult(file.getAbsolutePath()));
            }
        } catch (IOException | RuntimeException e) {
            callback.onFail(-1, e.getMessage(), e);
            return;
        }
        callback.onSuccess(results);
    }
}
