/*
 * Posted to the drone's handler when a MissionUploadTask finishes; it hands that task's built
 * items to the task's callback.
 */
package app.core;

public class MissionUploadCallback implements Runnable {
    public final MissionUploadTask task;

    public MissionUploadCallback(MissionUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        MissionUploadTask task = this.task;
        task.callback.onComplete(task.items);
    }
}
