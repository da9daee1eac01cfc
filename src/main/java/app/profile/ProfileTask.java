/*
 * Base for timed vehicle tasks. Subclasses implement execute, which the timeout timer runs after
 * its delay, and report state through updateState or setStateWithDetails. A TIMEOUT, END or ERR
 * state resets profileType to NONE and profileState to IDLE, clears the BLE log flag, stops the
 * timer and calls onStop(false). setRunning decides whether state changes reach logState, and
 * setRunning(false) calls onStop(true). finish also turns heartbeats back on and starts
 * retryTimer, built with a 2000 ms delay, to send param save status requests.
 */
package app.profile;

import android.content.Context;
import android.os.Handler;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

import core.DroneVariable;
import app.core.DroneEventListener;
import app.drone.CameraPacket;
import base.VehicleBase;
import app.command.CalibrationStepper;
import app.command.CommandHelper;

import java.util.concurrent.atomic.AtomicReference;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;
import org.britevel.services.android.impl.core.enums.ProfilesStateEnum;
import org.britevel.services.android.impl.core.enums.ProfilesTypeEnum;

// 1.动作处理器抽象类
public abstract class ProfileTask extends DroneVariable implements DroneEventListener {
    /**
     * Retry limit that subclass execute methods read; subclasses may replace the default of 3.
     */
    public int maxRetries = 3;
    public int retryCount = 0;
    public final AtomicReference<ProfilesTypeEnum> profileType = new AtomicReference<>(ProfilesTypeEnum.NONE);
    public final AtomicReference<ProfilesStateEnum> profileState = new AtomicReference<>(ProfilesStateEnum.IDLE);
    public final CalibrationStepper timeoutTimer;
    public boolean running;

    public abstract void execute();

    /**
     * The timeout timer runs execute() after the given delay; with autoRegDrone
     * the task receives drone events straight from construction.
     */
    public ProfileTask(CameraPacket camera, Context context, Handler handler, long timeout, boolean autoRegDrone) {
        super(camera);
        this.timeoutTimer = new CalibrationStepper(handler, new Runnable() {
            @Override
            public void run() {
                execute();
            }
        }, timeout);
        if (autoRegDrone) {
            ((VehicleBase) camera).addDroneListener(this);
        }
    }

    @Override
    public void onDroneEvent(DroneInterfaces.DroneEventsType event, CameraPacket camera) {
        // Only a disconnect or a heartbeat timeout matters here. Either one stops the timer so
        // execute no longer retries, and leaves type and state unchanged.
        switch (event) {
            case DISCONNECTED:
            case HEARTBEAT_TIMEOUT:
                this.timeoutTimer.stop();
                return;
            default:
                return;
        }
    }

    public final void finish() {
        // The heartbeat switch is made while holding the link's lock.
        synchronized (((VehicleBase) this.drone).link) {
            ((VehicleBase) this.drone).link.connection.setHeartbeatEnabled(true);
        }
        // A count of 5 gives five requests: each retryTimer run sends one while the count is above
        // 0, so the runs at 5, 4, 3, 2 and 1 send, and the run at 0 stops.
        CacheHelper.INSTANCE.setNotifySuccessCount(5);
        this.retryTimer.start();
        updateState(ProfilesStateEnum.STATUS_END);
    }

    public void resetRetries() {
        this.retryCount = 0;
        // Re-posts with the delay given to the timer at construction.
        this.timeoutTimer.postDelayed(this.timeoutTimer.delayMillis);
    }
    // 设置动作状态
    public final void updateState(ProfilesStateEnum state) {
        setStateWithDetails(state, "", -1, -1, 1);
    }
    /**
     * 递减成功通知计数
     */
    public CalibrationStepper retryTimer = new CalibrationStepper(new Runnable() {
        @Override
        public void run() {
            CacheHelper cacheHelper = CacheHelper.INSTANCE;
            int successCount = cacheHelper.getNotifySuccessCount();
            // 如果成功计数大于0，更新派发通知并开启定时器
            if (successCount > 0) {
                cacheHelper.setNotifySuccessCount(successCount - 1);
                CommandHelper.requestParamSaveStatus(ProfileTask.this.drone, 11);
                ProfileTask.this.retryTimer.start(); // 重启定时器
            }
        }
    }, 2000L);
    // 设置动作状态，结束时停止当前动作
    public final void setStateWithDetails(ProfilesStateEnum state, String message, long current, long total, int step) {
        // 记录日志
        if (this.running) {
            // Listeners hear of changes only while running is true; the state itself is updated
            // either way.
            logState(state, message, current, total, step);
        }
        // 设置动作执行状态
        this.profileState.set(state);
        if (ProfilesStateEnum.STATUS_TIMEOUT.equals(state) || ProfilesStateEnum.STATUS_END.equals(state) || ProfilesStateEnum.STATUS_ERR.equals(state)) {
            // 修改下载日志执行标志位
            CacheHelper.INSTANCE.setBleDownloadLog(false);
            // 重置类型
            this.profileType.set(ProfilesTypeEnum.NONE);
            // 重置状态
            this.profileState.set(ProfilesStateEnum.IDLE);
            // 移除定时器
            this.timeoutTimer.stop();
            // 下载日志停止
            onStop(false);
        }
    }

    /**
     * No-op by default; subclasses post their own events.
     */
    public void logState(ProfilesStateEnum state, String message, long current, long total, int step) {
    }

    public final void setRunning(boolean value) {
        this.running = value;
        if (!this.running) {
            // 重置类型
            this.profileType.set(ProfilesTypeEnum.NONE);
            // 当前动作执行完成
            onStop(true);
        }
    }

    /**
     * No-op by default. true comes from setRunning(false), false from a terminal state.
     */
    public void onStop(boolean result) {
    }
}
