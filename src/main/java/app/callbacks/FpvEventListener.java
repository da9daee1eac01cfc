/*
 * Marker interface that adds no members of its own to Quantity.
 */
package app.callbacks;

import app.unit.Quantity;

public interface FpvEventListener extends Quantity
{
}
