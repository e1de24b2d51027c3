/*
 * Converts log levels by ordinal. A severity is first ranked as the ordinal of its matching BRTC
 * level, then compared with the chosen level's ordinal.
 */
package org.jaltavia.sdk.utils;

import com.baijiayun.Logging;

import org.jaltavia.sdk.BRTCDef;

/**
 * Log levels: BRTC's (None .. Verbose), LogUtil's ints (their ordinals) and the engine's severities.
 */
public class LogConverter {

    private static int rank(Logging.Severity severity) {
        switch (severity) {
            case LS_ERROR:
                return BRTCDef.BRTCLogLevel.BRTCLogLevelError.ordinal();
            case LS_WARNING:
                return BRTCDef.BRTCLogLevel.BRTCLogLevelWarn.ordinal();
            case LS_INFO:
                return BRTCDef.BRTCLogLevel.BRTCLogLevelInfo.ordinal();
            // LS_VERBOSE and any other severity not listed rank as Verbose.
            default:
                return BRTCDef.BRTCLogLevel.BRTCLogLevelVerbose.ordinal();
        }
    }

    /**
     * Whether a message of this severity is logged at this level.
     */
    public static boolean compareLogLevel(BRTCDef.BRTCLogLevel level, Logging.Severity severity) {
        // None turns everything off. Otherwise a message passes when its rank is at or before the
        // level's position in the enum.
        return level != BRTCDef.BRTCLogLevel.BRTCLogLevelNone && rank(severity) <= level.ordinal();
    }

    public static int convertBRTCLogLevelToInt(BRTCDef.BRTCLogLevel level) {
        return level.ordinal();
    }

    public static BRTCDef.BRTCLogLevel convertIntToBRTCLogLevel(int level) {
        BRTCDef.BRTCLogLevel[] levels = BRTCDef.BRTCLogLevel.values();
        // Out-of-range ints are clamped: -1 gives the first level and 99 gives the last.
        return levels[Math.max(0, Math.min(levels.length - 1, level))];
    }
}
