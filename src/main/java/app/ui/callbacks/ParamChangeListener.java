/*
 * Callback with W and E variants, each reporting an open flag, a message and a result.
 */
package app.ui.callbacks;

public interface ParamChangeListener {
    void notifyChangedW(boolean open,int msg, int result);

    void notifyChangedE(boolean open,int msg, int result);
}
