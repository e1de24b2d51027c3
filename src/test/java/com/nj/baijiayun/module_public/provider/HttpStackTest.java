/*
 * Tests the app's shared HTTP setup against a local MockWebServer that is started fresh for each
 * test. Before each test the server's address goes into the "public.base_url" system property and
 * HttpManager is initialized with AppHttpConfig; after each test the property is cleared and the
 * server stops. The tests send requests through the Retrofit instance from NetMgr and inspect what
 * the server recorded: default query values, headers, token handling, error mapping, timeouts and
 * server-time sync through DateSyncInterceptor.
 */
package com.nj.baijiayun.module_public.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.lib_http.manager.NetMgr;
import com.nj.baijiayun.module_common.di.api.ApiServiceFactory;
import com.nj.baijiayun.module_public.BaseApp;
import com.nj.baijiayun.module_public.helper.ServerTimeManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpStackTest {

    /**
     * Retrofit endpoints used only to produce requests; the login path is the one the token checks
     * look at.
     */
    interface Api {
        @GET("api/course/list")
        Call<ResponseBody> list(@Query("limit") String limit);

        @GET("api/app/login")
        Call<ResponseBody> login();
    }

    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws IOException {
        server.start();
        // The property is set before init, so anything init reads from it already sees this
        // server; server.url("/") ends in a slash, which Retrofit needs to resolve relative paths
        // such as api/course/list.
        System.setProperty("public.base_url", server.url("/").toString());
        // Re-initializing in every test undoes the LongTimeoutHttpConfig that one test installs on
        // the same singleton.
        HttpManager.getInstance().init(new AppHttpConfig(true));
    }

    @After
    public void stop() throws IOException {
        System.clearProperty("public.base_url");
        server.shutdown();
    }

    /**
     * The reply is queued before execute so the server has something to answer with. takeRequest
     * returns the request as it arrived, after every interceptor ran, which is what the assertions
     * check.
     */
    private RecordedRequest call(Call<ResponseBody> call) throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        call.execute();
        return server.takeRequest();
    }

    @Test
    public void appStartSetsUpTheSharedRetrofit() {
        assertNotNull(BaseApp.getInstance());
        // assertSame checks identity, so all three entry points must hand out the one shared
        // Retrofit.
        assertSame(HttpManager.getInstance().getService(), NetMgr.getInstance().getClient());
        assertSame(HttpManager.getInstance().getService(), ApiServiceFactory.create().get());
    }

    @Test
    public void requestsGetDefaultsAndTokenOnlyWhenLoggedIn() throws Exception {
        Api api = NetMgr.getInstance().getClient().create(Api.class);
        // Retrofit drops a null @Query, so the "10" seen here is added by the client stack, not
        // the call.
        RecordedRequest list = call(api.list(null));
        assertEquals("10", list.getRequestUrl().queryParameter("limit"));
        assertNull(list.getRequestUrl().queryParameter("device_id"));
        assertNull(list.getHeader("Authorization"));
        assertEquals("ANDROID", list.getHeader("DeviceType"));
        // An explicit limit of "20" must survive, so the default only fills a missing value.
        assertEquals("20", call(api.list("20")).getRequestUrl().queryParameter("limit"));

        // commit() writes synchronously, so token "t1" is stored before the next request is built.
        BaseApp.getInstance().getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("token", "t1").commit();
        RecordedRequest login = call(api.login());
        // Only the presence of device_id is checked, not its value.
        assertTrue(login.getRequestUrl().queryParameterNames().contains("device_id"));
        assertEquals("Bearer t1", login.getHeader("Authorization"));
    }

    @Test
    public void failedResponsesFailTheCall() throws Exception {
        // Retrofit by itself returns a Response for a 500, so the IOException expected below must
        // be raised by the client stack this config builds.
        server.enqueue(new MockResponse().setResponseCode(500));
        try {
            NetMgr.getInstance().getClient().create(Api.class).list(null).execute();
            fail();
        } catch (IOException e) {
            assertEquals("HTTP 500 Server Error", e.getMessage());
        }
    }

    @Test
    public void longTimeoutConfigGivesSixtySeconds() {
        HttpManager.getInstance().init(new LongTimeoutHttpConfig(false));
        // Assumes the config gives Retrofit an OkHttpClient as its call factory.
        OkHttpClient client = (OkHttpClient) HttpManager.getInstance().getService().callFactory();
        assertEquals(60000, client.connectTimeoutMillis());
        assertEquals(60000, client.readTimeoutMillis());
        assertEquals(60000, client.writeTimeoutMillis());
    }

    @Test
    public void serverTimeComesFromTheFastestGoodDateHeader() throws Exception {
        // A bare client with only DateSyncInterceptor, so nothing else in the app stack affects
        // the server time.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new DateSyncInterceptor()).build();
        Request request = new Request.Builder().url(server.url("/")).build();
        server.enqueue(new MockResponse().setHeader("Date", "Wed, 01 Jan 2020 00:00:00 GMT"));
        // Responses are served in order: a good 2020 date, a 2015 date whose headers are held back
        // 400 ms, an unparseable date, and no Date header.
        server.enqueue(new MockResponse().setHeader("Date", "Thu, 01 Jan 2015 00:00:00 GMT").setHeadersDelay(400, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setHeader("Date", "not a date"));
        server.enqueue(new MockResponse());
        client.newCall(request).execute().close();
        long first = ServerTimeManager.getInstance().getServerTime();
        // 1577836800000 is the first Date header in epoch milliseconds; the 5 s margin allows for
        // time elapsed since the response.
        assertTrue(Math.abs(first - 1577836800000L) < 5000);
        for (int i = 0; i < 3; i++) client.newCall(request).execute().close();
        // The later responses, one five years off, one unparseable and one missing, must not move
        // the server time more than 5 s from the first value.
        assertFalse(Math.abs(ServerTimeManager.getInstance().getServerTime() - first) > 5000);
    }
}
