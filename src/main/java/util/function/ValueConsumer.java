/*
 * Functional interface that takes one value and returns nothing.
 */
package util.function;

@FunctionalInterface
public interface ValueConsumer<T> {
    void accept(T t);
}
