/*
 * Runs the network step of a device check. It shows the OS and client version, then, while
 * connected, labels the network type, writes a 10 MB zero-filled file to the cache dir and hands
 * both file paths to the shared DeviceTestingViewModel for upload and download tests. Results
 * arrive through four LiveData observers that are registered with observeForever in onViewCreated
 * and removed in onDestroyView. Each observer stops its own spinner and shows its value. Whichever
 * speed result lands second reveals the done text and enables the next-step button, while netState
 * changes reset the spinners and rerun the tests.
 */
package com.baijiayun.liveuibase.devicetesting.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livecore.utils.LPReportUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel
import com.baijiayun.liveuibase.utils.NetworkUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer

class DeviceTestingNetFragment : Fragment() {
    /**
     * Fetched from the activity scope in onViewCreated, so every step fragment of the same
     * activity sees the same instance; it must be assigned before any observer or checkNet touches
     * it.
     */
    private lateinit var viewModel: DeviceTestingViewModel

    /**
     * Lazy, so the path is built once on first read, which happens in checkNet after the view
     * exists and a context is attached.
     */
    private val uploadFilePath by lazy {
        "${context?.cacheDir?.absolutePath ?: ""}/upload_net_test.txt"
    }
    /**
     * Handed to viewModel.downloadTest as the destination for the downloaded data.
     */
    private val downloadFilePath by lazy {
        "${context?.cacheDir?.absolutePath ?: ""}/download_net_test.txt"
    }

    /**
     * Turns a full 0 to 360 degrees around the view's own centre (0.5 relative on both axes); one
     * instance drives all four spinners, and startLoading sets its timing.
     */
    private val rotateAnimator by lazy {
        RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
    }

    /**
     * Held in a lazy field so the exact instance passed to observeForever is the one
     * removeObserver later gets.
     */
    private val netStateObserver by lazy {
        Observer<DeviceTestingViewModel.NetState> {
            when (it) {
                // Losing the network puts all four spinners back; when Mobile or Wifi returns, or
                // one takes over from the other, both tests are rerun from the start.
                DeviceTestingViewModel.NetState.None -> {
                    startLoading()
                }
                DeviceTestingViewModel.NetState.Mobile,
                DeviceTestingViewModel.NetState.Wifi -> {
                    startLoading()
                    checkNet()
                }
                else -> {
                }
            }
        }
    }

    /**
     * The speed is printed as the Float's own string plus a unit, e.g. 3.5f becomes "3.5 Mbps".
     */
    private val netUploadSpeedObserver by lazy {
        Observer<Float> {
            val loadingView = requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_upload_loading)
            loadingView.clearAnimation()
            loadingView.visibility = View.GONE

            val tv = requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_upload_tv)
            tv.text = "$it Mbps"
            tv.visibility = View.VISIBLE

