package util;

/** Small helpers shared by the app. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** The parts joined as text, e.g. {@code concat("GD", 12)} is "GD12"; null is written "null". */
    public static String concat(Object... parts) {
        // Each part goes through StringBuilder.append(Object), so no separators are added.
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** The element at {@code index}, or null when the list is null or too short. */
    public static Object getItem(java.util.List<?> list, int index) {
        // A negative index also gives null; a null element looks the same as a missing one.
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** Whether the path names an existing file. */
    public static boolean isValidPath(String path) {
        // Directories and null give false.
        return path != null && new java.io.File(path).isFile();
    }
}
