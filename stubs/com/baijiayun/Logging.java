// Stand-in for the media engine's WebRTC-style Logging (not served by a registry): severities, and where engine
// messages go.
package com.baijiayun;

public class Logging {
    public enum Severity {LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE}

    static volatile Loggable loggable;
    static volatile Severity minSeverity = Severity.LS_INFO;

    public static void injectLoggable(Loggable logger, Severity severity) {
        loggable = logger;
        minSeverity = severity;
    }

    public static void log(Severity severity, String tag, String message) {
        Loggable logger = loggable;
        if (logger != null && severity.ordinal() >= minSeverity.ordinal()) logger.onLogMessage(message, severity, tag);
    }
}
