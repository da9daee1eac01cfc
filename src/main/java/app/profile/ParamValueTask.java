/*
 * Hands one received parameter, with its index and the total count, to the ParameterManager's
 * listener when run. The listener is read at run time, and the call is skipped if it is null.
 */
package app.profile;

import com.raltatix.services.android.lib.drone.property.DAParameter;

import app.core.ParameterListener;

public class ParamValueTask implements Runnable {

    public final ParameterManager eventProcessor;
    public final DAParameter parameter;
    public final int index;
    public final int count;

    public ParamValueTask(ParameterManager eventProcessor, DAParameter parameter, int index, int count) {
        this.eventProcessor = eventProcessor;
        this.parameter = parameter;
        this.index = index;
        this.count = count;
    }

    @Override
    public void run() {
        ParameterListener listener = this.eventProcessor.parameterListener;
        if (listener != null) {
            listener.onParameterReceived(this.parameter, this.index, this.count);
        }
    }
}
