package listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Hands the drone's attribute events to the app's screens as local broadcasts (the action is the event name).
 */
public class EventDispatcher {

    /**
     * With null extras the intent carries only its action. A local broadcast reaches receivers in
     * this app only.
     */
    public void dispatch(Context context, String event, Bundle extras) {
        Intent intent = new Intent(event);
        if (extras != null) {
            intent.putExtras(extras);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
