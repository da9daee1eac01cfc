/*
 * Fetches the vehicle's log list and log data over MAVLink, retrying through the inherited timeout
 * timer, which calls execute. For LOG_REFRESH, execute requests the whole list while totalLogs is
 * -1; otherwise it re-requests each run of ids not yet marked in receivedIds, and the task ends
 * once entries reach totalLogs. For LOG_DOWNLOAD, execute re-requests runs of missing 90-byte
 * chunks in the current burst, then moves on through requestNextBurst, or calls finish after the
 * last burst. listState and downloadState hold the shared progress and their own retry counts, and
 * state changes are posted as LogDownloadEvent.
 */
package app.profile;

import android.content.Context;
import android.os.Handler;
import android.util.SparseBooleanArray;

import com.IxbeNex.common.msg_log_request_data;
import com.IxbeNex.common.msg_log_request_list;
import com.raltatix.services.android.lib.drone.property.DALogEntry;
import com.galbedex.tower.basekit.model.DownloadLogCfg;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import app.drone.CameraPacket;
import base.VehicleBase;
import events.LogDownloadEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.RandomAccessFile;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.britevel.services.android.impl.core.enums.ProfilesStateEnum;
import org.britevel.services.android.impl.core.enums.ProfilesTypeEnum;

public final class LogDownloadTask extends ProfileTask {
    /**
     * Read once at construction. Its send timeout spaces out the burst checks and the retry
     * delays.
     */
    public final DownloadLogCfg logConfig;

    // 设置日志下载开关
    public final AtomicBoolean listRequestPending;

    public final LogListState listState;

    public final LogDownloadState downloadState;

    public LogDownloadTask(CameraPacket camera, Context context, Handler handler) {
        super(camera, context, handler, 1000L, true);
        // 修改日志获取最大重试次数
        this.maxRetries = 20;
        // Starts true. sendLogRequestList clears it on the first request, and onStop(true) sets it
        // again.
        this.listRequestPending = new AtomicBoolean(true);// 设置日志下载开关
        this.listState = new LogListState();
        this.downloadState = new LogDownloadState();
        this.logConfig = CacheHelper.INSTANCE.getDownloadLogCfg();
    }

    // 2.下载进度状态
    public class LogDownloadState {
        /**
         * Index of the burst now being fetched; its byte offset is burstIndex × chunkSize.
         */
        public long burstIndex;
        public int chunksInBurst;
        public int totalBursts;
        public int step;
        public RandomAccessFile logFile;
        public final DALogEntry entry;
        /**
         * One flag per chunk of the current burst. requestNextBurst clears indices 0 to windowSize
         * - 1, so the array must hold at least windowSize entries before it runs.
         */
        public boolean[] receivedChunks;
        public long logSize;
        public int logId;
        public long totalSize;
        public int windowSize;
        public int chunkSize;
        /**
         * Retries for the current burst. execute compares it with maxRetries, and requestNextBurst
         * sets it back to zero.
         */
        public int retries;

        public LogDownloadState() {
            this.burstIndex = 0L;
            this.chunksInBurst = 0;
            this.totalBursts = 0;
            this.step = 1;
            this.logFile = null;
            this.entry = new DALogEntry(-1, 0L, 0L);
            this.logSize = 0L;
        }

        /**
         * Advances burstIndex first, so the request covers the burst after the current one.
         */
        public void requestNextBurst() {
            this.burstIndex++;
            this.retries = 0;
            // The chunk count is ceil(remaining / 90), capped at windowSize. Example: logSize
            // 10000, chunkSize 900, windowSize 10 and new burstIndex 11 leave 100 bytes, so (99 /
            // 90) + 1 = 2 chunks. At burstIndex 1, the 9100 remaining bytes give 102 chunks,
            // capped to 10.
            this.chunksInBurst = Math.min((int) ((this.logSize - this.burstIndex * this.chunkSize - 1L) / 90L) + 1, this.windowSize);
            // All windowSize flags are cleared, so slots past chunksInBurst stay false.
            for (int i = 0; i < this.windowSize; i++) {
                this.receivedChunks[i] = false;
            }
            LogDownloadTask logDownloadTask = LogDownloadTask.this;
            LogDownloadTask.sendLogRequestData(logDownloadTask, logDownloadTask.drone, this.logId, this.burstIndex * this.chunkSize, this.chunksInBurst * 90L);
            // 发送日志定时器
            LogDownloadTask.this.timeoutTimer.postDelayed(LogDownloadTask.this.logConfig.getSendTimeoutMs());
        }

