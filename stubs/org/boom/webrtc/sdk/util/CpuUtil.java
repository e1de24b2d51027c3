// Stand-in for the media engine's CPU meter (not served by a registry): the share of one core this
// process used since the last call.
package org.boom.webrtc.sdk.util;

import android.os.Process;
import android.os.SystemClock;

public class CpuUtil {
    private static long lastCpuMs = Process.getElapsedCpuTime();
    private static long lastWallMs = SystemClock.elapsedRealtime();

    public static synchronized double getAppCpuUsage() {
        long cpu = Process.getElapsedCpuTime();
        long wall = SystemClock.elapsedRealtime();
        double usage = wall > lastWallMs ? (cpu - lastCpuMs) * 100.0 / (wall - lastWallMs) : 0;
        lastCpuMs = cpu;
        lastWallMs = wall;
        return Math.max(0, usage);
    }
}
