// Stand-in for the media engine's stream (not served by a registry). A local stream runs its capturer
// while previewing or published and hands each frame (through the frame hook) to its renders;
// published, it makes a 440 Hz tone at the record volume every 10 ms for its audio sinks, and
// every viewer in the room gets a stream of its own fed with the same frames and PCM once it
// subscribes; an unpublish takes its tracks away from the viewers and ends their reports. Reports
// give the rates over the last interval from the bytes moved. Events run on the engine's thread.
package org.boom.webrtc.sdk;

import android.graphics.Bitmap;

import com.baijiayun.Size;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;

import org.boom.webrtc.sdk.audio.AudioSink;
import org.boom.webrtc.sdk.bean.VloudStreamConfig;
import org.boom.webrtc.sdk.stats.VloudStatsReport;
import org.boom.webrtc.sdk.video.IVideoFrameListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class VloudStreamImp extends VloudStream {
    public enum ConnectionState {Inited, Connecting, Connected, Disconnected, Failed, Closed}

    public enum StreamState {Idle, Previewing, Published, Subscribed, Released}

    private static final int SAMPLE_RATE = 48000;
    private static final int SAMPLES_PER_10MS = SAMPLE_RATE / 100;

    private final VloudStreamConfig config;
    /** For a viewer's stream: the published stream it shows. */
    private final VloudStreamImp source;
    /** The client that publishes this stream, or that views it. */
    volatile VloudClientImp owner;
    private final CopyOnWriteArrayList<VloudStreamObserver> observers = new CopyOnWriteArrayList<>();
    private final List<VideoSink> renders = new CopyOnWriteArrayList<>();
    private final List<AudioSink> audioSinks = new CopyOnWriteArrayList<>();
    private final Map<VloudClientImp, VloudStreamImp> views = new ConcurrentHashMap<>();
    private volatile boolean audioEnable = true;
    private volatile boolean videoEnable = true;
    private volatile boolean previewing;
    private volatile boolean published;
    private volatile boolean subscribed;
    private volatile int recordVolume = 100;
    private volatile int volume = 100;
    private volatile int layer = 1;
    private VideoCapturer capturer;
    private volatile IVideoFrameListener frameListener;
    private boolean capturing;
    private ScheduledFuture<?> audioTask;
    private ScheduledFuture<?> reportTask;
    private long audioSamples;
    private volatile long videoBytes;
    private volatile long audioBytes;
    private volatile long frames;
    private volatile int lastWidth;
    private volatile int lastHeight;
    private long reportedVideoBytes;
    private long reportedAudioBytes;
    private long reportedFrames;

    VloudStreamImp(VloudStreamConfig config, VloudStreamImp source, VloudClientImp viewer) {
        this.config = config;
        this.source = source;
        this.owner = viewer;
    }

    boolean isPublished() {
        return published;
    }

    VloudStreamImp viewFor(VloudClientImp viewer) {
        return views.computeIfAbsent(viewer, v -> new VloudStreamImp(config, this, v));
    }

    private void emit(java.util.function.Consumer<VloudStreamObserver> event) {
        VloudClientImp.post(() -> {
            for (VloudStreamObserver observer : observers) event.accept(observer);
        });
    }

    @Override
    public String getUserId() {
        if (source != null) return source.getUserId();
        return owner == null ? null : owner.userId;
    }

    @Override
    public String getStreamId() {
        return config.getStreamId();
    }

    @Override
    public VloudStreamConfig getConfig() {
        return config;
    }

    @Override
    public boolean isLocal() {
        return source == null;
    }

    @Override
    public boolean isAudioEnable() {
        return audioEnable;
    }

    @Override
    public boolean isVideoEnable() {
        return videoEnable;
    }

    @Override
    public boolean hasAudio() {
        return source != null ? source.hasAudio() : config.getAudioEnable();
    }

    @Override
    public boolean hasVideo() {
        return source != null ? source.hasVideo() : config.getVideoEnable();
    }

    @Override
    public void enableAudio(boolean enable) {
        audioEnable = enable;
        if (source == null) announceAVState();
    }

    @Override
    public void enableVideo(boolean enable) {
        videoEnable = enable;
        if (source == null) announceAVState();
    }

    private void announceAVState() {
        for (VloudStreamImp view : views.values()) {
            view.emit(o -> o.onStreamAVStateChange(view, hasAudio() && audioEnable, hasVideo() && videoEnable));
        }
    }

    @Override
    public void registerObserver(VloudStreamObserver observer) {
        observers.addIfAbsent(observer);
    }

    @Override
    public void subscribe() {
        if (source == null || subscribed) return;
        subscribed = true;
        emit(o -> o.onStreamConnectionChange(this, ConnectionState.Connecting));
        emit(o -> o.onStreamConnectionChange(this, ConnectionState.Connected));
        if (hasVideo()) emit(o -> o.onVideoTrackAdded(this));
        if (hasAudio()) emit(o -> o.onAudioTrackAdded(this));
        emit(o -> o.onStreamStateChange(this, StreamState.Subscribed));
    }

    @Override
    public void unSubscribe() {
        if (!subscribed) return;
        subscribed = false;
        if (hasVideo()) emit(o -> o.onVideoTrackRemoved(this));
        if (hasAudio()) emit(o -> o.onAudioTrackRemoved(this));
        emit(o -> o.onStreamConnectionChange(this, ConnectionState.Closed));
    }

    @Override
    public synchronized void publish() {
        if (source != null || published || owner == null) return;
        published = true;
        updateCapture();
        if (hasAudio()) {
            audioTask = VloudClientImp.ENGINE.scheduleAtFixedRate(this::makeAudio, 10, 10, TimeUnit.MILLISECONDS);
        }
        emit(o -> o.onStreamConnectionChange(this, ConnectionState.Connecting));
        emit(o -> o.onStreamConnectionChange(this, ConnectionState.Connected));
        if (hasVideo()) emit(o -> o.onVideoTrackAdded(this));
        if (hasAudio()) emit(o -> o.onAudioTrackAdded(this));
        emit(o -> o.onStreamStateChange(this, StreamState.Published));
        VloudClientImp.post(() -> {
            for (VloudClientImp other : owner.others()) other.observer.onStreamPublished(viewFor(other));
        });
    }

    @Override
    public synchronized void unPublish() {
        if (!published) return;
        published = false;
        if (audioTask != null) audioTask.cancel(false);
        audioTask = null;
        updateCapture();
        for (Map.Entry<VloudClientImp, VloudStreamImp> view : views.entrySet()) {
            VloudStreamImp stream = view.getValue();
            stream.unSubscribe();
            stream.stopReportStatus();
            VloudClientImp.post(() -> view.getKey().observer.onStreamUnpublished(stream));
        }
        views.clear();
        emit(o -> o.onStreamConnectionChange(this, ConnectionState.Closed));
    }

    @Override
    public synchronized void preview() {
        previewing = true;
        updateCapture();
    }

    @Override
    public synchronized void unPreview() {
        previewing = false;
        updateCapture();
    }

    private void updateCapture() {
        boolean want = capturer != null && (previewing || published);
        if (want == capturing) return;
        capturing = want;
        IVideoFrameListener listener = frameListener;
        if (want) {
            VloudStreamConfig.VideoInfo info = config.getVideoInfo(0);
            capturer.startCapture(info.width, info.height, config.getFps());
            if (listener != null) listener.onCapturerStarted(true);
        } else {
            try {
                capturer.stopCapture();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (listener != null) listener.onCapturerStopped();
        }
    }

    @Override
    public synchronized void release() {
        unPublish();
        previewing = false;
        updateCapture();
        stopReportStatus();
        renders.clear();
        audioSinks.clear();
    }

    private void onCaptured(VideoFrame frame) {
        IVideoFrameListener listener = frameListener;
        if (listener != null) frame = listener.onProcessVideoFrame(frame);
        deliver(frame);
        if (published && videoEnable) {
            videoBytes += frame.getData().length;
            for (VloudStreamImp view : views.values()) view.receive(frame);
        }
    }

    private void deliver(VideoFrame frame) {
        frames++;
        lastWidth = frame.getRotatedWidth();
        lastHeight = frame.getRotatedHeight();
        for (VideoSink render : renders) render.onFrame(frame);
    }

    private void receive(VideoFrame frame) {
        if (!subscribed) return;
        videoBytes += frame.getData().length;
        if (videoEnable) deliver(frame);
    }

    private void makeAudio() {
        if (!audioEnable) return;
        ByteBuffer pcm = ByteBuffer.allocate(SAMPLES_PER_10MS * 2).order(ByteOrder.LITTLE_ENDIAN);
        double amplitude = 16000 * recordVolume / 100.0;
        for (int i = 0; i < SAMPLES_PER_10MS; i++, audioSamples++) {
            pcm.putShort((short) (amplitude * Math.sin(2 * Math.PI * 440 * audioSamples / SAMPLE_RATE)));
        }
        audioBytes += pcm.capacity();
        hear(pcm);
        for (VloudStreamImp view : views.values()) {
            if (view.subscribed && view.audioEnable) {
                view.audioBytes += pcm.capacity();
                view.hear(pcm);
            }
        }
    }

    private void hear(ByteBuffer pcm) {
        for (AudioSink sink : audioSinks) {
            ByteBuffer copy = ByteBuffer.allocate(pcm.capacity()).order(ByteOrder.LITTLE_ENDIAN);
            copy.put(pcm.array()).rewind();
            sink.onData(copy, 16, SAMPLE_RATE, 1, SAMPLES_PER_10MS);
        }
    }

    @Override
    public synchronized void startReportStatus() {
        if (reportTask != null) return;
        int interval = owner == null || owner.reportIntervalMs <= 0 ? 2000 : owner.reportIntervalMs;
        reportTask = VloudClientImp.ENGINE.scheduleAtFixedRate(() -> report(interval), interval, interval, TimeUnit.MILLISECONDS);
    }

    private void report(int intervalMs) {
        VloudStatsReport report = new VloudStatsReport();
        long video = videoBytes - reportedVideoBytes;
        long audio = audioBytes - reportedAudioBytes;
        long frameCount = frames - reportedFrames;
        reportedVideoBytes = videoBytes;
        reportedAudioBytes = audioBytes;
        reportedFrames = frames;
        double videoKbps = video * 8.0 / intervalMs;
        double audioKbps = audio * 8.0 / intervalMs;
        if (isLocal()) {
            report.bitrate.videoUpload = videoKbps;
            report.bitrate.audioUpload = audioKbps;
            report.statsStatistics = new VloudStatsReport.Statistics(audioBytes, videoBytes, 0, 0, 0);
        } else {
            report.bitrate.videoDownload = videoKbps;
            report.bitrate.audioDownload = audioKbps;
            report.statsStatistics = new VloudStatsReport.Statistics(0, 0, audioBytes, videoBytes, 10);
        }
        report.framerate = (int) (frameCount * 1000 / intervalMs);
        report.resolution.width = lastWidth;
        report.resolution.height = lastHeight;
        report.transport_new = new VloudStatsReport.Transport[]{new VloudStatsReport.Transport()};
        for (VloudStreamObserver observer : observers) observer.onStreamReport(this, report);
    }

    @Override
    public synchronized void stopReportStatus() {
        if (reportTask != null) reportTask.cancel(false);
        reportTask = null;
    }

    @Override
    public void addRender(VideoSink sink) {
        renders.add(sink);
    }

    @Override
    public void removeRender(VideoSink sink) {
        renders.remove(sink);
    }

    @Override
    public void addSink(AudioSink sink) {
        audioSinks.add(sink);
    }

    @Override
    public boolean sendSEIMsg(byte[] message, int repeatCount) {
        if (!published) return false;
        for (VloudStreamImp view : views.values()) {
            if (view.subscribed) view.emit(o -> o.onRecvSEIMsg(view, message));
        }
        return true;
    }

    @Override
    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public void toggleVideoStream(int layer) {
        this.layer = layer;
        config.setVideoStreamType(layer == 1 ? VloudStreamConfig.VideoStreamType.BIG : VloudStreamConfig.VideoStreamType.SUB);
    }

    @Override
    public void setVideoEncoderMirror(EncMirrorMode mode) {
        VloudClient.SETTINGS.put("enc_mirror_" + getStreamId(), mode);
    }

    @Override
    public void setVideoEncoderRotation(EncRotationMode mode) {
        VloudClient.SETTINGS.put("enc_rotation_" + getStreamId(), mode);
    }

    @Override
    public void setRecordVolume(int volume) {
        recordVolume = volume;
    }

    @Override
    public int getRecordVolume() {
        return recordVolume;
    }

    @Override
    public void startLocalAudio(int quality) {
        audioEnable = true;
    }

    @Override
    public synchronized void setVideoCapture(VideoCapturer capturer, int orientationMode) {
        this.capturer = capturer;
        if (capturer != null) capturer.setObserver(this::onCaptured);
    }

    @Override
    public void setCameraCaptureSizeList(List<Size> sizes) {
    }

    @Override
    public void setLocalVideoFrameListener(IVideoFrameListener listener) {
        frameListener = listener;
    }

    @Override
    public void setVideoMuteImage(Bitmap image, int fps) {
    }

    @Override
    public void addImageLogo(Object position, Bitmap logo, int x, int y, double scale) {
    }
}
