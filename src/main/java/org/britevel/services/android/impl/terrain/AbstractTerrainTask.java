/*
 * Base for per-item terrain tasks. The constructor takes the mission item at the tracker's index
 * as currentItem and finds the next terrain point after it. Subclasses fill coords and set
 * deadline, and step classes walk coords with index, reporting through callback.
 */
package org.britevel.services.android.impl.terrain;

import androidx.annotation.NonNull;

import org.britevel.services.android.impl.terrain.CoordInfo_t;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;

import java.util.ArrayList;
import java.util.List;

import terrain.TerrainPointEntry;

public abstract class AbstractTerrainTask<T extends MissionItem> {
    public final MissionTerrainTracker request;
    public final T currentItem;
    public final MissionItem nextItem;
    // 高程回调
    public final TerrainManager.ElevationCallback callback;
    // 执行结果
    public final TerrainPointEntry output;
    // 格式化后的数据
    public final List<CoordInfo_t> coords = new ArrayList<>();
    // 临时变量，记录当前递归的次数
    public int index = 0;

    /**
     * Written by the subclass coordinate builders: SurveyTerrainTask's currentCoord sets both to
     * the survey altitude, and its nextCoord may replace nextAltitude with the next item's
     * altitude.
     */
    public double currentAltitude = 0f;
    public double nextAltitude = 0f;

    // 截止时间
    public long deadline;

    public abstract boolean hasNext();

    public abstract CoordInfo_t currentCoord();

    public abstract CoordInfo_t nextCoord();

    public AbstractTerrainTask(@NonNull MissionTerrainTracker request, TerrainPointEntry instance, TerrainManager.ElevationCallback callback) {
        this.request = request;
        this.output = instance;
        this.callback = callback;
        this.currentItem = (T) request.mission.getMissionItem(request.index);
        List<MissionItem> res = request.mission.items;
        MissionItem nextItem = null;
        int temp = request.index;
        // Scans forward for the first later item whose isTerrainPoint() is true, leaving nextItem null when
        // none exists.
        while (temp + 1 < res.size()) {
            temp++;
            MissionItem item = request.mission.getMissionItem(temp);
            if (item.isTerrainPoint()) {
                nextItem = item;
                break;
            }
        }
        this.nextItem = nextItem;
    }

    /**
     * Errors go only to callback, which is given the tracker rather than this task; with no
     * callback, nothing is reported.
     */
    public void fail(int errorCode) {
        if (callback != null) callback.onError(request, errorCode);
    }
}
