package callback;

import com.raltatix.services.android.lib.drone.mission.item.MissionItem;

/**
 * Hears when the vehicle side has built a batch of complex mission items (the same array, items updated).
 */
public interface MissionCallback<T extends MissionItem> {

    /**
     * Holders of the array see the changes; it is not replaced with a new one.
     */
    void onComplete(MissionItem.ComplexItem<T>[] items);
}
