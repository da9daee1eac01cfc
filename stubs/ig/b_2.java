// Stand-in for a renamed library interface (ig.b_2) that app.rtk.TileUtils implements: one factory method.
package ig;

public interface b_2 {
    Object d();
}
