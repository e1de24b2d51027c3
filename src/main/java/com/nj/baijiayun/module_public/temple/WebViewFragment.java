/*
 * Lets a web page in this fragment pick files. The chrome client keeps the page's file callback
 * and opens the system chooser. onActivityResult answers that callback once and then clears it.
 */
package com.nj.baijiayun.module_public.temple;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A web page whose URL is the "url" argument; its file choosers are answered through
 * onActivityResult.
 */
public class WebViewFragment extends BaseWebViewFragment {
    /**
     * Marks a result as the file chooser's, so results of other requests leave the callback alone.
     */
    private static final int REQUEST_FILE = 1001;
    private ValueCallback<Uri[]> fileCallback;

    @Override
    public String getUrl() {
        // Null when the fragment has no arguments or no "url" entry.
        return getArguments() == null ? null : getArguments().getString("url");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Replaces any chrome client set on the WebView before this point.
        getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
                fileCallback = callback;
                startActivityForResult(params.createIntent(), REQUEST_FILE);
                // True tells the WebView the chooser is handled here, so fileCallback must later
                // receive a value.
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE && fileCallback != null) {
            // A cancelled pick or an empty result gives null; a picked file gives the single Uri
            // from getData.
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Cleared so a later result with the same request code cannot answer the same callback
            // twice.
            fileCallback = null;
        }
    }
}
