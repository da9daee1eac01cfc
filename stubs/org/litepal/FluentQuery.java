// Stand-in for LitePal's query over the in-memory rows: conditions "column = ?" and "column in (?,...)", joined by "and".
package org.litepal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.async.FindMultiExecutor;

public class FluentQuery {
    private final String where;
    private final List<String> args;

    FluentQuery(String... conditions) {
        this.where = conditions.length == 0 ? "" : conditions[0];
        this.args = conditions.length < 2 ? new ArrayList<String>() : Arrays.asList(conditions).subList(1, conditions.length);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> find(Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        for (LitePalSupport row : LitePalSupport.rows(modelClass)) {
            if (matches(row)) {
                result.add((T) row);
            }
        }
        return result;
    }

    /**
     * isEager is ignored, unlike LitePal, which then loads associated models.
     */
    public <T> FindMultiExecutor<T> findAsync(final Class<T> modelClass, boolean isEager) {
        return new FindMultiExecutor<>(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                return find(modelClass);
            }
        });
    }

    private boolean matches(Object row) {
        if (where.trim().isEmpty()) {
            return true;
        }
        int next = 0;
        // Only = and in clauses joined by and match here; LitePal passes any SQL where.
        for (String clause : where.split("(?i)\\s+and\\s+")) {
            String c = clause.trim();
            String column;
            List<String> wanted = new ArrayList<>();
            int in = c.toLowerCase().indexOf(" in ");
            if (in > 0) {
                column = c.substring(0, in).trim();
                int marks = c.length() - c.replace("?", "").length();
                for (int i = 0; i < marks; i++) wanted.add(args.get(next++));
            } else {
                column = c.substring(0, c.indexOf('=')).trim();
                wanted.add(args.get(next++));
            }
            Object value = column(row, column);
            if (value == null || !wanted.contains(String.valueOf(value))) {
                return false;
            }
        }
        return true;
    }

    private static Object column(Object row, String name) {
        for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase(name)) {
                    try {
                        f.setAccessible(true);
                        return f.get(row);
                    } catch (IllegalAccessException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
