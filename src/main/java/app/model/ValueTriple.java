/*
 * Mutable pair of float coordinates plus an integer index, passed through MapEventListener item
 * callbacks.
 */
package app.model;

public class ValueTriple {
    public float x;
    public float y;
    public int index;

    public ValueTriple(float x, float y, int index) {
        this.index = index;
        this.x = x;
        this.y = y;
    }
}
