package app.core;

import com.raltatix.services.android.lib.drone.property.DAParameter;

/** Hears a parameter read: its start, each value as it comes (index of count), and its end. */
public interface ParameterListener {

    void onBeginReceivingParameters();

    /**
     * Called once per value, with index as its place among count values.
     */
    void onParameterReceived(DAParameter parameter, int index, int count);

    void onEndReceivingParameters();
}
