/*
 * Accepts directories that are not hidden and files whose names end in one of the given
 * extensions.
 */
package fileselector;

import java.io.File;
import java.io.FileFilter;

public class FileExtensionFilter implements FileFilter {

    public String[] extensions;

    public FileExtensionFilter(String[] extensions) {
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory() && !file.isHidden()) {
            return true;
        }

        // With no extensions, every file passes, including hidden files and hidden directories.
        if (this.extensions == null || this.extensions.length <= 0) {
            return true;
        }

        // Only the all-lowercase and all-uppercase forms match: with {"jpg"}, "a.jpg" and "A.JPG"
        // pass but "a.Jpg" fails, and hidden files fail either way.
        for (String extension : this.extensions) {
            if ((file.getName().endsWith(extension.toLowerCase()) || file.getName().endsWith(
                    extension.toUpperCase())) && !file.isHidden()) {
                return true;
            }
        }

        return false;
    }
}
