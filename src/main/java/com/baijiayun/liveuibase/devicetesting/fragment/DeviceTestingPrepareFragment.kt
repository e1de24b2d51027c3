/*
 * Runs a short readiness check before device testing. After a 200 ms delay a progress bar animates
 * for one second while the code records, in order, whether the device has an IP address and
 * whether camera and microphone permissions are granted. It then shows a result icon per item and
 * gives the single action button one job: rerun the check, request the missing permissions, or
 * move the activity's shared DeviceTestingViewModel to the Start step. deviceCheckResult is filled
 * by checkPermission and then read by showPermissionResult and onRequestPermissionsResult, so
 * checkPermission must run before either of them.
 */
package com.baijiayun.liveuibase.devicetesting.fragment

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel
import com.baijiayun.liveuibase.utils.NetworkUtils
import com.baijiayun.liveuibase.utils.RxUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class DeviceTestingPrepareFragment : Fragment() {
    private lateinit var viewModel: DeviceTestingViewModel
    // Check results in order: network, camera, speaker, microphone
    private val deviceCheckResult = ArrayList<Boolean>()
    /**
     * Kept as a field so showPermissionResult can cancel it once the value reaches 100. A new
     * animator is created on every check.
     */
    private var valueAnimator: ValueAnimator? = null
    /**
     * Holds the pending 200 ms timer so onDestroyView can release it. Each call to initView
     * replaces it.
     */
    private var disposableOfTime: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.bjy_base_fragment_device_testing_prepare, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping the provider to the activity means the test step set here is seen by every other
        // user of the same DeviceTestingViewModel in that activity.
        viewModel = ViewModelProvider(requireActivity()).get(DeviceTestingViewModel::class.java)
        initView()
    }

    /**
     * Puts the screen back into the pending state: result icons hidden, item icons disabled, and
     * the button disabled with the start text. Both the first display and the two retry buttons
     * call it, so it must undo everything showPermissionResult changes.
     */
    private fun initView() {
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_check_result_iv).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_check_result_iv).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_speaker_check_result_iv).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_mic_check_result_iv).visibility = View.INVISIBLE
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).isEnabled = false
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).setTextColor(ContextCompat.getColor(requireContext(), R.color.bjy_base_window_loading_tip_text_color))
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).setText(R.string.bjy_base_device_testing_start)
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_check_iv).isEnabled = false
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_check_iv).isEnabled = false
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_speaker_check_iv).isEnabled = false
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_mic_check_iv).isEnabled = false
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_progress_description_tv).text = getString(R.string.bjy_base_device_testing_try_to_connect)
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_progress_description_tv).setTextColor(ContextCompat.getColor(requireContext(), R.color.bjy_base_device_testing_main_text_color))
        // Observable.timer emits on a background scheduler by default. observeOn moves the
        // callback to the main thread, because it touches views.
        disposableOfTime = Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    requireView().findViewById<ProgressBar>(R.id.bjy_base_device_testing_progress_bar).visibility = View.VISIBLE
                    checkPermission()
                })
    }

    @SuppressLint("SetTextI18n")
    private fun checkPermission() {
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_progress_description_tv).text = getString(R.string.bjy_base_device_testing_check_permission)
        valueAnimator = ValueAnimator.ofInt(0, 100)
        valueAnimator?.duration = 1000
        valueAnimator?.addUpdateListener {
            // The animation can outlive the view. If the view is gone, this frame is skipped
            // instead of failing.
            val progressBar = view?.findViewById<ProgressBar>(R.id.bjy_base_device_testing_progress_bar) ?: return@addUpdateListener
            progressBar.progress = it.animatedValue as Int
            // animatedValue is an untyped boxed value. The equality check with 100 succeeds on the
            // animator's final frame, which carries the end value. That final frame is the only
            // place the results get shown.
            if (it.animatedValue == 100)
                showPermissionResult()
        }
        // Later animation frames arrive in later main-thread callbacks. The four entries below are
        // therefore added before any frame can reach 100, and showPermissionResult always finds
        // indexes 0 to 3.
        valueAnimator?.start()
        // Clearing first keeps the list at exactly four entries across retries, in the order
        // network, camera, speaker, microphone.
        deviceCheckResult.clear()
        // The network counts as working only when NetworkUtils returns a non-empty address.
        // TextUtils.isEmpty treats null and "" alike, so either one means failure.
        deviceCheckResult.add(!TextUtils.isEmpty(NetworkUtils.getIPAddress(activity)))
        deviceCheckResult.add(ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
        // The speaker is not checked and always passes. As a result, only the camera or the
        // microphone can make the device part fail.
        deviceCheckResult.add(true)
        deviceCheckResult.add(ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
    }

    @SuppressLint("SetTextI18n")
    private fun showPermissionResult() {
        // Stops further update callbacks once the results are being shown.
        valueAnimator?.cancel()
        requireView().findViewById<ProgressBar>(R.id.bjy_base_device_testing_progress_bar).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_check_iv).isEnabled = deviceCheckResult[0]
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_check_iv).isEnabled = deviceCheckResult[1]
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_speaker_check_iv).isEnabled = deviceCheckResult[2]
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_mic_check_iv).isEnabled = deviceCheckResult[3]
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_check_result_iv).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_check_result_iv).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_speaker_check_result_iv).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_mic_check_result_iv).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_check_result_iv).isEnabled = deviceCheckResult[0]
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_check_result_iv).isEnabled = deviceCheckResult[1]
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_speaker_check_result_iv).isEnabled = deviceCheckResult[2]
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_mic_check_result_iv).isEnabled = deviceCheckResult[3]
        // The branches are checked in this order: network and a device both failed, network only
        // failed, everything passed, and otherwise a device failed. For example, [false, true,
        // true, false] takes the first branch, [false, true, true, true] the second, [true, true,
        // true, true] the third, and [true, true, true, false] the last.
        if (!deviceCheckResult[0] && (!deviceCheckResult[1] || !deviceCheckResult[2] || !deviceCheckResult[3])) {
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_progress_description_tv).text = getString(R.string.bjy_base_device_testing_device_and_net_fail)
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_progress_description_tv).setTextColor(ContextCompat.getColor(requireContext(), R.color.bjy_base_window_loading_device_check_failed_text_color))
            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).setText(R.string.bjy_base_window_loading_retry)
            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).isEnabled = true
            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).setTextColor(ContextCompat.getColor(requireContext(), R.color.base_white))
            // setOnClickListener replaces any earlier listener, so each outcome leaves the button
            // with exactly one action. Here the retry reruns the whole check, including the
            // network.
            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).setOnClickListener {
                initView()
            }
        } else if (!deviceCheckResult[0]) {
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_progress_description_tv).text = getString(R.string.bjy_base_device_testing_net_fail)
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_progress_description_tv).setTextColor(ContextCompat.getColor(requireContext(), R.color.bjy_base_window_loading_device_check_failed_text_color))
            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).setText(R.string.bjy_base_window_loading_retry)
            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).isEnabled = true
            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).setTextColor(ContextCompat.getColor(requireContext(), R.color.base_white))
            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).setOnClickListener {
                initView()
            }
        } else if (deviceCheckResult[1] && deviceCheckResult[2] && deviceCheckResult[3]) {
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_progress_description_tv).text = getString(R.string.bjy_base_device_testing_result_ok)
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_progress_description_tv).setTextColor(ContextCompat.getColor(requireContext(), R.color.bjy_base_device_testing_description_color))
            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).setText(R.string.bjy_base_device_testing_start)
            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).isEnabled = true
            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).setTextColor(ContextCompat.getColor(requireContext(), R.color.base_white))
            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).setOnClickListener {
                // This is the only path forward out of this screen, and it is reached only when
                // all four results are true.
                viewModel.setTestStep(DeviceTestingViewModel.TestStep.Start)
            }
        } else {
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_progress_description_tv).text = getString(R.string.bjy_base_device_testing_device_fail)
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_progress_description_tv).setTextColor(ContextCompat.getColor(requireContext(), R.color.bjy_base_window_loading_device_check_failed_text_color))
            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).setText(R.string.bjy_base_device_testing_to_authorize)
            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).isEnabled = true
            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).setTextColor(ContextCompat.getColor(requireContext(), R.color.base_white))
            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_positive_btn).setOnClickListener {
                // Only the permissions that were denied are requested. The last branch is reached
                // only when camera or microphone is false, so the array is never empty. For
                // example, [true, false, true, true] requests CAMERA only.
                val permission = ArrayList<String>()
                if (!deviceCheckResult[1])
                    permission.add(Manifest.permission.CAMERA)
                if (!deviceCheckResult[3])
                    permission.add(Manifest.permission.RECORD_AUDIO)
                // The fragment's own requestPermissions delivers the answer to this fragment's
                // onRequestPermissionsResult, tagged with PermissionRequestCode.
                requestPermissions(permission.toTypedArray(), PermissionRequestCode)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the 200 ms timer. If it fired after the view was destroyed, its callback would
        // call requireView, which throws when there is no view.
        RxUtils.dispose(disposableOfTime)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PermissionRequestCode -> {
                // A fragment recreated while the dialog was open has no results yet; its own
                // pass reads the permissions again.
                if (deviceCheckResult.isEmpty()) return
                // permissions and grantResults are parallel arrays. A grant can only flip an entry
                // to true, and a denial leaves it false. If the dialog is cancelled, both arrays
                // are empty, and the result is simply redrawn unchanged.
                permissions.forEachIndexed { index, permission ->
                    if (permission == Manifest.permission.CAMERA && grantResults[index] == PackageManager.PERMISSION_GRANTED)
                        deviceCheckResult[1] = true
                    if (permission == Manifest.permission.RECORD_AUDIO && grantResults[index] == PackageManager.PERMISSION_GRANTED)
                        deviceCheckResult[3] = true
                }
                // This redraws from the updated list without reading the network or the
                // permissions again. Granting both missing permissions, for example turning [true,
                // false, true, false] into all true, leads straight to the Start button.
                showPermissionResult()
            }
        }
    }

    companion object {
        /**
         * The same code is passed to requestPermissions and matched in onRequestPermissionsResult,
         * which links the request to its answer.
         */
        private const val PermissionRequestCode = 0
    }
}
