/*
 * Runs on the drone's executor and builds each complex item in array order. Each item is
 * serialized into a bundle and sent as a synchronous build action, and on success the item is
 * overwritten in place. The same array then reaches the callback through a MissionUploadCallback
 * posted on the drone's handler.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;

import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.complex.Survey;
import com.raltatix.services.android.lib.model.action.Action;

import callback.MissionCallback;

/**
 * Builds complex mission items and reports them to the callback
 */

public class MissionUploadTask implements Runnable {
    public final DroneApi api;
    public final MissionItem.ComplexItem[] items;
    public final MissionCallback callback;

    public MissionUploadTask(DroneApi api, MissionItem.ComplexItem[] items, MissionCallback callback) {
        this.api = api;
        this.items = items;
        this.callback = callback;
    }

    /*Build each complex mission item synchronously, then notify the callback on the drone's handler.*/
    @Override
    public void run() {
        for (MissionItem.ComplexItem complexItem : this.items) {
            MissionItem item = (MissionItem) complexItem;
            // Each item's own type serializes it; because the call is synchronous, action.data can
            // be read right after it returns.
            Bundle bundle = item.type.storeMissionItem(item);
            Action action = new Action("com.raltatix.services.android.action.BUILD_COMPLEX_MISSION_ITEM", bundle);
            // On failure the item keeps its old contents, but the loop continues and the callback
            // still receives it.
            if (api.drone.executeActionSync(action, null)) {
                complexItem.copy(MissionItemType.restoreMissionItemFromBundle(action.data));
            }
            // Surveys are marked valid whether or not their build succeeded.
            if (complexItem instanceof Survey) {
                ((Survey) complexItem).isValid = true;
            }
        }
        Handler handler = api.drone.handler;
        // Without a handler the items are still built, but the callback is never called.
        if (handler != null) {
            handler.post(new MissionUploadCallback(this));
        }
    }
}
