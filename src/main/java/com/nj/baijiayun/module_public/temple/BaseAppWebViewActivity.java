/*
 * Web view screen whose content fragment is a WebViewFragment created from the intent extras
 * through FragmentUtils. Before the base onCreate runs, the window is switched to a translucent
 * pixel format and hardware acceleration is turned on. Activity results are handled by the base
 * class first and then forwarded to the inherited baseAppWebViewFragment field, if it is set.
 */
package com.nj.baijiayun.module_public.temple;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.nj.baijiayun.module_common.base.BaseWebViewActivity;
import com.nj.baijiayun.module_common.base.BaseFragment;
import com.nj.baijiayun.module_common.util.FragmentUtils;

public class BaseAppWebViewActivity extends BaseWebViewActivity {

    @Override
    public BaseFragment createFragment(Bundle extras) {
        return FragmentUtils.newFragment(extras, WebViewFragment.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field can be null, for example when no fragment has been attached yet, so forwarding
        // is skipped then.
        if (baseAppWebViewFragment != null) {
            baseAppWebViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Passing the same value as flag and mask sets hardware acceleration without touching any
        // other window flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
    }

}
