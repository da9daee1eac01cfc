/*
 * Turns RTCM SDK callbacks into RtkListener events for driver type 1, posting each one through the
 * main-looper handler from RtkDriverBase. Authentication leads to start: a code-201 auth logs each
 * capability and launches QxStartThread, which asks the SDK manager to start. A code-101 start is
 * then reported as a successful connect. Any other auth code becomes a failed connect with code
 * 501, and any other start code becomes one with 502. onData forwards bytes tagged with the
 * capability id, and onStatus pairs each status code with a fixed message.
 */
package app.rtk2;

import com.qxwz.sdk.core.CapInfo;
import com.qxwz.sdk.core.IRtcmSDKCallback;
import com.galbedex.tower.basekit.utils.LogUtils;

import java.util.List;

import org.britevel.android.model.QXInfo;

import com.galbedex.rcsdk.util.Logger2;

public final class QxRtkDriver extends RtkDriverBase implements IRtcmSDKCallback {

    public static QXInfo qxInfo;
    public static final QxRtkDriver INSTANCE = new QxRtkDriver();

    @Override
    public void onData(int capId, byte[] data) {
        // The capability id becomes the message name as text, so id 1 is delivered as "1".
        String msgName = String.valueOf(capId);
        handler.post(new RtkDataDispatch(this, data, msgName, true));
    }

    @Override
    public void onStatus(int code) {
        // Four known negative codes and zero each get their own fixed message, and any other
        // nonzero code is posted with a generic one; every branch logs the code before posting.
        if (code == -507) {
            LogUtils.INSTANCE.test("QX_RTK_Driver >> (RTK99)status changed to " + code + ":NOSR服务停止，请重新启动NOSR能力");
            handler.post(new RtkStatusNotice(this, code, "NOSR服务停止，请重新启动NOSR能力"));
        } else if (code == -313) {
            LogUtils.INSTANCE.test("QX_RTK_Driver >> (RTK99)status changed to " + code + ":账号重复登录");
            handler.post(new RtkStatusNotice(this, code, "账号重复登录"));
        } else if (code == -202) {
            LogUtils.INSTANCE.test("QX_RTK_Driver >> (RTK99)status changed to " + code + ":GGA格式错误");
            handler.post(new RtkStatusNotice(this, code, "GGA格式错误"));
        } else if (code == -101) {
            LogUtils.INSTANCE.test("QX_RTK_Driver >> (RTK99)status changed to " + code + ":网络连接不可用");
            handler.post(new RtkStatusNotice(this, code, "网络连接不可用"));
        } else if (code != 0) {
            LogUtils.INSTANCE.test("QX_RTK_Driver >> (RTK99)status changed to " + code);
            handler.post(new RtkStatusNotice(this, code, "未知错误"));
        } else {
            LogUtils.INSTANCE.test("QX_RTK_Driver >> (RTK99)status changed to " + code + ":状态正常");
            handler.post(new RtkStatusNotice(this, code, "状态正常"));
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onAuth(int code, List<CapInfo> list) {
        if (code == 201) {
            LogUtils.INSTANCE.test("QX_RTK_Driver >> (RTK99),,,3.auth successfully");
            // checkNotNull throws if the SDK reports success with a null list, so the start thread
            // is not launched in that case.
            kotlin.jvm.internal.Intrinsics.checkNotNull(list);
            for (CapInfo capinfo : list) {
                LogUtils.INSTANCE.test("QX_RTK_Driver >> (RTK99)capInfo:" + capinfo);
            }
            // start is called from a new thread rather than from inside this callback.
            new QxStartThread().start();
            return;
        }
        Logger2.logWithCode("QX_RTK_Driver >> (RTK99)failed to auth, code is ", code, LogUtils.INSTANCE);
        notifyConnect(false, 501, "鉴权失败", false);
    }

    @Override
    public void onStart(int code, int capId) {
        if (code == 101) {
            LogUtils.INSTANCE.test("QX_RTK_Driver >> (RTK99),,,5.start successfully.");
            notifyConnect(true, 0, "start successfully", false);
            return;
        }
        Logger2.logWithCode("QX_RTK_Driver >> (RTK99),,,5.failed to start, code is ", code, LogUtils.INSTANCE);
        notifyConnect(false, 502, "能力启动失败", false);
    }
}
