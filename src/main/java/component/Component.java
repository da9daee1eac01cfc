package component;

/** A registered part of the app: its kind, and the map it keeps its entries in. */
public interface Component {
    int getType();

    /**
     * Typed Object, so each caller casts to the map it expects.
     */
    Object createMap();
}