            // The other test's spinner visibility serves as its completion flag: startLoading
            // makes it VISIBLE, and only its own observer sets it GONE.
            if (requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_download_loading).visibility == View.GONE) {
                // 上传、下载都测试完
                testFinish()
            }
        }
    }

    private val netDownloadSpeedObserver by lazy {
        Observer<Float> {
            val loadingView = requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_download_loading)
            loadingView.clearAnimation()
            loadingView.visibility = View.GONE

            val tv = requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_download_tv)
            tv.text = "$it Mbps"
            tv.visibility = View.VISIBLE

            if (requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_upload_loading).visibility == View.GONE) {
                // 上传、下载都测试完
                testFinish()
            }
        }
    }

    /**
     * Not part of the finish check, so the next-step button can be enabled while the IP spinner is
     * still turning.
     */
    private val netIpObserver by lazy {
        Observer<String> {
            val ipText = requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_ip_tv)
            ipText.visibility = View.VISIBLE
            ipText.text = it

            val loadingView = requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_ip_loading)
            loadingView.clearAnimation()
            loadingView.visibility = View.GONE
        }
    }

    @SuppressLint("NewApi")
    private fun checkNet() {
        // INVISIBLE rather than GONE keeps the layout from shifting while a rerun hides a previous
        // done message and button.
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_description_tv).visibility = View.INVISIBLE
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_net_next_step_btn).visibility = View.INVISIBLE

        // The network type is read synchronously just below, so its spinner is stopped at once
        // instead of waiting for an observer.
        val loadingView = requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_type_loading)
        loadingView.clearAnimation()
        loadingView.visibility = View.GONE

        val netTypeTV = requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_type_tv)
        netTypeTV.visibility = View.VISIBLE
        // Any state other than the four known ones, such as 2G or none, falls back to the
        // localized unknown label.
        netTypeTV.text = when (NetworkUtils.getNetworkState(netTypeTV.context)) {
            NetworkUtils.NETWORK_WIFI -> "WIFI"
            NetworkUtils.NETWORK_3G -> "3G"
            NetworkUtils.NETWORK_4G -> "4G"
            NetworkUtils.NETWORK_5G -> "5G"
            else -> getText(R.string.bjy_base_device_testing_net_unknown)
        }
        // Stored on the viewModel so the label is available beyond this fragment.
        viewModel.netType = netTypeTV.text as String

        // Ten 1 MiB writes give 10 × 1,048,576 = 10,485,760 bytes to upload.
        val recommendUploadMB = 10
        // The upload test is started from inside createMbFile, so it is requested before the
        // download test on the next line.
        createMbFile(recommendUploadMB)
        viewModel.downloadTest(downloadFilePath)
    }

    /**
     * Deletes any earlier file, recreates it and writes `megabyte` buffers of 1 MiB through the
     * file channel; a value of 0 leaves an empty file.
     */
    private fun createMbFile(megabyte: Int) {
        val file = File(uploadFilePath)
        var outputStream: FileOutputStream? = null
        try {
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            outputStream = FileOutputStream(file)
            val channel = outputStream.channel
            for (i in 0 until megabyte) {
                // ByteBuffer.allocate returns a buffer filled with zeros, so the file content is
                // all zero bytes.
                channel.write(ByteBuffer.allocate(1024 * 1024))
            }
            // The stream is closed here and again in finally; closing a FileOutputStream that is
            // already closed has no effect.
            outputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            outputStream?.close()
            // Placed in finally so the upload test is still requested after an IOException,
            // letting the upload observer eventually clear its spinner.
            viewModel.uploadNetTest(uploadFilePath)
        }
    }

    /**
     * Called before initView so the observers are attached before initView can start the tests
     * through checkNet.
     */
    private fun initAction() {
        // observeForever is not tied to the view lifecycle, so every one of these observers must
        // be removed in onDestroyView or it keeps firing against a view that no longer exists.
        viewModel.netState.observeForever(netStateObserver)
        viewModel.uploadSpeed.observeForever(netUploadSpeedObserver)
        viewModel.downloadSpeed.observeForever(netDownloadSpeedObserver)
        viewModel.netIp.observeForever(netIpObserver)
    }

    private fun initView() {
        // Both start GONE; only testFinish or the offline branch below makes them visible.
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_net_next_step_btn).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_description_tv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_operating_system_tv).text = "Android ${Build.VERSION.RELEASE}"
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_client_tv).text = "V ${LPReportUtil.getVersionName(context)}"

        // Passing this step is recorded on the shared viewModel; switching to the camera step is
        // left to whoever observes testStep.
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_net_next_step_btn).setOnClickListener {
            viewModel.netResult = true
            viewModel.testStep = DeviceTestingViewModel.TestStep.TestCamera
        }

        startLoading()
        // While offline, the spinners keep turning and the button stays disabled and greyed until
        // netState reports Mobile or Wifi.
        if (NetworkUtils.isNetConnected(context)) {
            checkNet()
        } else {
            val tipTV = requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_description_tv)
            tipTV.text = getText(R.string.bjy_base_device_testing_net_reconnect)
            tipTV.setTextColor(ContextCompat.getColor(tipTV.context, R.color.bjy_base_window_loading_device_check_failed_text_color))
            tipTV.visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_net_next_step_btn).run {
                visibility = View.VISIBLE
                isEnabled = false
                setTextColor(ContextCompat.getColor(this.context, R.color.bjy_base_window_loading_tip_text_color))
            }
        }
    }

    /**
     * Configures the shared animation for 500 ms per turn, repeating without end, with fillAfter
     * keeping the last frame. It then hides all four result texts and shows all four spinners.
     */
    private fun startLoading() {
        rotateAnimator.run {
            duration = 500
            repeatCount = Animation.INFINITE
            fillAfter = true
        }

        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_ip_tv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_type_tv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_upload_tv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_download_tv).visibility = View.GONE

        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_ip_loading).run {
            visibility = View.VISIBLE
            startAnimation(rotateAnimator)
        }
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_type_loading).run {
            visibility = View.VISIBLE
            startAnimation(rotateAnimator)
        }
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_upload_loading).run {
            visibility = View.VISIBLE
            startAnimation(rotateAnimator)
        }
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_download_loading).run {
            visibility = View.VISIBLE
            startAnimation(rotateAnimator)
        }
    }

    /**
     * Reached only from a speed observer once both speed spinners are GONE; it shows the done text
     * in the main colour and enables the button with white text.
     */
    private fun testFinish() {
        val tipTV = requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_description_tv)
        tipTV.text = getText(R.string.bjy_base_device_testing_net_check_done)
        tipTV.setTextColor(ContextCompat.getColor(tipTV.context, R.color.bjy_base_device_testing_main_text_color))
        tipTV.visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_net_next_step_btn).run {
            visibility = View.VISIBLE
            isEnabled = true
            setTextColor(ContextCompat.getColor(this.context, R.color.base_white))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.bjy_base_fragment_device_testing_net, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without these removals, the activity-scoped LiveData would keep calling observers whose
        // requireView() now fails.
        viewModel.netState.removeObserver(netStateObserver)
        viewModel.uploadSpeed.removeObserver(netUploadSpeedObserver)
        viewModel.downloadSpeed.removeObserver(netDownloadSpeedObserver)
        viewModel.netIp.removeObserver(netIpObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(DeviceTestingViewModel::class.java)
        initAction()
        initView()
    }
}
