package helper;

/**
 * String helper of the air-link command code: a command built from its head, value and tail.
 */
public final class LinkManager2 {

    private LinkManager2() {
    }

    public static String wrap(String head, String value, String tail) {
        // Java string concatenation turns a null part into "null". For example, wrap("A", null,
        // "B") gives "AnullB".
        return head + value + tail;
    }
}
