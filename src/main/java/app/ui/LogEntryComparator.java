/*
 * Orders log entries by name with String.compareTo, so sorting is case-sensitive and character by
 * character: "log10" comes before "log2".
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import com.raltatix.services.android.lib.drone.property.DALogEntry;

import java.util.Comparator;

import org.britevel.android.newuifragment.NewuiVSLogDownloadFragment;

public final class LogEntryComparator implements Comparator
{
    /**
     * Holds no state, so one shared instance serves every sort.
     */
    public static final LogEntryComparator instance = new LogEntryComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        DALogEntry logEntry = (DALogEntry) o1;
        DALogEntry logEntry2 = (DALogEntry) o2;
        String fileName = logEntry.getName();
        String fileName2 = logEntry2.getName();
        // A null second name makes this check throw; a null first name fails at compareTo instead.
        Intrinsics.checkNotNullExpressionValue(fileName2, "o2.fileName");
        return fileName.compareTo(fileName2);
    }
}
