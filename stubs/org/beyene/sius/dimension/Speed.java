// Stand-in for org.beyene.sius (units library, not on Maven Central): the speed dimension.
package org.beyene.sius.dimension;

public interface Speed extends Dimension<Speed> {
}