        // 发送设置日志下载进度
        public final void reportProgress() {
            int progress = 0;
            for (int i = 0; i < this.windowSize; i++) {
                if (this.receivedChunks[i]) {
                    progress++;
                }
            }
            // Counts each earlier burst as windowSize chunks plus the flags set in this one. For
            // example, burstIndex 3, windowSize 10 and 7 flags set give 37, which is reported
            // against totalSize.
            long totalProgress = (this.burstIndex * this.windowSize) + progress;
            LogDownloadTask.this.setStateWithDetails(ProfilesStateEnum.STATUS_PROGRESS, this.entry.getName(), totalProgress, this.totalSize, this.step);
        }
    }
    // 1.日志列表下载状态
    public class LogListState {
        /**
         * Log entries received so far, keyed by id. Its size compared with totalLogs decides
         * whether the refresh is complete.
         */
        public final ConcurrentHashMap<Integer, DALogEntry> entries;

        public final SparseBooleanArray receivedIds;

        public int totalLogs;

        /**
         * Refresh retries, counted separately from retryCount and checked against maxRetries.
         */
        public int retries;

        public LogListState() {
            this.entries = new ConcurrentHashMap<>();
            this.receivedIds = new SparseBooleanArray();
        }
    }

    // 4.消息打包方法
    public static void sendLogRequestData(LogDownloadTask logDownloadTask, CameraPacket camera, int log_id, long offset, long byteCount) {
        msg_log_request_data msg = new msg_log_request_data();
        msg.target_system = ((VehicleBase) camera).stateHandler.sysid;
        msg.target_component = ((VehicleBase) camera).stateHandler.compid;
        msg.id = log_id;
        msg.ofs = offset;
        msg.count = byteCount;
        ((VehicleBase) camera).link.sendMessage(msg, null);
    }

    @Override
    public void onStop(boolean result) {
        RandomAccessFile logFile = this.downloadState.logFile;
        if (logFile != null) {
            try {
                logFile.close();
            } catch (Exception e) {
                e.getMessage();
            }
        }
        this.timeoutTimer.stop();
        // Only a stop from setRunning(false) passes true; terminal states pass false and leave the
        // flag as it is.
        if (result) {
            this.listRequestPending.set(true);
        }
    }

