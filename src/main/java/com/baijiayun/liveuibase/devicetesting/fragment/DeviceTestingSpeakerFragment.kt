/*
 * Runs the speaker step of a device check. Tapping the play icon loads a bundled sample into a
 * SoundPool and plays it at the device's music volume, while a nine-second ValueAnimator fills a
 * progress bar and resets the control when it reaches 100. Play, pause and resume share the
 * isPlaying and isPause flags, streamId and the animator, so repeated taps cycle through those
 * states. Two seconds after a qualifying tap, a timer reveals the description and the yes/no
 * buttons, and each answer stores a result in the activity-scoped view model and moves on to the
 * microphone step. onPause stops the animator, frees the audio and cancels the timer.
 */
package com.baijiayun.liveuibase.devicetesting.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 *@description 扬声器
 */
class DeviceTestingSpeakerFragment : Fragment() {
    /**
     * Pending reveal timer. It is disposed before a new one starts and in onPause, so at most one
     * is live.
     */
    private var disposableOfTime: Disposable? = null
    /**
     * Cleared when the reveal timer first fires and never set back to true here.
     */
    private var isFirstPlay: Boolean = true
    /**
     * Null whenever no sample is held, because releaseAudio nulls it after releasing.
     */
    private var soundPool: SoundPool? = null
    private var valueAnimator: ValueAnimator? = null
    /**
     * Set from load(); releaseAudio skips unload only while it still has its initial 0.
     */
    private var soundId: Int = 0
    /**
     * Written by the load-complete callback; pauseAudio and resumeAudio act on this stream.
     */
    private var streamId: Int = 0
    /**
     * Only meaningful while isPlaying is true; releaseAudio clears both flags together.
     */
    private var isPause = false
    private var isPlaying = false
    /**
     * playAudio replaces the default with the music stream's volume index as a float, for example
     * index 7 gives 7.0f. The load callback passes it as both the left and right volume.
     */
    private var volumeCurrent = 1.0f
    /**
     * Scoped to the activity through ViewModelProvider(requireActivity()), so other fragments of
     * the same activity share this instance. It is assigned in onViewCreated before initView and
     * initAction use it.
     */
    lateinit var viewModel: DeviceTestingViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bjy_base_fragment_device_testing_speaker, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Ending the animator runs its last update, which puts the control back to idle.
        valueAnimator?.end()
        // Both release calls accept fields that are already null, so they are harmless after the
        // animator's final update has released things.
        releaseAudio()
        releaseAnimator()
        LPRxUtils.dispose(disposableOfTime)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(DeviceTestingViewModel::class.java)
        initView()
        initAction()
    }

    private fun initAction() {
        // Observing with viewLifecycleOwner stops label updates once the view is destroyed. A
        // connected state shows the "other" label, and otherwise the default label is shown.
        viewModel.earphoneState.observe(viewLifecycleOwner) { isConnect ->
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_speaker_name_tv).text = getString(
                if (isConnect)
                    R.string.bjy_base_device_testing_speaker_other
                else
                    R.string.bjy_base_device_testing_speaker_default)
        }
    }

    private fun initView() {
        // The description and both answer buttons stay hidden until the reveal timer fires.
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_speaker_description_tv).visibility = View.GONE
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_speaker_positive_btn).visibility = View.GONE
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_speaker_negative_btn).visibility = View.GONE
        // "Yes" records success and goes straight to the microphone step without a confirmation.
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_speaker_positive_btn).setOnClickListener {
            viewModel.setSpeakerResult(true)
            viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestMic)
        }
        // "No" opens a confirmation dialog. Its two buttons differ only in the recorded result,
        // false or true, and both advance to TestMic.
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_speaker_negative_btn).setOnClickListener {
            val dialogFragment = DeviceTestingDialogFragment()
            dialogFragment.setTitle(getString(R.string.bjy_base_device_testing_speaker_no_as_question))
            dialogFragment.setContent(getString(R.string.bjy_base_device_testing_speaker_confirm_question))
            dialogFragment.setNegativeButtonText(getString(R.string.bjy_base_device_testing_speaker_no))
            dialogFragment.setPositiveButtonText(getString(R.string.bjy_base_device_testing_speaker_yes))
            dialogFragment.setButtonClickedListener(object : DeviceTestingDialogFragment.OnButtonClickedListener {
                override fun onNegative() {
                    dialogFragment.dismissAllowingStateLoss()
                    viewModel.setSpeakerResult(false)
                    viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestMic)
                }

                override fun onPositive() {
                    dialogFragment.dismissAllowingStateLoss()
                    viewModel.setSpeakerResult(true)
                    viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestMic)
                }
            })
            dialogFragment.show(requireActivity().supportFragmentManager, "speaker")
        }

        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_play_iv).setOnClickListener {
            // The confirm buttons are scheduled on each tap until they have been shown, and on
            // every tap on a repeat check. Later taps only toggle playback.
            if (isFirstPlay || viewModel.isRepeatCheck()) {
                LPRxUtils.dispose(disposableOfTime)
                // Observable.timer emits on RxJava's computation scheduler, so the result is moved
                // to the main thread before views are touched.
                disposableOfTime = Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        isFirstPlay = false
                        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_speaker_description_tv).visibility = View.VISIBLE
                        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_speaker_positive_btn).visibility = View.VISIBLE
                        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_speaker_negative_btn).visibility = View.VISIBLE
                    }
            }
            // For example, a tap during playback pauses it, the next tap resumes it, and a tap
            // after the animation has finished starts a fresh play.
            if (isPlaying && isPause) {
                resumeAudio()
            } else if (isPlaying) {
                pauseAudio()
            } else {
                playAudio()
            }
        }
    }

    /**
     * 暂停音频
     */
    private fun pauseAudio() {
        // Does nothing without a pool. The pool and streamId are kept so that resumeAudio can
        // continue, and the animator is paused so the bar stays in step with the sound.
        soundPool?.let {
            it.pause(streamId)
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_play_iv).setImageResource(R.drawable.bjy_base_device_testing_icon_play_normal)
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_play_click_iv).setImageResource(R.drawable.bjy_base_device_testing_icon_click)
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_play_description).text = getText(R.string.bjy_base_device_testing_speaker_play_tip)
            valueAnimator?.pause()
            isPause = true
        }
    }

    /**
     * 播放音频
     */
    private fun playAudio() {
        // Clearing earlier state first means every play starts from a new pool and a progress bar
        // at zero.
        releaseAnimator()
        releaseAudio()

        val audioManager: AudioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        volumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
        // 音频
        soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        // load() returns the sample id at once while loading goes on in the background.
        soundId = soundPool!!.load(requireContext(), R.raw.speaker, 1)
        // Playback starts only once loading finishes, because SoundPool cannot play a sample that
        // is still loading. The callback therefore plays whatever soundId holds at that moment,
        // and keeps the stream id that pause and resume take.
        soundPool!!.setOnLoadCompleteListener { soundPool, _, _ ->
            streamId = soundPool.play(soundId, volumeCurrent, volumeCurrent, 0, 0, 1f)
        }
        // The flag is set before loading finishes, so a tap made during loading is treated as a
        // pause.
        isPlaying = true
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_play_iv).setImageResource(R.drawable.bjy_base_device_testing_icon_pause_normal)
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_play_description).text = getText(R.string.bjy_base_device_testing_speaker_is_playing)
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_play_click_iv).setImageResource(R.drawable.bjy_base_device_testing_icon_audio)
        // 动画
        valueAnimator = ValueAnimator.ofInt(0, 100)
        valueAnimator?.let {
            it.duration = 9000
            it.addUpdateListener {
                requireView().findViewById<ProgressBar>(R.id.bjy_base_fragment_device_testing_sound_progress).progress = it.animatedValue as Int
                // 100 is reached only on the final frame or through end(). It restores the idle
                // icons and text, and the release calls clear isPlaying so the next tap plays
                // again.
                if (it.animatedValue as Int == 100) {
                    requireView().findViewById<ProgressBar>(R.id.bjy_base_fragment_device_testing_sound_progress).progress = 0
                    requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_play_iv).setImageResource(R.drawable.bjy_base_device_testing_icon_play_normal)
                    requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_play_click_iv).setImageResource(R.drawable.bjy_base_device_testing_icon_click)
                    requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_play_description).text = getText(R.string.bjy_base_device_testing_speaker_play_tip)
                    releaseAnimator()
                    releaseAudio()
                }
            }
            it.start()
        }
    }

    /**
     * 释放动画
     */
    private fun releaseAnimator() {
        // cancel() skips the final update, so this call alone leaves the icons and text unchanged.
        valueAnimator?.cancel()
        valueAnimator = null
    }

    /**
     * 释放音频
     */
    private fun releaseAudio() {
        // The flags are reset only when a pool existed; without one, this call changes nothing.
        soundPool?.let {
            if (soundId != 0) {
                it.unload(soundId)
            }
            it.release()
            soundPool = null
            isPause = false
            isPlaying = false
        }
    }

    /**
     * 继续播放
     */
    private fun resumeAudio() {
        // Mirrors pauseAudio: the same stream and animator continue, and the playing icons return.
        soundPool?.let {
            it.resume(streamId)
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_play_iv).setImageResource(R.drawable.bjy_base_device_testing_icon_pause_normal)
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_play_click_iv).setImageResource(R.drawable.bjy_base_device_testing_icon_audio)
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_play_description).text = getText(R.string.bjy_base_device_testing_speaker_is_playing)
            valueAnimator?.resume()
            isPause = false
        }
    }
}
