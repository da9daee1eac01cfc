// Stand-in for LitePal's entry point (the ORM is not served on Maven Central): queries over in-memory rows.
package org.litepal;

public class LitePal {
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }
}
