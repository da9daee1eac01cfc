/*
 * Subclass of a_2 that calls its no-argument constructor and keeps the given c_2 in a final public
 * field.
 */
package app.config;

import fa.a_2;
import fa.c_2;
import fa.o;

public final class SecondaryConfigStore extends a_2 {
    public final c_2 config;

    public SecondaryConfigStore(c_2 config, o priceRanges) {
        super();
        this.config = config;
    }
}
