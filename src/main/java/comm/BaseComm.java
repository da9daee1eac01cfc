package comm;

/**
 * A socket channel of the app's own link code: opened with connect(args), closed with
 * disconnect(); it reports to listener (the subclass knows the listener's type).
 */
public abstract class BaseComm {

    /**
     * Untyped; each subclass casts it to its own listener type before calling it.
     */
    public Object listener;

    /** The kind of channel (1 is UDP). */
    public final int type;

    protected BaseComm(int type) {
        this.type = type;
    }

    public abstract void connect(String[] args);

    public abstract void disconnect();
}
