/*
 * Runs the microphone step of a device test. A background thread records 8 kHz mono 16-bit PCM and
 * turns each read into a coarse loudness level. It posts that level through a Handler to the
 * fragment's thread, which lights that many blocks in a row of views sized to the container width.
 * Two seconds after the view is built, a timer reveals the question and the yes/no buttons. The
 * answer goes to the activity-scoped DeviceTestingViewModel as the mic result, and the step moves
 * to TestEnd.
 */
package com.baijiayun.liveuibase.devicetesting.fragment

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel
import com.baijiayun.liveuibase.utils.DisplayUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.log10

class DeviceTestingMicFragment : Fragment() {

    /**
     * Passed to both getMinBufferSize and the AudioRecord constructor, so the buffer size matches
     * the recorder's configuration.
     */
    private val SAMPLE_RATE_IN_HZ: Int = 8000

    /**
     * Bound to the looper of the thread that creates the fragment, so meter updates run there and
     * not on the recording thread; only messages with what == 1 are acted on, their obj being the
     * block count, and returning true marks every message handled.
     */
    private var mHandler: Handler = Handler { msg ->
        if (msg.what == 1) {
            updateMicVolumeView(msg.obj as Int)
        }
        true
    }

    /**
     * Volatile so the recording thread sees the false written by onDestroyView on the main thread
     * and leaves its loop.
     */
    @Volatile
    private var isRun = false
    private var recordThread: Thread? = null

    /**
     * Number of blocks built by initMicVolumeView; it stays 0 until the container has been laid
     * out.
     */
    private var volumeBlockNum = 0

    /**
     * Created, read, stopped and released only on the recording thread.
     */
    private var audioRecord: AudioRecord? = null
    private var bufferSize = 0

    // 录音线程每次读取后在此等待
    private val mLock = Object()

    /**
     * The pending two-second timer that reveals the answer controls.
     */
    private var disposableOfTime: Disposable? = null

    /**
     * Obtained from the activity, so the result and test step are shared with anything else using
     * DeviceTestingViewModel in that activity.
     */
    lateinit var viewModel: DeviceTestingViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bjy_base_fragment_device_testing_mic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(requireActivity()).get(DeviceTestingViewModel::class.java)

