/*
 * Subclass of a_2 that keeps the c_2 passed at construction in a final public field.
 */
package app.config;

import fa.a_2;
import fa.c_2;
import fa.o;

public final class CameraConfigStore extends a_2 {
    public final c_2 config;

    public CameraConfigStore(c_2 config,o priceRanges) {
        this.config = config;
    }
}
