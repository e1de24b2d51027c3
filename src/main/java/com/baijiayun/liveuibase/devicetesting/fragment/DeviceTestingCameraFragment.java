/*
 * Drives the camera step of the check with the old Camera API. onResume opens a front camera, or
 * camera 0 when none faces front, and starts the preview once the SurfaceView's surface exists;
 * onPause stops and releases it. The two buttons record the camera result in the activity-scoped
 * view model and move the check to TestSpeaker. Open or preview failures leave camera null, so the
 * preview stays empty but the question can still be answered.
 */
package com.baijiayun.liveuibase.devicetesting.fragment;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel;

import java.io.IOException;

/**
 * The camera test: the front camera's preview (the first camera when there is no front one) and
 * the question whether the picture shows; the answer is the camera result, then the speaker step.
 */
@SuppressWarnings("deprecation")
public class DeviceTestingCameraFragment extends Fragment implements SurfaceHolder.Callback {
    private DeviceTestingViewModel viewModel;
    private Camera camera;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bjy_base_fragment_device_testing_camera, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Scoped to the activity so the result and step reach DeviceTestingActivity.
        viewModel = new ViewModelProvider(requireActivity()).get(DeviceTestingViewModel.class);
        SurfaceView preview = view.findViewById(R.id.bjy_base_fragment_device_testing_camera_preview);
        preview.getHolder().addCallback(this);
        view.findViewById(R.id.bjy_base_fragment_device_testing_camera_positive_btn).setOnClickListener(v -> answer(true));
        view.findViewById(R.id.bjy_base_fragment_device_testing_camera_negative_btn).setOnClickListener(v -> answer(false));
    }

    private void answer(boolean seen) {
        viewModel.setCameraResult(seen);
        viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestSpeaker);
    }

    @Override
    public void onResume() {
        super.onResume();
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            // The loop keeps the last front camera found; with no cameras at all, opening 0 throws
            // and is caught below.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) id = i;
        }
        try {
            // Camera.open throws RuntimeException when the camera is in use or cannot be opened.
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            camera = null;
        }
        SurfaceView preview = requireView().findViewById(R.id.bjy_base_fragment_device_testing_camera_preview);
        // After a pause the surface may still be alive, and surfaceCreated is not called again for
        // it, so the preview is restarted here by hand. On first resume the callback starts it
        // later instead.
        if (preview.getHolder().getSurface() != null && preview.getHolder().getSurface().isValid()) {
            surfaceCreated(preview.getHolder());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
            // Released on every pause so the camera is free for other apps while this screen is
            // not in front.
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Only stops the preview; the camera stays open until onPause.
        if (camera != null) camera.stopPreview();
    }
}
