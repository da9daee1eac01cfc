/*
 * Functional interface producing a value on demand from no input.
 */
package util.function;

@FunctionalInterface
public interface ValueSupplier<T> {
    T get();
}
