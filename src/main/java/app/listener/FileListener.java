/*
 * Callback interface for reporting that a file is ready or has been saved, or that an error
 * occurred with a code, message and cause.
 */
package app.listener;

import androidx.annotation.NonNull;

import java.io.File;

public interface FileListener {
    /**
     * on file ready.
     *
     * @param file file
     */
    void onFileReady(@NonNull File file);

    void onFileSaved(@NonNull File file);

    void onError(int code, String message, Throwable throwable);
}
