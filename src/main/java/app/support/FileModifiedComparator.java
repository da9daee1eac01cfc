/*
 * Orders File objects by last-modified time, oldest first; any other type fails the cast.
 */
package app.support;

import java.io.File;
import java.util.Comparator;

public class FileModifiedComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        File f1 = (File) lhs;
        File f2 = (File) rhs;
        return Long.compare(f1.lastModified(), f2.lastModified());
    }
}
