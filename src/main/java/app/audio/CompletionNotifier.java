/*
 * Posted by ConvertTask after a successful conversion, it calls the task listener's onComplete if
 * a listener was given.
 */
package app.audio;

public class CompletionNotifier implements Runnable {
    public final AudioTranscoder.ConvertTask task;

    public CompletionNotifier(AudioTranscoder.ConvertTask convertTask) {
        this.task = convertTask;
    }

    @Override
    public void run() {
        if (this.task.listener != null) {
            this.task.listener.onComplete();
        }
    }
}
