// Stand-in for the media engine's WebRTC-style Size (not served by a registry).
package com.baijiayun;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
