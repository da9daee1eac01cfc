/*
 * Groups app-wide session actions on one shared instance. Logout drops the app connection through
 * the router utility, then blanks the stored credentials and user data in the shared repository. A
 * drone disconnect resets the stored drone fields. A drone state update caches the lock and
 * activation flags before asking the drone manager to refresh.
 */
package com.galbedex.userlib.utils;

import android.app.Application;

import com.galbedex.routelib.utils.AppRouterUtils;
import com.galbedex.routelib.utils.DroneManageUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.userlib.data.repository.DataRepository;

public final class BusinessUtils{

    public static final BusinessUtils INSTANCE = new BusinessUtils();

    /**
     * 用户退出登录，清空相关数据
     */
    public final void logout(Application application) {
        disconnectApp(application);
        resetData();
    }

    private void resetData() {
        DataRepository dataRepository = DataRepository.INSTANCE;
        dataRepository.setLoginName("");
        dataRepository.setPassword("");
        dataRepository.setToken("");
        dataRepository.setLogin(false);
        dataRepository.setLoginInfo(null);
        dataRepository.setUserInfo(null);
    }

    /**
     * 退出登录时，app断开连接
     */
    private void disconnectApp(Application application) {
        AppRouterUtils.INSTANCE.disconnect(application);
    }

    /**
     * 更新无人机状态
     */
    public final void updateDroneState(Application application, boolean locking, boolean activating) {
        // Both flags are cached before updateDroneStatus runs, so the refresh sees the new values.
        CacheHelper.INSTANCE.setActivation(activating);
        CacheHelper.INSTANCE.setLock(locking);
        DroneManageUtils.INSTANCE.updateDroneStatus();
    }

    private BusinessUtils() {}

    /**
     * 无人机断开连接后，清空无人机相关数据
     */
    public final void droneDisconnected() {
        DataRepository repository = DataRepository.INSTANCE;
        repository.setDroneInfo(null);
        repository.setDroneName("");
        repository.setSn("");
        repository.setSnBackup("");
        // Empty strings, -1 and null mark each field as unset. Lock is reset to true, so a
        // disconnected drone reads as locked and not activated.
        repository.setManufactorId(-1);
        repository.setActivation(false);
        repository.setLock(true);
        repository.setUid2(null);
    }
}
