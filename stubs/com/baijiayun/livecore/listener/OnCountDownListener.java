// Stand-in for the live-room core's OnCountDownListener (not served by a registry).
package com.baijiayun.livecore.listener;

public interface OnCountDownListener {
    void onTimeCountDown(int tick, int total);

    void onTimeOut();
}
