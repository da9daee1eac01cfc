package util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A firmware version major.minor.patch, as read from a version text such as "ArduCopter V4.3.2 (abc)". */
public class VersionInfo implements Comparable<VersionInfo> {
    /**
     * Patch is optional: "V4.3" reads as 4.3.0.
     */
    private static final Pattern VERSION = Pattern.compile("(\\d+)\\.(\\d+)(?:\\.(\\d+))?");

    public final int major;
    public final int minor;
    public final int patch;

    public VersionInfo(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /** The first x.y[.z] in the text; 0.0.0 when there is none. */
    public static VersionInfo parse(String text) {
        if (text == null) {
            return new VersionInfo(0, 0, 0);
        }
        Matcher matcher = VERSION.matcher(text);
        // find takes the first match anywhere: "ArduCopter V4.3.2 (abc)" gives 4.3.2.
        if (!matcher.find()) {
            return new VersionInfo(0, 0, 0);
        }
        int patch = matcher.group(3) == null ? 0 : Integer.parseInt(matcher.group(3));
        // A number too long for an int makes parseInt throw NumberFormatException.
        return new VersionInfo(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), patch);
    }

    @Override
    public int compareTo(VersionInfo other) {
        if (major != other.major) return Integer.compare(major, other.major);
        if (minor != other.minor) return Integer.compare(minor, other.minor);
        return Integer.compare(patch, other.patch);
    }

    @Override
    public boolean equals(Object o) {
        // Equality goes by compareTo, so equals and compareTo always agree.
        return o instanceof VersionInfo && compareTo((VersionInfo) o) == 0;
    }

    @Override
    public int hashCode() {
        // Different versions can share a hash, e.g. 1.0.100 and 1.1.0 both give 10100; equal ones
        // always match.
        return (major * 100 + minor) * 100 + patch;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
