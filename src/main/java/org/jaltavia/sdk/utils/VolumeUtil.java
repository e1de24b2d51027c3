package org.jaltavia.sdk.utils;

import java.nio.ShortBuffer;

/**
 * Audio levels from 16-bit PCM.
 */
public class VolumeUtil {

    /**
     * A level being measured: frames counted modulo resultLimit (0 = the window just closed) and
     * the latest level, 0..100.
     */
    public static class VolumeState {
        public int count;
        public int currentLevel;
        public int resultLimit;
        int peak;
    }

    /**
     * Adds one frame of PCM (every step-th sample) to the state, made when null. At the end of a
     * window of resultLimit frames (or every frame when resultLimit is 0) the window's peak, as
     * 0..100, becomes the current level.
     */
    public static VolumeState ComputeLevel(ShortBuffer pcm, int step, VolumeState state) {
        if (state == null) state = new VolumeState();
        int peak = 0;
        // A step below 1 is taken as 1.
        for (int i = pcm.position(); i < pcm.limit(); i += Math.max(step, 1)) {
            // The abs of -32768 fits in an int as 32768.
            peak = Math.max(peak, Math.abs((int) pcm.get(i)));
        }
        state.peak = Math.max(state.peak, peak);
        // With resultLimit 3 the count runs 1, 2, 0, so the level updates on every third frame.
        state.count = state.resultLimit > 0 ? (state.count + 1) % state.resultLimit : 0;
        if (state.count == 0) {
            // A peak of 16384 gives 50 and 32768 gives 100. The peak then restarts for the next
            // window.
            state.currentLevel = state.peak * 100 / 32768;
            state.peak = 0;
        }
        return state;
    }
}
