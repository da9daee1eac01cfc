/*
 * Mutable holder pairing an integer type code with a path string.
 */
package app.model;

public final class CachedPath {
    public int typeCode;
    public String path;
    public CachedPath(int typeCode, String path) {
        this.typeCode = typeCode;
        this.path = path;
    }
}
