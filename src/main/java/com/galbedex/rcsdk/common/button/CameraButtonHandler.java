/*
 * Dispatches the four camera button actions to abstract hooks that subclasses implement, passing
 * the caller's callback along so each hook reports its own result.
 */
package com.galbedex.rcsdk.common.button;

import com.galbedex.rcsdk.common.callback.CompletionCallback;

public abstract class CameraButtonHandler implements ButtonHandler {

    public abstract void onTakePicture(CompletionCallback completionCallback);

    public abstract void onRecordVideo(CompletionCallback completionCallback);

    public abstract void onStartRecordVideo(CompletionCallback completionCallback);

    public abstract void onStopRecordVideo(CompletionCallback completionCallback);

    @Override
    public void onHandleButton(ButtonAction action, int connectId, int payloadIndex, int[] buttonValues, CompletionCallback callback) {
        // A switch on a null action throws NullPointerException, so action must be non-null; any
        // non-camera action hits the default branch and the callback is not called.
        switch (action) {
            case CAMERA_TAKE_PICTURE:
                onTakePicture(callback);
                break;
            case CAMERA_RECORDVIDEO:
                onRecordVideo(callback);
                break;
            case CAMERA_START_RECORDVIDEO:
                onStartRecordVideo(callback);
                break;
            case CAMERA_STOP_RECORDVIDEO:
                onStopRecordVideo(callback);
                break;
            default:
                break;
        }
    }
}
