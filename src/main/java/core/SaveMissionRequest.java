package core;

import android.net.Uri;
import android.os.Bundle;

import app.core.DroneApi;

import callback.FileCallback;

import command.CmdCallback;

import com.raltatix.services.android.lib.model.action.Action;

/**
 * Result of the SAVE_MISSION action: on success the saved mission (the action's "extra_mission")
 * goes to the callback, on any failure the error code.
 */
public class SaveMissionRequest extends CmdCallback {

    /** Code passed on when the action timed out or the drone was not connected. */
    public static final int ERROR_NOT_DONE = -1;

    public final DroneApi api;
    public final FileCallback callback;
    public final Action action;
    public final Uri uri;

    public SaveMissionRequest(DroneApi api, FileCallback callback, Action action, Uri uri) {
        this.api = api;
        this.callback = callback;
        this.action = action;
        this.uri = uri;
    }

    @Override
    public void onSuccess(String message) {
        Bundle data = action.getData();
        // A missing data bundle gives the callback null as the mission, so a success can arrive
        // with no mission.
        DroneApi.postObjectCallback(api, data == null ? null : data.getParcelable("extra_mission"), callback);
    }

    /**
     * Error and failure pass on the service's own code unchanged.
     */
    @Override
    public void onError(int errorCode, String message) {
        DroneApi.postIntCallback(api, callback, errorCode);
    }

    @Override
    public void onFailure(int errorCode, String message) {
        DroneApi.postIntCallback(api, callback, errorCode);
    }

    /**
     * Timeout and not-connected both send ERROR_NOT_DONE, so the callback cannot tell them apart.
     */
    @Override
    public void onTimeout(String message) {
        DroneApi.postIntCallback(api, callback, ERROR_NOT_DONE);
    }

    @Override
    public void onNotConnected(String message) {
        DroneApi.postIntCallback(api, callback, ERROR_NOT_DONE);
    }
}
