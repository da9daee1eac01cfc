/*
 * Interface supplying a constant zero through a static method and field.
 */
package app.media;

public interface ConstantSource {
    static int defaultValue() {
        return 0;
    }

    final int DEFAULT_VALUE = defaultValue();
}
