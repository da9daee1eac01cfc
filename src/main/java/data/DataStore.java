package data;

/** Holds one value of a session (the X30 camera's TCP client), set once the link is up. */
public class DataStore {
    /**
     * Null until the link is up; callers must cast it to the type they expect.
     */
    public Object value;
}
