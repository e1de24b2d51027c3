/*
 * Holds one mode code, fixed at construction and returned unchanged; any int is accepted without
 * checking.
 */
package org.jaltavia.sdk.adapter;

/**
 * 0 none, 1 left-right, 2 up-down, 3 both.
 */
public class BRTCVideoMirrorMode {
    private final int mode;

    public BRTCVideoMirrorMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
