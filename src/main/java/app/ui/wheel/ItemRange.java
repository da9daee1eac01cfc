/*
 * Mutable span of wheel item indices: count items from start, empty by default.
 */
package app.ui.wheel;

public class ItemRange {
    
    public int start;
    public int count;
    
    public ItemRange() {
        start = 0;
        count = 0;
    }
    
    public ItemRange(int start, int count) {
        this.start = start;
        this.count = count;
    }
}
