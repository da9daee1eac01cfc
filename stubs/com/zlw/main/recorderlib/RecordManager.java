// Stand-in for ZlwAudioRecorder's RecordManager (microphone recorder): keeps the config and reports state; no microphone here.
package com.zlw.main.recorderlib;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

public class RecordManager {

    private static final RecordManager INSTANCE = new RecordManager();

    private RecordConfig recordConfig = new RecordConfig();
    private RecordHelper.RecordState state = RecordHelper.RecordState.IDLE;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public RecordConfig getRecordConfig() {
        return recordConfig;
    }

    public void changeRecordConfig(RecordConfig config) {
        this.recordConfig = config;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Never called here; the library hands it the recorded file after stop.
     */
    public void setRecordResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    public RecordHelper.RecordState getState() {
        return state;
    }

    public void start() {
        setState(RecordHelper.RecordState.RECORDING);
    }

    public void stop() {
        if (state == RecordHelper.RecordState.IDLE) {
            return;
        }
        setState(RecordHelper.RecordState.STOP);
        setState(RecordHelper.RecordState.IDLE);
    }

    private void setState(RecordHelper.RecordState newState) {
        state = newState;
        if (stateListener != null) {
            stateListener.onStateChange(newState);
        }
    }
}
