// Stand-in for Gson's internal JavaVersion (renamed s4.VersionInfo): the running Java's major version.
package s4;

public final class VersionInfo {

    /** The major version: 8 for "1.8.0_292", 11 for "11.0.2", 17 for "17"; 6 when it cannot be read. */
    public static final int major = parse(System.getProperty("java.version"));

    private VersionInfo() {
    }

    static int parse(String version) {
        if (version == null || version.isEmpty()) {
            return 6;
        }
        String[] parts = version.split("[._-]");
        try {
            // Unlike Gson, "9+181" gives 6 here, not 9.
            int first = Integer.parseInt(parts[0]);
            if (first == 1 && parts.length > 1) {
                return Integer.parseInt(parts[1]);
            }
            return first;
        } catch (NumberFormatException e) {
            return 6;
        }
    }
}
