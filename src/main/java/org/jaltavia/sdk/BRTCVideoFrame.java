package org.jaltavia.sdk;

import java.nio.ByteBuffer;

/**
 * A video frame handed to a frame listener: its size, rotation, I420 data and texture.
 */
public class BRTCVideoFrame implements Cloneable {

    public static class BRTCTexture {
        public int textureId;
        /** 0 the frame's own texture, 1 the listener kept it. */
        public int textureType;
    }

    public int width;
    public int height;
    public int rotation;
    public long timestamp;
    public ByteBuffer data;
    /**
     * Each frame starts with its own texture holder.
     */
    public BRTCTexture texture = new BRTCTexture();

    @Override
    public BRTCVideoFrame clone() throws CloneNotSupportedException {
        // super.clone() copies fields shallowly, so texture and data would be shared. Both are
        // replaced below.
        BRTCVideoFrame copy = (BRTCVideoFrame) super.clone();
        copy.texture = new BRTCTexture();
        copy.texture.textureId = texture.textureId;
        copy.texture.textureType = texture.textureType;
        if (data != null) {
            copy.data = ByteBuffer.allocate(data.capacity());
            // duplicate() leaves the source's position and limit unchanged, and the copy is
            // rewound to 0. The copy is always a heap buffer, even when the source is direct.
            copy.data.put(data.duplicate()).rewind();
        }
        return copy;
    }
}
