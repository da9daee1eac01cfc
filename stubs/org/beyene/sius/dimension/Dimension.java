// Stand-in for org.beyene.sius (units library, not on Maven Central): the dimension type a quantity is measured in.
package org.beyene.sius.dimension;

public interface Dimension<D extends Dimension<D>> {
}
