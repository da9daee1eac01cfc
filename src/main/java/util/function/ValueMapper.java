/*
 * Functional interface converting one input into a result of another type.
 */
package util.function;

@FunctionalInterface
public interface ValueMapper<T, R> {
    R apply(T t);
}
