/*
 * Carries a percentage and the .pcm path from ConvertTask's decode loop to the listener. It passes
 * the task's shared AudioInfo rather than a copy, so the values seen may already reflect later
 * format changes.
 */
package app.audio;

import java.io.File;

public class ProgressNotifier implements Runnable {
    public final AudioTranscoder.ConvertTask task;
    public final String path;
    public final int progress;

    public ProgressNotifier(AudioTranscoder.ConvertTask convertTask, String str, int i) {
        this.task = convertTask;
        this.path = str;
        this.progress = i;
    }

    @Override
    public void run() {
        if (this.task.listener != null) {
            this.task.listener.onProgress(new File(this.path), this.task.info, this.progress);
        }
    }
}