    @Override
    public void execute() {
        boolean executionResult = true;
        if (ProfilesTypeEnum.LOG_REFRESH.equals(this.profileType.get())) { // 日志动作类型为刷新
            // With maxRetries at 20, retries 0 through 20 still allow a request, which makes 21
            // attempts in all.
            boolean canRetry = this.listState.retries <= this.maxRetries;
            // 总信息日志未开始
            if (this.listState.totalLogs == -1) {
                // An unknown total asks for the id range 0 to 65535 and counts as unfinished.
                executionResult = false;
                // 可以重试获取
                if (canRetry) {
                    // 发送日志获取命令
                    sendLogRequestList(this.drone, 0, 65535);
                }
            } else if (this.listState.entries.size() < this.listState.totalLogs) {
                // Each gap runs from an unmarked id i up to the next marked id, or to totalLogs.
                // Example: totalLogs 6 with ids 0, 1 and 4 marked sends (2, 4) and then (5, 6).
                // Setting i to end lets the loop's i++ step past the marked id.
                for (int i = 0; i < this.listState.totalLogs; i++) {
                    if (!this.listState.receivedIds.get(i)) {// 如果接收标志位未false，继续处理
                        if (canRetry) {
                            int end = this.listState.totalLogs;
                            // 处理日志范围
                            int j = i + 1;
                            while (true) {
                                if (j < this.listState.totalLogs) {
                                    if (this.listState.receivedIds.get(j)) {
                                        end = j;
                                        break;
                                    }
                                    j++;
                                } else {
                                    break;
                                }
                            }
                            // 再次获取缺失的日志范围
                            sendLogRequestList(this.drone, i, end);
                            if (i == 0) {
                                // When a gap starts at 0, a second request is also sent with start
                                // and end both equal to totalLogs.
                                sendLogRequestList(this.drone, this.listState.totalLogs, this.listState.totalLogs);
                            }
                            i = end;
                            executionResult = false;
                        } else {
                            executionResult = false;
                            // Out of retries: leaving i at totalLogs ends the scan without sending
                            // anything.
                            i = this.listState.totalLogs;
                        }
                    }
                }
            }
            // 处理结果
            if (executionResult) {
                // Also reached when entries already number totalLogs or more, because nothing was
                // requested.
                updateState(ProfilesStateEnum.STATUS_END);
            } else if (canRetry) {
                // 增加重试次数
                this.listState.retries++;
                // 开始定时器
                resetRetries();
            } else {
                // 修改为超时
                updateState(ProfilesStateEnum.STATUS_TIMEOUT);
            }
        } else if (ProfilesTypeEnum.LOG_DOWNLOAD.equals(this.profileType.get())) {
            boolean canRetry2 = this.downloadState.retries <= this.maxRetries;
            if (canRetry2) {
                for (long chunk = 0; chunk < this.downloadState.chunksInBurst; chunk++) {
                    if (!this.downloadState.receivedChunks[(int) chunk]) {
                        long runEnd = this.downloadState.chunksInBurst;
                        long nextChunk = chunk + 1;
                        while (true) {
                            if (nextChunk < this.downloadState.chunksInBurst) {
                                if (this.downloadState.receivedChunks[(int) nextChunk]) {
                                    runEnd = nextChunk;
                                    break;
                                }
                                nextChunk++;
                            } else {
                                break;
                            }
                        }
                        // Re-requests a run of missing chunks: it starts at the burst offset plus
                        // chunk × 90 and is (runEnd - chunk) × 90 bytes long.
                        sendLogRequestData(this, this.drone, this.downloadState.logId, this.downloadState.burstIndex * this.downloadState.chunkSize + chunk * 90L, (runEnd - chunk) * 90L);
                        // Setting chunk to runEnd lets the loop's chunk++ step past the received
                        // chunk that ended the run.
                        chunk = runEnd;
                        executionResult = false;
                    }
                }
                if (executionResult) {
                    // Every chunk has arrived. The last burst is burstIndex totalBursts - 1, after
                    // which finish runs; otherwise the next burst is requested, which also zeroes
                    // retries.
                    if (this.downloadState.burstIndex + 1 == this.downloadState.totalBursts) {
                        // 完成
                        finish();
                    } else {
                        this.downloadState.requestNextBurst();
                    }
                } else {
                    this.downloadState.retries++;
                    // The delay grows with each retry but is capped at 1000 ms; for example, a 300
                    // ms send timeout gives 300, 600, 900, then 1000.
                    this.timeoutTimer.postDelayed(Math.min(this.logConfig.getSendTimeoutMs() * this.downloadState.retries, 1000L));
                }
            } else {
                updateState(ProfilesStateEnum.STATUS_TIMEOUT);
            }
        }
    }

    public final void sendLogRequestList(CameraPacket camera, int start, int end) {
        msg_log_request_list msg = new msg_log_request_list();
        msg.target_system = ((VehicleBase) camera).stateHandler.sysid;
        msg.target_component = ((VehicleBase) camera).stateHandler.compid;
        msg.start = start;
        msg.end = end;
        ((VehicleBase) camera).link.sendMessage(msg, null);
        // The flag is cleared only if it is still set, so only the first request after it is
        // re-armed changes it.
        this.listRequestPending.compareAndSet(true, false);
    }

    @Override
    public void logState(ProfilesStateEnum state, String entry, long progress, long totalProgress, int step) {
        LogDownloadEvent event = new LogDownloadEvent(this.profileType.get(), state, entry, progress, totalProgress, step);
        EventBus.getDefault().post(event);
    }
}
