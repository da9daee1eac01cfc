/*
 * Handles push-service callbacks. The registration id is stored in DataRepository. A custom
 * message is first shown as a toast, then parsed on LibKit's handler into a CMDEvent that is
 * posted to the default EventBus. The notification and command callbacks only log.
 */
package com.galbedex.userlib.jpush;

import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.galbedex.tower.basekit.model.CMDEvent;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.GsonUtils;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.galbedex.userlib.data.bean.CMDInfo;
import com.galbedex.userlib.data.repository.DataRepository;

import org.greenrobot.eventbus.EventBus;


public final class CustomJPushMessageReceiver extends JPushMessageReceiver {

    private final String TAG = "PushMessageReceiver";

    @Override
    public void onRegister(Context context, String registrationId) {
        // Each new registration overwrites the stored id, so DataRepository holds only the latest
        // one.
        DataRepository.INSTANCE.setRegistrationId(registrationId);
        LogUtils.INSTANCE.test("[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean connected) {
        LogUtils.INSTANCE.test("[onConnected] " + connected);
        // This id is read fresh from JPushInterface rather than from DataRepository.
        LogUtils.INSTANCE.test("[onConnected] registrationId: " + JPushInterface.getRegistrationID(context));
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        LogUtils.INSTANCE.test("[onMessage] " + customMessage);

        ToastShow toastShow = ToastShow.INSTANCE;
        String message = customMessage.message;
        // The raw text is shown before any parsing, so the toast appears even when the extras
        // cannot be turned into a command.
        toastShow.showMsg(message);

        Handler handler = LibKit.INSTANCE.getHandler();
        // Posting defers parsing and the EventBus post to the handler's looper instead of running
        // them inside this callback. If LibKit has no handler, no event is ever posted; only the
        // log and the toast happen.
        if (handler != null) {
            handler.post(() -> processCustomMessage(customMessage));
        }
    }

    // Parses the message extras and forwards them as a CMDEvent on the event bus.
    public static void processCustomMessage(CustomMessage customMessage) {
        // The conversion is given this class's name along with the raw extra string. When it
        // yields null, the event below is still posted, with both content and id null.
        CMDInfo data = (CMDInfo) GsonUtils.INSTANCE.covertTypeResultByInterface(customMessage.extra, CMDInfo.class,
                CustomJPushMessageReceiver.class.getName());
        // The CMDEvent constructor takes content first and id second; subscribers on the default
        // bus receive it.
        EventBus.getDefault().post(new CMDEvent(data != null ? data.getCmdContent() : null, data != null ? data.getCmdId() : null));
    }

    /**
     * This callback and the ones below only log and change no state.
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        LogUtils.INSTANCE.test("[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        LogUtils.INSTANCE.test("[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        LogUtils.INSTANCE.test("[onNotifyMessageOpened] " + message);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        LogUtils.INSTANCE.test("[onCommandResult] " + cmdMessage);
    }


}
