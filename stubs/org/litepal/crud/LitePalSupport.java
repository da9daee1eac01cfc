// Stand-in for LitePal's model base (the ORM is not served on Maven Central): rows live in memory, one list per model class.
package org.litepal.crud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LitePalSupport {
    private static final Map<Class<?>, List<LitePalSupport>> TABLES = new HashMap<>();

    /** The stored rows of a model class (a copy). */
    public static synchronized List<LitePalSupport> rows(Class<?> modelClass) {
        List<LitePalSupport> rows = TABLES.get(modelClass);
        return rows == null ? new ArrayList<LitePalSupport>() : new ArrayList<>(rows);
    }

    /**
     * Always true here; LitePal returns false when the database write fails.
     */
    public synchronized boolean save() {
        List<LitePalSupport> rows = TABLES.get(getClass());
        if (rows == null) {
            rows = new ArrayList<>();
            TABLES.put(getClass(), rows);
        }
        if (!rows.contains(this)) {
            rows.add(this);
        }
        return true;
    }

    public synchronized int delete() {
        List<LitePalSupport> rows = TABLES.get(getClass());
        return rows != null && rows.remove(this) ? 1 : 0;
    }

    public boolean isSaved() {
        return rows(getClass()).contains(this);
    }
}
