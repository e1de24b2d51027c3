// Stand-in for the media engine's audio sink (not served by a registry): 16-bit little-endian PCM.
package org.boom.webrtc.sdk.audio;

import java.nio.ByteBuffer;

public interface AudioSink {
    void onData(ByteBuffer frame, int bitsPerSample, int sampleRate, int channels, int frames);
}
