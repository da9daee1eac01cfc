/*
 * Single-method supplier of a value of type T, usable as a lambda.
 */
package app.util2;

public interface ValueProvider<T> {
    T getValue();
}
