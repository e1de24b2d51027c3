/*
 * A plain holder whose public fields are read and written directly; each new instance starts with
 * the defaults below.
 */
package org.jaltavia.sdk.model.input;

/**
 * How local audio is sent: bitrate (kbps), codec and the processing steps.
 */
public class BRTCSendAudioConfig {

    public enum AudioCodec {OPUS}

    public int bitrate = 32;
    public AudioCodec codec = AudioCodec.OPUS;
    public boolean enableAec = true;
    public boolean enableNs = true;
    public boolean enableAgc = true;
    public boolean enableHighpassFilter = true;
    public boolean enableDaAec;
    public boolean enableAecDumpFile;

    @Override
    public String toString() {
        // Prints every field on one line under a short label, with the flags shown as true or
        // false.
        return "BRTCSendAudioConfig{bitrate=" + bitrate + ", codec=" + codec + ", aec=" + enableAec + ", ns=" + enableNs
                + ", agc=" + enableAgc + ", highpass=" + enableHighpassFilter + ", daaec=" + enableDaAec
                + ", aecDump=" + enableAecDumpFile + "}";
    }
}
