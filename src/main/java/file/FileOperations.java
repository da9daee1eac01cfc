/*
 * Declares file deletion and replacement operations with a DEFAULT instance built on java.io.File,
 * and reports each failure as an IOException.
 */
package file;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

public interface FileOperations {

    FileOperations DEFAULT = new FileOperations() {
        public void deleteFile(@NonNull File file) throws IOException {
            // A failed delete still counts as success when the file no longer exists, so deleting
            // a missing file does not throw.
            final boolean deleted = file.delete();
            if (!deleted && file.exists()) {
                throw new IOException("failed to delete " + file);
            }
        }

        public void deleteRecursively(@NonNull File directory) throws IOException {
            // Empties the directory depth first but leaves the directory itself. The first failed
            // delete throws, and files already removed stay deleted.
            final File[] files = directory.listFiles();
            if (files == null) {
                throw new IOException("not a readable directory: " + directory);
            }
            for (final File file : files) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                }
                if (!file.delete()) {
                    throw new IOException("failed to delete " + file);
                }
            }
        }

        public void replaceFile(@NonNull File from, @NonNull File to) throws IOException {
            // The target is deleted first, so after a failed rename nothing is left at the target
            // path.
            deleteFile(to);
            if (!from.renameTo(to)) {
                throw new IOException("failed to rename " + from + " to " + to);
            }
        }
    };
}
