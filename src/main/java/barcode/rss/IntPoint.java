/*
 * Immutable pair of ints compared by value.
 */
package barcode.rss;

import app.util.CommonUtils;

public class IntPoint {
    public final int x;
    public final int y;

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof IntPoint)) {
            return false;
        }
        IntPoint other = (IntPoint) obj;
        return this.x == other.x && this.y == other.y;
    }

    public final int hashCode() {
        // XOR lets mirrored points collide, e.g. (1, 2) and (2, 1) both hash to 3, though equals
        // still tells them apart.
        return this.x ^ this.y;
    }

    public final String toString() {
        return CommonUtils.appendAndBuild(new StringBuilder().append(this.x).append("("), this.y, ')');
    }
}
