/*
 * Declares a single conversion from an element to a result object of any type.
 */
package channel;

public interface Converter<E> {
   Object convert(E value);
}
