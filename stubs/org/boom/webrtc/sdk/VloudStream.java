// Stand-in for the media engine's stream (not served by a registry): create() gives a local stream
// (see VloudStreamImp).
package org.boom.webrtc.sdk;

import android.graphics.Bitmap;

import com.baijiayun.Size;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoSink;

import org.boom.webrtc.sdk.audio.AudioSink;
import org.boom.webrtc.sdk.bean.VloudStreamConfig;
import org.boom.webrtc.sdk.video.IVideoFrameListener;

import java.util.List;

public abstract class VloudStream {
    public enum EncMirrorMode {NO_MIRROR, HORIZON_MIRROR, VERTICAL_MIRROR, HORIZON_VERTICAL_MIRROR}

    public enum EncRotationMode {KVideoRotation_0, KVideoRotation_90, KVideoRotation_180, KVideoRotation_270}

    public static VloudStream create(VloudStreamConfig config) {
        return new VloudStreamImp(config, null, null);
    }

    public abstract String getUserId();

    public abstract String getStreamId();

    public abstract VloudStreamConfig getConfig();

    public abstract boolean isLocal();

    public abstract boolean isAudioEnable();

    public abstract boolean isVideoEnable();

    public abstract boolean hasAudio();

    public abstract boolean hasVideo();

    public abstract void enableAudio(boolean enable);

    public abstract void enableVideo(boolean enable);

    public abstract void registerObserver(VloudStreamObserver observer);

    public abstract void subscribe();

    public abstract void unSubscribe();

    public abstract void publish();

    public abstract void unPublish();

    public abstract void preview();

    public abstract void unPreview();

    public abstract void release();

    public abstract void startReportStatus();

    public abstract void stopReportStatus();

    public abstract void addRender(VideoSink sink);

    public abstract void removeRender(VideoSink sink);

    public abstract void addSink(AudioSink sink);

    public abstract boolean sendSEIMsg(byte[] message, int repeatCount);

    public abstract void setVolume(int volume);

    public abstract void toggleVideoStream(int layer);

    public abstract void setVideoEncoderMirror(EncMirrorMode mode);

    public abstract void setVideoEncoderRotation(EncRotationMode mode);

    public abstract void setRecordVolume(int volume);

    public abstract int getRecordVolume();

    public abstract void startLocalAudio(int quality);

    public abstract void setVideoCapture(VideoCapturer capturer, int orientationMode);

    public abstract void setCameraCaptureSizeList(List<Size> sizes);

    public abstract void setLocalVideoFrameListener(IVideoFrameListener listener);

    public abstract void setVideoMuteImage(Bitmap image, int fps);

    public abstract void addImageLogo(Object position, Bitmap logo, int x, int y, double scale);
}
