/*
 * Checks the app's web pages and the JSON models they exchange. CourseDetailActivity is expected
 * to load its course's comment page and to reload it only when a "comment_status_success" bus
 * event carries its own course id. BaseAppWebViewActivity is expected to load its "url" extra and
 * to pass a picked file back to the page's file-chooser callback. The remaining tests parse JS
 * action messages and token responses with the shared Gson to check defaults and field names.
 */
package com.nj.baijiayun.module_public.temple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_common.util.GsonHelper;
import com.nj.baijiayun.module_course.ui.activity.CourseDetailActivity;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.helper.share_login.ShareInfo;
import com.nj.baijiayun.module_public.helper.videoplay.res.BjyTokensRes;
import com.nj.baijiayun.module_public.helper.videoplay.res.OneToOneTokenRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void courseCommentsLoadAndReloadOnlyForThisCourse() {
        // setup() runs the activity through create, start and resume, so the web view has already
        // loaded by the first assert.
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("courseId", 7)).setup().get();
        WebView webView = activity.findViewById(R.id.public_web_view);
        assertEquals("http://127.0.0.1:8080/h5/course/comment?id=7", shadowOf(webView).getLastLoadedUrl());
        // A blank page makes a later reload visible as a change in the last loaded URL.
        webView.loadUrl("about:blank");
        // Id 8 belongs to another course, so the URL must stay about:blank; idling the main looper
        // runs anything the observer posted.
        LiveDataBus.get().with("comment_status_success", Integer.class).setValue(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        // Id 7 matches the intent extra, so the comment URL is loaded again.
        LiveDataBus.get().with("comment_status_success", Integer.class).setValue(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:8080/h5/course/comment?id=7", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void webPageLoadsItsUrlAndGetsFileChooserResults() {
        BaseAppWebViewActivity activity = Robolectric.buildActivity(BaseAppWebViewActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:8080/h5/about")).setup().get();
        WebView webView = activity.findViewById(R.id.public_web_view);
        assertEquals("http://127.0.0.1:8080/h5/about", shadowOf(webView).getLastLoadedUrl());

        // A one-slot array lets the lambda store the result, since Java lambdas cannot assign
        // local variables.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
        // Calls the chrome client the way a page's file input would; the params object returns
        // ACTION_GET_CONTENT from createIntent.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        });
        // The activity is expected to start the picker for a result, and that intent's action is
        // checked here.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivering RESULT_OK with a content URI stands for a picked file, which must reach the
        // callback as the array's first element.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertEquals(Uri.parse("content://files/1"), chosen[0][0]);
    }

    @Test
    public void jsMessagesParseWithDefaults() {
        JsActionDataBean pay = GsonHelper.getGson().fromJson("{\"name\":\"pay\",\"params\":{\"num\":0,\"show_app_title\":1,"
                + "\"photoType\":2,\"share_url\":\"h5/share/1\",\"share_title\":\"T\"}}", JsActionDataBean.class);
        assertTrue(pay.isPay());
        // JSON "num":0 still reads back as 1, so a zero count is replaced by 1.
        assertEquals(1, pay.getParams().getNum());
        assertTrue(pay.getParams().isShowAppTitle());
        // show_app_title 1 gives true, while photoType 2 gives false.
        assertFalse(pay.getParams().isPhotoType());
        ShareInfo share = pay.getParams().toShareInfo();
        assertEquals("http://127.0.0.1:8080/h5/share/1", share.getUrl());
        assertEquals("T", share.getTitle());

        // "Pay" with a capital letter is not a pay action, so the name match is case-sensitive.
        JsActionDataBean other = GsonHelper.getGson().fromJson("{\"name\":\"Pay\"}", JsActionDataBean.class);
        assertFalse(other.isPay());
        // With no params object, getParams() still returns defaults: num 1 and a null share URL,
        // so no prefix is added to a missing URL.
        assertEquals(1, other.getParams().getNum());
        assertNull(other.getParams().toShareInfo().getUrl());
    }

    @Test
    public void tokenResponsesParse() {
        // BjyTokensRes reads data.token; OneToOneTokenRes maps the snake_case room_id to
        // getRoomId, and its code field may be absent.
        assertEquals("t1", GsonHelper.getGson().fromJson("{\"code\":200,\"data\":{\"token\":\"t1\"}}", BjyTokensRes.class).getData().getToken());
        assertEquals("r2", GsonHelper.getGson().fromJson("{\"data\":{\"room_id\":\"r2\"}}", OneToOneTokenRes.class).getData().getRoomId());
    }
}
