/*
 * Generic callback delivering a single result of type T.
 */
package app.model;

public interface ResultCallback<T> {
        void onResult(T result);
    }
