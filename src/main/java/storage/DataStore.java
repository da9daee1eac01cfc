package storage;

/**
 * One value a session keeps (the X30 camera session holds its TCP client here); null until set.
 */
public final class DataStore {
    public Object value;
}
