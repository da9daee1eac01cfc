/*
 * Wraps a transcoding listener and passes every event through to it unchanged. On completion,
 * after notifying the wrapped listener, it points AudioSender.loopFile at the target path. If a
 * stop had been requested, it clears that request and calls startSending(false). The loop file is
 * updated even when sending is not restarted.
 */
package app.rtk;

import java.io.File;

import app.audio.AudioTranscoder;

public final class ConfigFileCallback implements AudioTranscoder.TranscodeListener {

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

    public ConfigFileCallback(AudioTranscoder.TranscodeListener wrappedCallback, String targetFile) {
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
