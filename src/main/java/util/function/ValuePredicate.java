/*
 * Functional interface giving a true or false answer for one input.
 */
package util.function;

@FunctionalInterface
public interface ValuePredicate<T> {
    boolean test(T t);
}
