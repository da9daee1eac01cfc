package binder;

import android.os.Parcelable;

import com.raltatix.services.android.lib.model.action.Action;

import command.CmdCallback;

/**
 * One client's handle on the drone service: reads the vehicle's attributes and performs actions on it.
 */
public interface DroneApiHandle {

    Parcelable getAttribute(String type);

    boolean performAction(Action action, CmdCallback callback);
}
