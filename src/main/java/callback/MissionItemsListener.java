/*
 * Callback that receives the array of mission items whose settings were edited.
 */
package callback;

import com.raltatix.services.android.lib.drone.mission.item.MissionItem;

/** Told when mission items change in place (their settings were edited). */
public interface MissionItemsListener {

    void onMissionItemsChanged(MissionItem[] changes);
}
