// Stand-in for the media engine's WebRTC-style LogUtil (not served by a registry): leveled logging to logcat, and to
// a file in the log folder when one is set. Levels are BRTC's: 0 none .. 5 verbose.
package com.baijiayun.utils;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;

public class LogUtil {
    private static volatile int currentLevel = 3;
    private static volatile String logDirPath;

    public static void setCurrentLevel(int level) {
        currentLevel = level;
    }

    public static void setLogDirPath(String path) {
        logDirPath = path;
    }

    private static void log(int level, int priority, String tag, String msg) {
        if (level > currentLevel) return;
        Log.println(priority, tag, msg);
        String dir = logDirPath;
        if (dir != null) {
            try (FileWriter out = new FileWriter(dir + "/brtc.log", true)) {
                out.write(tag + ": " + msg + "\n");
            } catch (IOException ignored) {
                // logcat still has it
            }
        }
    }

    public static void e(String tag, String msg) {
        log(1, Log.ERROR, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(2, Log.WARN, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(3, Log.INFO, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(4, Log.DEBUG, tag, msg);
    }

    public static void v(String tag, String msg) {
        log(5, Log.VERBOSE, tag, msg);
    }
}
