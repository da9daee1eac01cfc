package com.galbedex.yunlala.uavsdk.common.mission;

/** Told the flown mission's progress (null before any). */
public interface WaylineExecutingInfoListener {
    /**
     * executingInfo is null before any progress, so check it.
     */
    void onWaylineExecutingInfoUpdate(WaylineExecutingInfo executingInfo);
}
