package com.jalravo.sdk.aircontrol;

/**
 * What AirController reports from the air unit's camera and UARTs, on the main thread.
 */
public interface AirControlListener {
    void onCameraReady(boolean ready);

    void onCaptureModeChanged(AirController.CaptureMode mode);

    void onCaptureReady(boolean ready);

    void onFreeSpaceChanged(int megaByte);

    /**
     * The ...Done methods each answer one AirController request with its result; the other methods
     * report changes of state.
     */
    void onSetUartBaudrateDone(AirController.Result result);

    void onSetVideoStreamIdDone(AirController.Result result);

    void onStartVideoRecordingDone(AirController.Result result);

    void onStopVideoRecordingDone(AirController.Result result);

    void onTakePhotoDone(AirController.Result result);

    void onToggleCaptureModeDone(AirController.Result result);

    void onUartReady(boolean ready);

    void onVideoRecordingStatusChanged(boolean recording);

    void onVideoStreamIdChanged(int id);
}
