/*
 * Loads an H5 page, built from getUrl() plus query parameters, into a JavaScript-enabled WebView.
 * BaseFragment's processLogic runs after initView and triggers the first load. loadUrl returns
 * without loading while the WebView is unset or getUrl() is null. Subclasses add parameters by
 * overriding getParams and calling super so the token is kept.
 */
package com.nj.baijiayun.module_public.temple;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nj.baijiayun.module_common.base.BaseFragment;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.helper.AccountManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An H5 page: loads getUrl() with the query parameters of getParams into its WebView. A loadUrl
 * before the view exists is done when the view is created.
 */
public abstract class BaseWebViewFragment extends BaseFragment {
    private WebView webView;

    public abstract String getUrl();

    /**
     * Adds the user's token when logged in.
     */
    public Map<String, String> getParams(Map<String, String> params) {
        String token = AccountManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            // Only a non-empty token is added, so the URL of a logged-out user carries no token
            // parameter.
            params.put("token", token);
        }
        return params;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.public_fragment_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View view) {
        webView = view.findViewById(R.id.public_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void processLogic() {
        loadUrl();
    }

    public void loadUrl() {
        if (webView == null || getUrl() == null) {
            return;
        }
        Uri.Builder url = Uri.parse(getUrl()).buildUpon();
        // Parameters keep the order in which getParams put them and are URL-encoded; e.g. page?a=1
        // with token t becomes page?a=1&token=t.
        for (Map.Entry<String, String> param : getParams(new LinkedHashMap<>()).entrySet()) {
            url.appendQueryParameter(param.getKey(), param.getValue());
        }
        webView.loadUrl(url.build().toString());
    }
}
