// Stand-in for org.beyene.sius (units library, not on Maven Central): the length dimension.
package org.beyene.sius.dimension;

public interface Length extends Dimension<Length> {
}
