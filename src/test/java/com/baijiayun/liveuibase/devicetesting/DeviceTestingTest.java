/*
 * Robolectric tests for the device-check wizard. DeviceTestingActivity moves through prepare,
 * network, camera, speaker and mic steps, and on finishing it returns a boolean per step in its
 * result intent. Before each test a local speed-test server starts, a front camera is registered
 * as id 0, and the simulated recorder is fed constant samples; after each test the activity is
 * torn down and the server stopped. Helpers fake connectivity, launch with extras, and poll views
 * while advancing the main looper, because transfers run on real threads whose results arrive as
 * posted messages. Tests advance the wizard either by clicking its buttons or by setting TestStep
 * on the activity-scoped ViewModel.
 */
package com.baijiayun.liveuibase.devicetesting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.devicetesting.fragment.DeviceTestingPrepareFragment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;

import speedtest.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceTestingTest {
    /**
     * The application whose system services the shadows change and to which broadcasts are sent.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The local server that the network step transfers to and from, and whose received byte count
     * the tests check.
     */
    private SpeedTestServer server;
    /**
     * Kept so that stop() can tear the activity down. It stays null in any test that never calls
     * launch.
     */
    private ActivityController<DeviceTestingActivity> controller;
    private DeviceTestingActivity activity;

    @Before
    public void start() throws Exception {
        // start() returns the server itself, so it can be assigned in the same line.
        server = new SpeedTestServer().start();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera 0 as front-facing, and the camera step is expected to open id 0.
        ShadowCamera.addCameraInfo(0, front);
        // Every read fills the whole buffer with 3000 and reports all requested shorts as read, so
        // the mic level stays constant and nonzero. The full-run test expects exactly 7 lit blocks
        // from it.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                java.util.Arrays.fill(audioData, (short) 3000);
                return sizeInShorts;
            }
        });
    }

    @After
    public void stop() {
        // Pause, stop and destroy follow the lifecycle order and release the activity before the
        // server goes away.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Online installs a connected Wi-Fi NetworkInfo; offline clears the active network to null. In
     * both cases the Wi-Fi connection info gets a fixed IPv4 address, which the network step is
     * expected to display.
     */
    private void network(boolean online) throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifi).setConnectionInfo(info);
    }

    /**
     * The repeat flag goes in as a boolean extra, and each name in passed is put in as a true
     * extra. For example, launch(true, "cameraResult") starts a repeat check with the camera
     * already marked as passed.
     */
    private void launch(boolean repeat, String... passed) {
        Intent intent = new Intent(app, DeviceTestingActivity.class).putExtra(DeviceTestingActivity.EXTRA_REPEAT_CHECK, repeat);
        for (String result : passed) intent.putExtra(result, true);
        controller = Robolectric.buildActivity(DeviceTestingActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * Polls up to 200 times. Each round sleeps 50 ms of real time so background transfers can
     * progress, then advances the main looper 50 ms so their posted results are delivered. That
     * allows about 10 s of each kind of time, and the final assert fails the test if the condition
     * never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * True only if the view exists, is itself VISIBLE and isShown() reports it displayed, so a
     * visible view inside a hidden parent counts as not shown.
     */
    private boolean shown(int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE && view.isShown();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * ViewModelProvider returns the instance already held in the activity's store for this class,
     * or creates and stores one if there is none.
     */
    private DeviceTestingViewModel viewModel() {
        return new ViewModelProvider(activity).get(DeviceTestingViewModel.class);
    }

    /**
     * The prepare step counts as finished once its mic result icon is displayed.
     */
    private void prepared() throws InterruptedException {
        waitFor(() -> shown(R.id.bjy_base_fragment_device_testing_mic_check_result_iv));
    }

    @Test
    public void wholeCheckRunsFromPrepareToEnd() throws Exception {
        network(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        launch(false);
        prepared();
        // With both permissions granted and the network online, the prepare summary is expected to
        // read as all fine.
        assertEquals(activity.getString(R.string.bjy_base_device_testing_result_ok), text(R.id.bjy_base_fragment_device_testing_progress_description_tv));
        // An enabled result icon marks that check as passed.
        assertTrue(activity.findViewById(R.id.bjy_base_fragment_device_testing_net_check_result_iv).isEnabled());
        activity.findViewById(R.id.bjy_base_fragment_device_testing_positive_btn).performClick();

        // network: real transfers with the speed-test server
        waitFor(() -> shown(R.id.bjy_base_fragment_device_testing_net_next_step_btn)
                && activity.findViewById(R.id.bjy_base_fragment_device_testing_net_next_step_btn).isEnabled());
        assertEquals(activity.getString(R.string.bjy_base_device_testing_check_net), text(R.id.bjy_base_fragment_device_testing_title_tv));
        assertEquals("192.168.1.23", text(R.id.bjy_base_fragment_device_testing_net_ip_tv));
        assertEquals("WIFI", text(R.id.bjy_base_fragment_device_testing_net_type_tv));
        // Only the unit is checked, because the measured rates depend on real transfer speed.
        assertTrue(text(R.id.bjy_base_fragment_device_testing_upload_tv).endsWith(" Mbps"));
        assertTrue(text(R.id.bjy_base_fragment_device_testing_download_tv).endsWith(" Mbps"));
        assertTrue(text(R.id.bjy_base_fragment_device_testing_operating_system_tv).startsWith("Android "));
        assertEquals("V 1.0", text(R.id.bjy_base_fragment_device_testing_client_tv));
        // The upload sends exactly 10 MiB, which is 10 × 1024 × 1024 = 10,485,760 bytes, to the
        // server.
        assertEquals(10 * 1024 * 1024, server.getUploadedBytes());
        assertEquals(activity.getString(R.string.bjy_base_device_testing_net_check_done), text(R.id.bjy_base_fragment_device_testing_net_description_tv));
        activity.findViewById(R.id.bjy_base_fragment_device_testing_net_next_step_btn).performClick();

        // camera: the front camera's preview and the question
        waitFor(() -> shown(R.id.bjy_base_fragment_device_testing_camera_positive_btn));
        // The camera step opened id 0, the front camera registered in start().
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // The network result row stays displayed during the camera step.
        assertTrue(shown(R.id.bjy_base_fragment_device_testing_net_check_result_iv));
        activity.findViewById(R.id.bjy_base_fragment_device_testing_camera_positive_btn).performClick();

        // speaker: the question after the first play (the sound itself: speakerPlaysNineSecondsWithPauseAndResume)
        waitFor(() -> shown(R.id.bjy_base_fragment_device_testing_play_iv));
        activity.findViewById(R.id.bjy_base_fragment_device_testing_play_iv).performClick();
        waitFor(() -> shown(R.id.bjy_base_fragment_device_testing_speaker_negative_btn));
        activity.findViewById(R.id.bjy_base_fragment_device_testing_speaker_negative_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answering no on the speaker question opens a confirmation dialog tagged "speaker".
        // Pressing its negative button records the speaker as failed.
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("speaker");
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewModel().getSpeakerResult());

        // mic: level blocks from the recorder, the question after 2 s
        waitFor(() -> shown(R.id.bjy_base_fragment_device_testing_mic_negative_btn));
        // The failed speaker check shows as a disabled result icon.
        assertFalse(activity.findViewById(R.id.bjy_base_fragment_device_testing_speaker_check_result_iv).isEnabled());
        LinearLayout blocks = activity.findViewById(R.id.bjy_base_fragment_device_testing_mic_volume_container);
        // The number of volume blocks is the container width divided by 12dp rounded to pixels.
        // For example, at density 1.0 a 600 px container would hold 50 blocks.
        assertEquals(blocks.getWidth() / Math.round(12 * activity.getResources().getDisplayMetrics().density), blocks.getChildCount());
        // The constant 3000-valued samples are expected to light exactly 7 of those blocks.
        waitFor(() -> lit(blocks) == 7);
        activity.findViewById(R.id.bjy_base_fragment_device_testing_mic_positive_btn).performClick();
        // Confirming the mic finishes the activity, and its result is then readable from the
        // shadow.
        waitFor(() -> activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(result.getBooleanExtra("netResult", false) && result.getBooleanExtra("cameraResult", false)
                && result.getBooleanExtra("micResult", false));
        // The default here is true, so this passes only if the speaker result is explicitly false.
        assertFalse(result.getBooleanExtra("speakerResult", true));
    }

    @Test
    public void speakerPlaysWithPauseAndResume() throws Exception {
        // Offline, so the network step waits instead of using the server while the test jumps
        // straight to the speaker step.
        network(false);
        launch(false);
        viewModel().setTestStep(DeviceTestingViewModel.TestStep.Start);
        waitFor(() -> shown(R.id.bjy_base_fragment_device_testing_title_tv));
        // Setting the step on the ViewModel moves the wizard without going through the earlier
        // steps.
        viewModel().setTestStep(DeviceTestingViewModel.TestStep.TestSpeaker);
        waitFor(() -> shown(R.id.bjy_base_fragment_device_testing_play_iv));
        // The yes button stays hidden until a playback has run to its end.
        assertFalse(shown(R.id.bjy_base_fragment_device_testing_speaker_positive_btn));
        View play = activity.findViewById(R.id.bjy_base_fragment_device_testing_play_iv);
        // Play, pause and resume in turn, each click toggling the description text.
        play.performClick();
        assertEquals(activity.getString(R.string.bjy_base_device_testing_speaker_is_playing), text(R.id.bjy_base_fragment_device_testing_play_description));
        play.performClick();
        assertEquals(activity.getString(R.string.bjy_base_device_testing_speaker_play_tip), text(R.id.bjy_base_fragment_device_testing_play_description));
        play.performClick();
        assertEquals(activity.getString(R.string.bjy_base_device_testing_speaker_is_playing), text(R.id.bjy_base_fragment_device_testing_play_description));
        // the progress runs to its end and the control goes back to idle
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9500));
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.bjy_base_fragment_device_testing_sound_progress)).getProgress());
        assertEquals(activity.getString(R.string.bjy_base_device_testing_speaker_play_tip), text(R.id.bjy_base_fragment_device_testing_play_description));
        waitFor(() -> shown(R.id.bjy_base_fragment_device_testing_speaker_positive_btn));
    }

    /**
     * Counts blocks whose bitmap the shadow records as decoded from the enabled-volume drawable.
     * This assumes every block background is a BitmapDrawable, or the cast throws.
     */
    private int lit(LinearLayout blocks) {
        int count = 0;
        for (int i = 0; i < blocks.getChildCount(); i++) {
            if (shadowOf(((BitmapDrawable) blocks.getChildAt(i).getBackground()).getBitmap()).getCreatedFromResId()
                    == R.drawable.bjy_base_fragment_device_testing_bg_volume_enable) count++;
        }
        return count;
    }

    @Test
    public void prepareAsksOnlyForMissingPermissionsAndRedraws() throws Exception {
        network(true);
        // Only the camera is granted, so the prepare step must report a device failure and ask for
        // the mic alone.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        launch(false);
        prepared();
        assertEquals(activity.getString(R.string.bjy_base_device_testing_device_fail), text(R.id.bjy_base_fragment_device_testing_progress_description_tv));
        assertFalse(activity.findViewById(R.id.bjy_base_fragment_device_testing_mic_check_result_iv).isEnabled());
        activity.findViewById(R.id.bjy_base_fragment_device_testing_positive_btn).performClick();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        Fragment prepare = activity.getSupportFragmentManager().findFragmentById(R.id.bjy_base_activity_device_testing_container);
        assertTrue(prepare instanceof DeviceTestingPrepareFragment);
        // Feeds the grant straight to the prepare fragment. The button text and the mic icon are
        // then expected to update at once, without idling.
        prepare.onRequestPermissionsResult(0, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(activity.getString(R.string.bjy_base_device_testing_start), text(R.id.bjy_base_fragment_device_testing_positive_btn));
        assertTrue(activity.findViewById(R.id.bjy_base_fragment_device_testing_mic_check_result_iv).isEnabled());
    }

    @Test
    public void prepareOfflineOffersRetry() throws Exception {
        // Offline with no permissions, the prepare summary reports both a device failure and a
        // network failure.
        network(false);
        launch(false);
        prepared();
        assertEquals(activity.getString(R.string.bjy_base_device_testing_device_and_net_fail), text(R.id.bjy_base_fragment_device_testing_progress_description_tv));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // After the permissions are granted, pressing the button reruns the check. Only the
        // network fails now, so the button offers a retry.
        activity.findViewById(R.id.bjy_base_fragment_device_testing_positive_btn).performClick();
        prepared();
        assertEquals(activity.getString(R.string.bjy_base_device_testing_net_fail), text(R.id.bjy_base_fragment_device_testing_progress_description_tv));
        assertEquals(activity.getString(R.string.bjy_base_window_loading_retry), text(R.id.bjy_base_fragment_device_testing_positive_btn));
    }

    @Test
    public void permissionAnswerAfterRecreationWaitsForTheNewCheck() throws Exception {
        network(true);
        launch(false);
        // Recreating before the permission answer means a new fragment instance receives it. The
        // test then waits for the fresh check instead of reading the old one's state.
        controller.recreate();
        activity = controller.get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        activity.getSupportFragmentManager().findFragmentById(R.id.bjy_base_activity_device_testing_container).onRequestPermissionsResult(0,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        prepared();
        assertEquals(activity.getString(R.string.bjy_base_device_testing_result_ok), text(R.id.bjy_base_fragment_device_testing_progress_description_tv));
    }

    @Test
    public void networkStepWithoutItsViewIgnoresConnectivityChanges() throws Exception {
        network(true);
        launch(false);
        viewModel().setTestStep(DeviceTestingViewModel.TestStep.Start);
        waitFor(() -> shown(R.id.bjy_base_fragment_device_testing_net_type_tv));
        Fragment wizard = activity.getSupportFragmentManager().findFragmentById(R.id.bjy_base_activity_device_testing_container);
        Fragment net = wizard.getChildFragmentManager().findFragmentById(R.id.bjy_base_fragment_device_testing_container);
        // Detaching the network step's fragment removes its view while the wizard stays.
        wizard.getChildFragmentManager().beginTransaction().detach(net).commitNow();
        network(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The connectivity loss after the detach must leave the network state at None.
        assertEquals(DeviceTestingViewModel.NetState.None, viewModel().getNetState().getValue());
    }

    @Test
    public void offlineNetworkTestWaitsAndRerunsWhenBack() throws Exception {
        network(false);
        // Sticky, so a receiver registered later still gets this intent as soon as it registers.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        launch(false);
        assertNull(viewModel().getNetState().getValue()); // the sticky state at registration is no change
        viewModel().setTestStep(DeviceTestingViewModel.TestStep.Start);
        waitFor(() -> shown(R.id.bjy_base_fragment_device_testing_net_next_step_btn));
        // While offline, the next button stays disabled and the description asks for a reconnect.
        assertFalse(activity.findViewById(R.id.bjy_base_fragment_device_testing_net_next_step_btn).isEnabled());
        assertEquals(activity.getString(R.string.bjy_base_device_testing_net_reconnect), text(R.id.bjy_base_fragment_device_testing_net_description_tv));
        network(true);
        // The broadcast after going back online makes the step rerun its transfers, which upload
        // the full 10 MiB.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> activity.findViewById(R.id.bjy_base_fragment_device_testing_net_next_step_btn).isEnabled());
        assertEquals(10 * 1024 * 1024, server.getUploadedBytes());
    }

    @Test
    public void failedTransfersEndTheNetworkStepAtZero() throws Exception {
        network(true);
        // Binding a port and closing it again gives a local address with nothing listening.
        // Pointing the speed URL property there makes both transfers fail.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("devicetesting.speed_url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        launch(false);
        viewModel().setTestStep(DeviceTestingViewModel.TestStep.Start);
        waitFor(() -> shown(R.id.bjy_base_fragment_device_testing_net_next_step_btn)
                && activity.findViewById(R.id.bjy_base_fragment_device_testing_net_next_step_btn).isEnabled());
        // Failed transfers end the step with both rates shown as 0.0 Mbps and the next button
        // enabled.
        assertEquals("0.0 Mbps", text(R.id.bjy_base_fragment_device_testing_upload_tv));
        assertEquals("0.0 Mbps", text(R.id.bjy_base_fragment_device_testing_download_tv));
    }

    @Test
    public void repeatCheckShowsAllResultsAndRerunsAnyStep() throws Exception {
        // The anonymous source overrides no method, so it keeps the interface's default reads.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {}); // silence
        network(true);
        // A repeat check with only cameraResult passed in.
        launch(true, "cameraResult");
        viewModel().setTestStep(DeviceTestingViewModel.TestStep.Start);
        waitFor(() -> shown(R.id.bjy_base_fragment_device_testing_title_tv));
        // In a repeat check, all the result rows are displayed from the start. The camera row
        // shows as passed and the mic row as not passed.
        assertTrue(shown(R.id.bjy_base_fragment_device_testing_mic_check_result_iv));
        assertTrue(activity.findViewById(R.id.bjy_base_fragment_device_testing_camera_check_result_iv).isEnabled());
        assertFalse(activity.findViewById(R.id.bjy_base_fragment_device_testing_mic_check_result_iv).isEnabled());
        // Clicking the mic row's check icon jumps straight to the mic step.
        activity.findViewById(R.id.bjy_base_fragment_device_testing_mic_check_iv).performClick();
        waitFor(() -> shown(R.id.bjy_base_fragment_device_testing_mic_name_tv));
        assertEquals(activity.getString(R.string.bjy_base_device_testing_check_mic), text(R.id.bjy_base_fragment_device_testing_title_tv));
        LinearLayout blocks = activity.findViewById(R.id.bjy_base_fragment_device_testing_mic_volume_container);
        waitFor(() -> shown(R.id.bjy_base_fragment_device_testing_mic_negative_btn)); // lights ten blocks
        // With silence, no block may be lit once the blocks have been created.
        waitFor(() -> blocks.getChildCount() > 0 && lit(blocks) == 0);
    }
}