        initView()
        initAction()
    }

    private fun initAction() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; true picks
        // the alternate microphone name, false the default.
        viewModel.earphoneState.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_mic_name_tv)
                    .text = getString(if (it) R.string.bjy_base_device_testing_mic_other else R.string.bjy_base_device_testing_mic_default)

        }
    }

    private fun initView() {
        initMicVolumeView()

        // The description and both answer buttons start hidden and appear only when the timer
        // fires.
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_mic_description_tv).visibility = View.GONE
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_mic_positive_btn).visibility = View.GONE
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_mic_negative_btn).visibility = View.GONE

        // A yes passes the test at once, without a dialog.
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_mic_positive_btn).setOnClickListener {
            viewModel.setMicResult(true)
            viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestEnd)
        }

        // A no opens a confirmation dialog instead of failing at once; either dialog button
        // records a result and ends the test, and its positive choice counts as a pass.
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_mic_negative_btn).setOnClickListener {
            DeviceTestingDialogFragment().apply {
                title = this@DeviceTestingMicFragment.getString(R.string.bjy_base_device_testing_mic_confirm_question)
                content = this@DeviceTestingMicFragment.getString(R.string.bjy_base_device_testing_mic_confirm_tip)
                negativeButtonText = this@DeviceTestingMicFragment.getString(R.string.bjy_base_device_testing_mic_no)
                positiveButtonText = this@DeviceTestingMicFragment.getString(R.string.bjy_base_device_testing_mic_yes)

                setButtonClickedListener(object : DeviceTestingDialogFragment.OnButtonClickedListener {
                    override fun onNegative() {
                        viewModel.setMicResult(false)
                        viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestEnd)
                        // dismissAllowingStateLoss lets the dialog close even after the activity
                        // has saved its state.
                        dismissAllowingStateLoss()
                    }

                    override fun onPositive() {
                        viewModel.setMicResult(true)
                        viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestEnd)
                        dismissAllowingStateLoss()
                    }
                })
            }.show(requireActivity().supportFragmentManager, "mic")
        }

        // Disposing first keeps a repeated call from leaving two timers running.
        LPRxUtils.dispose(disposableOfTime)
        // timer emits once on a computation thread; observeOn moves the view changes to the main
        // thread.
        disposableOfTime = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_mic_description_tv).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_mic_positive_btn).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_mic_negative_btn).visibility = View.VISIBLE

                    // Lights the first ten blocks, or all of them when fewer exist; the next
                    // reading from the recording thread overwrites this.
                    updateMicVolumeView(10)
                }

        // 录制声音
        recordThread = Thread {
            // Recorder setup happens inside the thread, keeping these blocking calls off the main
            // thread.
            bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT)
            audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
            audioRecord?.startRecording()
            val buffer = ShortArray(bufferSize)
            // isRun is set before the thread starts and cleared only in onDestroyView. The recorder
            // is stopped and released only after the loop exits.
            while (isRun) {
                // read blocks until data arrives and returns the number of shorts read, or a
                // negative error code.
                val bufferRead = audioRecord?.read(buffer, 0, bufferSize)
                //bufferRead是实际读取的数据长度，一般而言bufferRead会小于buffersize
                var sum: Long = 0
                // Both factors are Shorts, so each product fits in an Int before widening: at most
                // 32768 squared, about 1.07 billion.
                for (i in 0 until bufferSize) {
                    sum += (buffer[i] * buffer[i]).toLong()
                }
                // Dividing by the count read gives the mean square, e.g. a sum of 640,000,000 over
                // 640 shorts gives 1,000,000.
                val amplitude = (sum / bufferRead!!).toDouble()
                // Decibel estimate from mean energy, offset by 30 and grouped 5 dB per block: a
                // mean square of 1,000,000 gives 60 dB, so (60 - 30) / 5 = 6 lit blocks. Zero or
                // negative results light nothing, silence (minus infinity dB) among them.
                val db = (10 * log10(amplitude) - 30).toInt() / 5
                // A new Message per reading carries the block count to mHandler.
                val message = Message()
                message.what = 1
                message.obj = db
                mHandler.sendMessage(message)

                // mLock is never notified here, so each wait lasts the full 200 ms unless the
                // thread is interrupted, which only prints the stack trace and loops again.
                synchronized(mLock) {
                    try {
                        //每次读取完等待 200 ms
                        (mLock as java.lang.Object).wait(200)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
            audioRecord?.stop()
            audioRecord?.release()
            audioRecord = null
        }
        // isRun must be true before start(); otherwise the thread could test it first and exit at
        // once.
        isRun = true
        recordThread?.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The timer and the loop run while the page exists, so a test left and taken up again
        // still shows its answer buttons; they end with the page's view.
        LPRxUtils.dispose(disposableOfTime)

        // This only signals the loop; the thread notices at its next check, up to one read plus
        // 200 ms later.
        isRun = false
    }

    private fun initMicVolumeView() {
        // post defers the work until after layout, when the container's width is known; before
        // that it would read 0.
        requireView().findViewById<LinearLayout>(R.id.bjy_base_fragment_device_testing_mic_volume_container).post {
            //设置默认的音量样式bjy_base_fragment_device_testing_bg_volume_normal
            val volumeViewContainerWidth =
                    requireView().findViewById<LinearLayout>(R.id.bjy_base_fragment_device_testing_mic_volume_container).width
            val context = requireContext()
            // Each block takes 8 dp plus a 4 dp end margin, so width divided by 12 dp is how many
            // fit; at density 2 a 480 px container gives 480 / 24 = 20 blocks.
            val num = (volumeViewContainerWidth / DisplayUtils.dip2px(context, 12f))
            volumeBlockNum = num
            // A zero-width container builds no blocks, which leaves updateMicVolumeView returning
            // at once.
            if (num > 0) {
                for (i in 0 until num) {
                    val view = View(context)
                    view.background = ContextCompat.getDrawable(context, R.drawable.bjy_base_fragment_device_testing_bg_volume_normal)

                    val lp = LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 8f), LinearLayout.LayoutParams.MATCH_PARENT)
                    lp.marginEnd = DisplayUtils.dip2px(context, 4f)

                    view.layoutParams = lp

                    requireView().findViewById<LinearLayout>(R.id.bjy_base_fragment_device_testing_mic_volume_container).addView(view, i)
                }
            }
        }
    }


    /**
     * Repaints every block: indices below volume get the enabled drawable, the rest the normal
     * one. With 20 blocks and volume 6, blocks 0 to 5 light; a negative volume lights none, and
     * one above the count lights all.
     */
    private fun updateMicVolumeView(volume: Int) {
        if (volumeBlockNum == 0) return
        for (i in 0 until volumeBlockNum) {
            if (i < volume) {
                // The safe calls skip the repaint when a message arrives after the view is gone,
                // and the right-hand side is then not evaluated.
                view?.findViewById<LinearLayout>(R.id.bjy_base_fragment_device_testing_mic_volume_container)
                        ?.getChildAt(i)?.background = ContextCompat.getDrawable(requireContext(), R.drawable.bjy_base_fragment_device_testing_bg_volume_enable)
            } else {
                view?.findViewById<LinearLayout>(R.id.bjy_base_fragment_device_testing_mic_volume_container)
                        ?.getChildAt(i)?.background = ContextCompat.getDrawable(requireContext(), R.drawable.bjy_base_fragment_device_testing_bg_volume_normal)
            }
        }
    }
}
