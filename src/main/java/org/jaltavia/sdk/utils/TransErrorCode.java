package org.jaltavia.sdk.utils;

/**
 * The engine's failure codes as BRTC error codes: -3300 minus the engine's code.
 */
public class TransErrorCode {

    public static int TranErrorCodeFromFailedCode(int engineCode) {
        // The sign is ignored: 5 and -5 both give -3305.
        return -3300 - Math.abs(engineCode);
    }
}
