/*
 * Runs a step-by-step device check (network, camera, speaker, microphone) in one container,
 * swapping in a child fragment for each step and showing each finished step's result from a view
 * model shared with the activity. onViewCreated first gets that view model, then initView sets up
 * the progress row and opens the network step, then initAction listens for step changes so each
 * later step appears as the current child advances it. In a repeat check every step icon is
 * clickable and all stored results show at once; otherwise icons start disabled and turn on as
 * each step is reached. A step's result is read from the view model when the next step opens, so
 * it shows whatever value is held at that moment.
 */
package com.baijiayun.liveuibase.devicetesting.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.bjy_base_fragment_device_testing.*

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class DeviceTestingFragment : Fragment() {
    // Comes from the activity's ViewModelProvider, so it is the same instance the child fragments
    // use; it is assigned in onViewCreated and throws if read before then.
    private lateinit var viewModel: DeviceTestingViewModel
    // Created on first use and reused afterwards, so showing the network step again puts back the
    // same instance; the click guards check its isVisible to spot the step already on screen.
    private val testNetFragment: DeviceTestingNetFragment by lazy { DeviceTestingNetFragment() }

    private val testCameraFragment: DeviceTestingCameraFragment by lazy { DeviceTestingCameraFragment() }

    private val testSpeakerFragment: DeviceTestingSpeakerFragment by lazy { DeviceTestingSpeakerFragment() }
    private val testMicFragment: DeviceTestingMicFragment by lazy { DeviceTestingMicFragment() }

    private var disposableOfTime: Disposable? = null
    // Called after initView, so the network step is already in place before any step change is
    // handled.
    private fun initAction() {
        // Observed with the view as owner, so one observer applies the step for each view; the
        // child fragments only advance the step and this maps each step to the screen that follows
        // it.
        viewModel.testStepChange.observe(viewLifecycleOwner) {
            // No branch opens the network step: only initView and the repeat-check tap show it.
            when (it) {
                DeviceTestingViewModel.TestStep.TestCamera -> onTestCamera()
                DeviceTestingViewModel.TestStep.TestSpeaker -> onTestSpeaker()
                DeviceTestingViewModel.TestStep.TestMic -> onTestMic()
                DeviceTestingViewModel.TestStep.TestEnd -> onTestEnd()
            }
        }
    }

    private fun initView() {
        // True shows the earlier results and lets the user jump to any step, with all three
        // connector lines coloured at once; false hides results and disables icons until each step
        // is reached.
        if (viewModel.isRepeatCheck) {

            bjy_base_fragment_device_testing_net_check_result_iv.apply {
                visibility = View.VISIBLE
                // The pass or fail result is shown through the icon's enabled state, not through a
                // separate image.
                isEnabled = viewModel.netResult
            }
            bjy_base_fragment_device_testing_camera_check_result_iv.apply {
                visibility = View.VISIBLE
                isEnabled = viewModel.cameraResult
            }
            bjy_base_fragment_device_testing_speaker_check_result_iv.apply {
                visibility = View.VISIBLE
                isEnabled = viewModel.speakerResult
            }
            bjy_base_fragment_device_testing_mic_check_result_iv.apply {
                visibility = View.VISIBLE
                isEnabled = viewModel.micResult
            }
            bjy_base_fragment_device_testing_net_check_iv.apply {
                setOnClickListener {
                    // Skips the replace when this step's fragment is already showing, so a tap on
                    // the current step does nothing.
                    if (!testNetFragment.isVisible) {
                        onTestNet()
                    }
                }
                isEnabled = true
            }
            bjy_base_fragment_device_testing_camera_check_iv.apply {
                setOnClickListener {
                    if (!testCameraFragment.isVisible) {
                        onTestCamera()
                    }
                }
                isEnabled = true
            }
            bjy_base_fragment_device_testing_speaker_check_iv.apply {
                setOnClickListener {
                    if (!testSpeakerFragment.isVisible) {
                        onTestSpeaker()
                    }
                }
                isEnabled = true
            }
            bjy_base_fragment_device_testing_mic_check_iv.apply {
                setOnClickListener {
                    if (!testMicFragment.isVisible) {
                        onTestMic()
                    }
                }
                isEnabled = true
            }
            // context!! assumes the fragment is attached, which holds while onViewCreated runs.
            bjy_base_fragment_device_testing_line_1.setBackgroundColor(ContextCompat.getColor(context!!, R.color.bjy_base_device_testing_main_text_color))
            bjy_base_fragment_device_testing_line_2.setBackgroundColor(ContextCompat.getColor(context!!, R.color.bjy_base_device_testing_main_text_color))
            bjy_base_fragment_device_testing_line_3.setBackgroundColor(ContextCompat.getColor(context!!, R.color.bjy_base_device_testing_main_text_color))

        } else {
            bjy_base_fragment_device_testing_net_check_result_iv.apply {
                visibility = View.INVISIBLE
            }
            bjy_base_fragment_device_testing_camera_check_result_iv.apply {
                visibility = View.INVISIBLE
            }
            bjy_base_fragment_device_testing_speaker_check_result_iv.apply {
                visibility = View.INVISIBLE
            }
            bjy_base_fragment_device_testing_mic_check_result_iv.apply {
                visibility = View.INVISIBLE
            }
            bjy_base_fragment_device_testing_net_check_iv.apply {
                isEnabled = false
            }
            bjy_base_fragment_device_testing_camera_check_iv.apply {
                isEnabled = false
            }
            bjy_base_fragment_device_testing_speaker_check_iv.apply {
                isEnabled = false
            }
            bjy_base_fragment_device_testing_mic_check_iv.apply {
                isEnabled = false
            }
        }

        // Runs in both branches, so every new view starts at the network step, even in a repeat
        // check.
        onTestNet()


    }

    private fun onTestCamera() {
        bjy_base_fragment_device_testing_net_check_result_iv.apply {
            visibility = View.VISIBLE
            isEnabled = viewModel.netResult
        }
        bjy_base_fragment_device_testing_title_tv.text = getText(R.string.bjy_base_device_testing_check_camera)
        // replace removes whatever child is in the container, and commit runs later, so the new
        // child appears once the transaction executes.
        childFragmentManager.beginTransaction().replace(R.id.bjy_base_fragment_device_testing_container, testCameraFragment).commit()
        bjy_base_fragment_device_testing_camera_check_iv.isEnabled = true
        bjy_base_fragment_device_testing_line_1.setBackgroundColor(ContextCompat.getColor(context!!, R.color.bjy_base_device_testing_main_text_color))
    }

    // No child is swapped here, so the mic screen stays in the container; only the mic result is
    // revealed.
    private fun onTestEnd() {
        bjy_base_fragment_device_testing_mic_check_result_iv.apply {
            visibility = View.VISIBLE
            isEnabled = viewModel.micResult
        }
    }

    private fun onTestMic() {
        bjy_base_fragment_device_testing_speaker_check_result_iv.apply {
            visibility = View.VISIBLE
            isEnabled = viewModel.speakerResult
        }
        bjy_base_fragment_device_testing_title_tv.text = getText(R.string.bjy_base_device_testing_check_mic)
        childFragmentManager.beginTransaction().replace(R.id.bjy_base_fragment_device_testing_container, testMicFragment).commit()
        bjy_base_fragment_device_testing_mic_check_iv.isEnabled = true
        bjy_base_fragment_device_testing_line_3.setBackgroundColor(ContextCompat.getColor(context!!, R.color.bjy_base_device_testing_main_text_color))
    }

    // Sets no result icon and no connector, because the network step comes first.
    private fun onTestNet() {
        bjy_base_fragment_device_testing_title_tv.text = getText(R.string.bjy_base_device_testing_check_net)
        childFragmentManager.beginTransaction().replace(R.id.bjy_base_fragment_device_testing_container, testNetFragment).commit()
        bjy_base_fragment_device_testing_net_check_iv.isEnabled = true
    }

    private fun onTestSpeaker() {
        bjy_base_fragment_device_testing_camera_check_result_iv.apply {
            visibility = View.VISIBLE
            isEnabled = viewModel.cameraResult
        }
        bjy_base_fragment_device_testing_title_tv.text = getText(R.string.bjy_base_device_testing_check_speaker)
        childFragmentManager.beginTransaction().replace(R.id.bjy_base_fragment_device_testing_container, testSpeakerFragment).commit()
        bjy_base_fragment_device_testing_speaker_check_iv.isEnabled = true
        bjy_base_fragment_device_testing_line_2.setBackgroundColor(ContextCompat.getColor(context!!, R.color.bjy_base_device_testing_main_text_color))
    }

    // Inflated without attaching to the container; the synthetic view accessors in the methods
    // above look up their views in this layout.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bjy_base_fragment_device_testing, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Disposal happens on pause, so the subscription does not live past the fragment leaving
        // the foreground.
        LPRxUtils.dispose(disposableOfTime)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the activity as scope so this fragment and its children share the step LiveData and
        // the results; it must run before initView reads isRepeatCheck.
        viewModel = ViewModelProvider(requireActivity()).get(DeviceTestingViewModel::class.java)
        initView()
        initAction()

    }
}
