// Stand-in for a renamed library interface (s4.i) that app.rtk.TileUtils implements: one factory method.
package s4;

public interface i {
    Object d();
}
