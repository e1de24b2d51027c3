/*
 * Wraps the system AudioManager. The volume methods choose their stream from the current audio
 * mode, so a call to setSystemVoiceMode changes which stream they use.
 */
package org.jaltavia.sdk.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * The device's audio mode, route and playout volume.
 */
public class AudioModeManger {
    private final AudioManager audioManager;

    public AudioModeManger(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setSystemVoiceMode(int mode) {
        audioManager.setMode(mode);
    }

    public void setSpeakerPhoneOn(boolean on) {
        audioManager.setSpeakerphoneOn(on);
    }

    private int stream() {
        return audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
    }

    /**
     * Volume 0..100 of the stream in use.
     */
    public void setSpeakerVolume(int volume) {
        int max = audioManager.getStreamMaxVolume(stream());
        // Clamps to 0..100 and scales to the stream's steps. With 15 steps, 50 gives round(7.5) =
        // 8 and 150 gives 15. Flags 0 shows no volume UI.
        audioManager.setStreamVolume(stream(), Math.round(Math.max(0, Math.min(100, volume)) * max / 100f), 0);
    }

    public int getSpeakerVolume(boolean speakerOn) {
        int stream = speakerOn ? AudioManager.STREAM_MUSIC : stream();
        int max = Math.max(1, audioManager.getStreamMaxVolume(stream));
        // With speakerOn the music stream is read whatever the mode. Reading 8 of 15 gives 53, not
        // the 50 that was set.
        return Math.round(audioManager.getStreamVolume(stream) * 100f / max);
    }
}
