/*
 * Carries the receiver a file list hands an opened file to: a subclass sets fileReceiver, and a
 * FileOperateTask built with it calls onFileChosen on the calling thread.
 */
package filedialog;

import android.content.Context;

/**
 * Base of the file-open callbacks of the file lists: what receives the file the user opens. Its
 * fileReceiver gets the file's path; FileOperateTask hands it over.
 */
public abstract class FileDialog {

    /** Takes the path of the file the user opened. */
    public interface FileReceiver {
        void onFileChosen(Context context, String path);
    }

    /**
     * Starts null; ParamsCallback sets it in its constructor.
     */
    public FileReceiver fileReceiver;

    /** Hands an opened file to its receiver. */
    public static class FileOperateTask {
        public final Context context;
        public final FileReceiver receiver;
        public final String path;

        public FileOperateTask(Context context, FileReceiver receiver, String path) {
            this.context = context;
            this.receiver = receiver;
            this.path = path;
        }

        public void execute() {
            // A null receiver or path makes execute do nothing.
            if (receiver != null && path != null) {
                receiver.onFileChosen(context, path);
            }
        }
    }
}
