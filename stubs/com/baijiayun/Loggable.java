// Stand-in for the media engine's WebRTC-style Loggable (not served by a registry).
package com.baijiayun;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
