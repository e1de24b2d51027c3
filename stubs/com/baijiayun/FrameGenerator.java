// Stand-in for the media engine's WebRTC-style capturers' frame source (not served by a registry): while started, makes
// frames of the asked size at the asked rate on its own thread and hands them to the observer.
package com.baijiayun;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public class FrameGenerator implements VideoCapturer {
    private static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "capturer");
        thread.setDaemon(true);
        return thread;
    });
    private final BooleanSupplier paused;
    private volatile VideoSink observer;
    private ScheduledFuture<?> task;
    private int number;

    protected FrameGenerator(BooleanSupplier paused) {
        this.paused = paused;
    }

    @Override
    public void setObserver(VideoSink observer) {
        this.observer = observer;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (task != null) return;
        task = CLOCK.scheduleAtFixedRate(() -> {
            VideoSink sink = observer;
            if (sink != null && !paused.getAsBoolean()) sink.onFrame(VideoFrame.generate(width, height, number++, System.nanoTime()));
        }, 0, 1000 / Math.max(framerate, 1), TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void stopCapture() {
        if (task != null) task.cancel(false);
        task = null;
    }
}
