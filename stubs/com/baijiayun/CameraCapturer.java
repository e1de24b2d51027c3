// Stand-in for the media engine's WebRTC-style camera capturer (not served by a registry): opens the named camera through
// Android's camera API (which reports its events), makes frames of the asked size, and switches
// to the next camera on request.
package com.baijiayun;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
class CameraCapturer extends FrameGenerator implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private final CameraEventsHandler events;
    private String deviceName;
    private Camera camera;
    private int zoom;
    private boolean torch;
    private boolean autoFocus = true;

    CameraCapturer(CameraEnumerator enumerator, String deviceName, CameraEventsHandler events) {
        // Frames are synthetic and never paused; the camera only drives events, and
        // onFirstFrameAvailable is never called, unlike WebRTC, whose capturer forwards real
        // frames.
        super(() -> false);
        this.enumerator = enumerator;
        this.deviceName = deviceName;
        this.events = events;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (camera == null) {
            events.onCameraOpening(deviceName);
            try {
                // One failed open reports an error at once; WebRTC's capturer retries opening a
                // few times first.
                camera = Camera.open(Integer.parseInt(deviceName));
            } catch (RuntimeException e) {
                events.onCameraError(String.valueOf(e.getMessage()));
                return;
            }
        }
        super.startCapture(width, height, framerate);
    }

    @Override
    public synchronized void stopCapture() {
        super.stopCapture();
        if (camera != null) {
            camera.release();
            camera = null;
            events.onCameraClosed();
        }
    }

    @Override
    public void switchCamera(CameraSwitchHandler handler) {
        String[] names = enumerator.getDeviceNames();
        if (names.length < 2) {
            handler.onCameraSwitchError("No camera to switch to");
            return;
        }
        int next = 0;
        for (int i = 0; i < names.length; i++) if (names[i].equals(deviceName)) next = (i + 1) % names.length;
        synchronized (this) {
            // While stopped, this only changes the device name and reports success, whereas
            // WebRTC's capturer reports an error when the camera is not running.
            if (camera != null) camera.release();
            deviceName = names[next];
            camera = camera == null ? null : Camera.open(Integer.parseInt(deviceName));
        }
        handler.onCameraSwitchDone(enumerator.isFrontFacing(deviceName));
    }

    private Camera.Parameters parameters() {
        Camera open = camera;
        return open == null ? null : open.getParameters();
    }

    @Override
    public void setZoom(int zoom) {
        this.zoom = Math.max(0, Math.min(zoom, (int) getCameraZoomMaxRatio()));
    }

    @Override
    public float getCameraZoomMaxRatio() {
        Camera.Parameters parameters = parameters();
        return parameters == null || !parameters.isZoomSupported() ? 0 : parameters.getMaxZoom();
    }

    @Override
    public boolean enableTorch(boolean enable) {
        if (!isCameraTorchSupported()) return false;
        torch = enable;
        return true;
    }

    @Override
    public boolean isCameraTorchSupported() {
        Camera.Parameters parameters = parameters();
        return parameters != null && parameters.getSupportedFlashModes() != null
                && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    @Override
    public boolean isCameraZoomSupported() {
        Camera.Parameters parameters = parameters();
        return parameters != null && parameters.isZoomSupported();
    }

    @Override
    public int enableCameraAutoFocus(boolean enable) {
        autoFocus = enable;
        return 0;
    }

    @Override
    public boolean isAutoFocusEnable() {
        return autoFocus;
    }

    @Override
    public int setCameraFocusPosition(int x, int y) {
        return camera == null ? -1 : 0;
    }
}
