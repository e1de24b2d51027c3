/*
 * Hosts the device check in one container and shares an activity-scoped DeviceTestingViewModel
 * with its fragments. On first creation it loads earlier results for a repeated check and adds the
 * prepare fragment. The step LiveData then swaps in the wizard at Start. At TestEnd it returns the
 * four results with RESULT_OK and finishes.
 */
package com.baijiayun.liveuibase.devicetesting;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BaseScreenActivity;
import com.baijiayun.liveuibase.devicetesting.fragment.DeviceTestingFragment;
import com.baijiayun.liveuibase.devicetesting.fragment.DeviceTestingPrepareFragment;

/**
 * Runs the device check: the prepare screen, then the step wizard once it starts; at the end the
 * four results go back to the caller. The extra "isRepeatCheck" marks a check run again, which
 * starts from the earlier results handed in under the same four names.
 */
public class DeviceTestingActivity extends BaseScreenActivity {
    public static final String EXTRA_REPEAT_CHECK = "isRepeatCheck";

    @Override
    public int getLayoutId() {
        return R.layout.bjy_base_activity_device_testing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceTestingViewModel viewModel = new ViewModelProvider(this).get(DeviceTestingViewModel.class);
        viewModel.setRepeatCheck(getIntent().getBooleanExtra(EXTRA_REPEAT_CHECK, false));
        // After recreation the fragment manager restores the fragments and the view model keeps
        // its results, so neither is set again.
        if (savedInstanceState == null) {
            if (viewModel.isRepeatCheck()) {
                // A result missing from the intent counts as failed.
                viewModel.setNetResult(getIntent().getBooleanExtra("netResult", false));
                viewModel.setCameraResult(getIntent().getBooleanExtra("cameraResult", false));
                viewModel.setSpeakerResult(getIntent().getBooleanExtra("speakerResult", false));
                viewModel.setMicResult(getIntent().getBooleanExtra("micResult", false));
            }
            addFragment(R.id.bjy_base_activity_device_testing_container, new DeviceTestingPrepareFragment());
        }
        // Steps other than Start and TestEnd are ignored here; the observer follows this
        // activity's lifecycle, so it is removed on destroy.
        viewModel.getTestStepChange().observe(this, step -> {
            if (step == DeviceTestingViewModel.TestStep.Start) {
                replaceFragment(R.id.bjy_base_activity_device_testing_container, new DeviceTestingFragment());
            } else if (step == DeviceTestingViewModel.TestStep.TestEnd) {
                setResult(RESULT_OK, new Intent()
                        .putExtra("netResult", viewModel.getNetResult())
                        .putExtra("cameraResult", viewModel.getCameraResult())
                        .putExtra("speakerResult", viewModel.getSpeakerResult())
                        .putExtra("micResult", viewModel.getMicResult()));
                finish();
            }
        });
    }
}
