/*
 * Holds the device check's state for the activity and its fragments. That state is the current
 * step, four pass/fail results and the network type text. LiveData carries earphone plugging,
 * network kind, measured speeds and the device IP. A receiver registered on the application in the
 * constructor, and unregistered in onCleared, feeds earphoneState and netState. uploadNetTest and
 * downloadTest each time one transfer to the speed-test server on a new thread and post the result
 * in Mbps through mbps.
 */
package com.baijiayun.liveuibase.devicetesting;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.baijiayun.liveuibase.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The device check's shared state: the step, each device's result, and the network test, whose
 * speeds come from real transfers with the speed-test server. Its URL is a setting: the system
 * property devicetesting.speed_url, by default a server on this machine. netState follows
 * connectivity changes (not the sticky state delivered at registration) and earphoneState headset
 * plugging.
 */
public class DeviceTestingViewModel extends AndroidViewModel {

    public enum TestStep {Start, TestCamera, TestSpeaker, TestMic, TestEnd}

    public enum NetState {None, Mobile, Wifi}

    private final MutableLiveData<TestStep> testStepChange = new MutableLiveData<>();
    private final MutableLiveData<Boolean> earphoneState = new MutableLiveData<>(false);
    private final MutableLiveData<NetState> netState = new MutableLiveData<>();
    private final MutableLiveData<Float> uploadSpeed = new MutableLiveData<>();
    private final MutableLiveData<Float> downloadSpeed = new MutableLiveData<>();
    private final MutableLiveData<String> netIp = new MutableLiveData<>();
    private final OkHttpClient client = new OkHttpClient();
    private TestStep testStep;
    private boolean repeatCheck;
    private boolean netResult;
    private boolean cameraResult;
    private boolean speakerResult;
    private boolean micResult;
    private String netType;

    /**
     * Registered without a handler, so it runs on the main thread and can use setValue directly.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // The headset broadcast is sticky, so the last plug state arrives right after
                // registration and sets the initial value; state 1 means plugged in.
                earphoneState.setValue(intent.getIntExtra("state", 0) == 1);
            } else if (!isInitialStickyBroadcast()) {
                // Any state other than none or Wi-Fi counts as Mobile.
                int state = NetworkUtils.getNetworkState(context);
                NetState now = state == NetworkUtils.NETWORK_NONE ? NetState.None
                        : state == NetworkUtils.NETWORK_WIFI ? NetState.Wifi : NetState.Mobile;
                // Posting only on change keeps observers from seeing repeats; the first real
                // change always posts, since the value starts as null.
                if (now != netState.getValue()) {
                    netState.setValue(now);
                }
            }
        }
    };

    public DeviceTestingViewModel(@NonNull Application application) {
        super(application);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        // The application outlives this view model, so the receiver must be unregistered in
        // onCleared.
        application.registerReceiver(receiver, filter);
    }

    @Override
    protected void onCleared() {
        getApplication().unregisterReceiver(receiver);
    }

    public static String getSpeedTestUrl() {
        // Read on every call; the paths upload and download are appended directly, so a configured
        // URL must end with a slash.
        return System.getProperty("devicetesting.speed_url", "http://127.0.0.1:8090/");
    }

    public LiveData<TestStep> getTestStepChange() {
        return testStepChange;
    }

    public LiveData<Boolean> getEarphoneState() {
        return earphoneState;
    }

    public LiveData<NetState> getNetState() {
        return netState;
    }

    public LiveData<Float> getUploadSpeed() {
        return uploadSpeed;
    }

    public LiveData<Float> getDownloadSpeed() {
        return downloadSpeed;
    }

    public LiveData<String> getNetIp() {
        return netIp;
    }

    public TestStep getTestStep() {
        return testStep;
    }

    public void setTestStep(TestStep testStep) {
        // The field is set before posting so getTestStep already returns the new step. postValue
        // works from any thread but delivers later, and two posts before the main thread runs
        // deliver only the last.
        this.testStep = testStep;
        testStepChange.postValue(testStep);
    }

    public boolean isRepeatCheck() {
        return repeatCheck;
    }

    public void setRepeatCheck(boolean repeatCheck) {
        this.repeatCheck = repeatCheck;
    }

    public boolean getNetResult() {
        return netResult;
    }

    public void setNetResult(boolean netResult) {
        this.netResult = netResult;
    }

    public boolean getCameraResult() {
        return cameraResult;
    }

    public void setCameraResult(boolean cameraResult) {
        this.cameraResult = cameraResult;
    }

    public boolean getSpeakerResult() {
        return speakerResult;
    }

    public void setSpeakerResult(boolean speakerResult) {
        this.speakerResult = speakerResult;
    }

    public boolean getMicResult() {
        return micResult;
    }

    public void setMicResult(boolean micResult) {
        this.micResult = micResult;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    /**
     * Megabits per second for bytes moved in the given nanoseconds, to two decimals.
     */
    static float mbps(long bytes, long nanos) {
        // Bytes × 8 gives bits, and bits divided by nanoseconds is gigabits per second. × 1000
        // makes Mbps, and rounding after × 100 then ÷ 100 keeps two decimals: 1,250,000 bytes in
        // 1,000,000,000 ns gives 10.0. Math.max avoids dividing by zero, and zero bytes gives 0.
        return Math.round(bytes * 8 * 1000f / Math.max(nanos, 1) * 100) / 100f;
    }

    /**
     * Sends the file to the speed-test server and posts the upload speed (0 when it fails).
     */
    public void uploadNetTest(String filePath) {
        File file = new File(filePath);
        // Runs off the main thread because execute blocks; the timing includes connecting and
        // waiting for the reply, not just sending.
        new Thread(() -> {
            Request request = new Request.Builder().url(getSpeedTestUrl() + "upload")
                    .post(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
            long start = System.nanoTime();
            long bytes = 0;
            try (Response response = client.newCall(request).execute()) {
                // Bytes count only on a successful reply, so a rejected upload reports 0 whatever
                // was sent.
                if (response.isSuccessful()) bytes = file.length();
            } catch (IOException ignored) {
                // a failed transfer still posts its speed, so the network test ends
            }
            uploadSpeed.postValue(mbps(bytes, System.nanoTime() - start));
        }, "upload-net-test").start();
    }

    /**
     * Posts this device's IP, then fetches the speed-test server's download into the file and posts
     * the download speed.
     */
    public void downloadTest(String filePath) {
        // Posted at once, before the transfer starts.
        netIp.postValue(NetworkUtils.getIPAddress(getApplication()));
        new Thread(() -> {
            Request request = new Request.Builder().url(getSpeedTestUrl() + "download").build();
            long start = System.nanoTime();
            long bytes = 0;
            // The output file is opened even when the reply is an error, so it is created or
            // emptied whenever the request itself completes.
            try (Response response = client.newCall(request).execute();
                 OutputStream out = new FileOutputStream(filePath)) {
                if (response.isSuccessful()) {
                    InputStream in = response.body().byteStream();
                    byte[] buffer = new byte[64 * 1024];
                    // bytes grows after each write, so a transfer cut off midway still reports the
                    // speed of what arrived.
                    for (int read; (read = in.read(buffer)) != -1; bytes += read) {
                        out.write(buffer, 0, read);
                    }
                }
            } catch (IOException ignored) {
                // a failed transfer still posts its speed, from the bytes it moved
            }
            downloadSpeed.postValue(mbps(bytes, System.nanoTime() - start));
        }, "download-net-test").start();
    }
}
