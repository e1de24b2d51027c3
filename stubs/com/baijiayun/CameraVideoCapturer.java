// Stand-in for the media engine's WebRTC-style CameraVideoCapturer (not served by a registry): a camera's capturer
// with the engine's extra camera controls.
package com.baijiayun;

public interface CameraVideoCapturer extends VideoCapturer {

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontFacing);

        void onCameraSwitchError(String errorDescription);
    }

    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    void switchCamera(CameraSwitchHandler handler);

    void setZoom(int zoom);

    float getCameraZoomMaxRatio();

    boolean enableTorch(boolean enable);

    boolean isCameraTorchSupported();

    boolean isCameraZoomSupported();

    int enableCameraAutoFocus(boolean enable);

    boolean isAutoFocusEnable();

    int setCameraFocusPosition(int x, int y);
}
