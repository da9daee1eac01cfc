/*
 * Forwards every transcoding event to the wrapped listener. When transcoding completes, it also
 * sets AudioSender.loopFile to the target path, then restarts sending with startSending(false)
 * only if stopRequested was set, clearing that flag first. The wrapped listener's onComplete runs
 * before AudioSender is touched.
 */
package app.rtk;

import java.io.File;

import app.audio.AudioTranscoder;

public final class ModelFileCallback implements AudioTranscoder.TranscodeListener {

    public final AudioTranscoder.TranscodeListener wrappedCallback;
    public final String targetFile;

    @Override
    public void onComplete() {
        wrappedCallback.onComplete();
        //开启发送
        AudioSender audioSender = AudioSender.INSTANCE;
        AudioSender.loopFile = new File(targetFile);
        if (AudioSender.stopRequested){
            AudioSender.stopRequested = false;
            audioSender.startSending(false);
        }
    }

    public ModelFileCallback(AudioTranscoder.TranscodeListener wrappedCallback, String targetFile) {
        this.wrappedCallback = wrappedCallback;
        this.targetFile = targetFile;
    }

    @Override
    public void onProgress(File result, AudioTranscoder.AudioInfo para, int progress) {
        wrappedCallback.onProgress(result, para, progress);
    }

    @Override
    public void onError(int errorCode, boolean result) {
        wrappedCallback.onError(errorCode, result);
    }
}
