package com.galbedex.yunlala.uavsdk.common.error;

/** Errors of the waypoint mission: another mission operation is under way, or the mission is not usable. */
public class MissionError extends SkyError {
    /**
     * The constructor is public, so compare errors by code. An equal error need not be the same
     * object.
     */
    public static final MissionError UPLOADING = new MissionError("任务上传中", 201);
    public static final MissionError DOWNLOADING = new MissionError("任务下载中", 202);
    public static final MissionError CLEARING = new MissionError("任务清除中", 203);
    public static final MissionError GET_ITEM_COUNT = new MissionError("正在获取航点数量", 204);
    public static final MissionError EXECUTING = new MissionError("任务执行中", 205);
    public static final MissionError INITIALIZING = new MissionError("任务初始化中", 206);
    public static final MissionError NO_UPLOADING = new MissionError("没有上传中的任务", 207);
    public static final MissionError ILLEGAL_ARGUMENT = new MissionError("任务参数无效", 208);
    public static final MissionError WAYPOINT_EMPTY = new MissionError("航点为空", 209);
    public static final MissionError DATA_ABORT = new MissionError("任务数据传输中断", 210);

    /**
     * Passes the description and code to SkyError unchanged.
     */
    public MissionError(String description, int code) {
        super(description, code);
    }
}
