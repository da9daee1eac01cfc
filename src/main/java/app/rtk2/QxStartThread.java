/*
 * Thread whose only job is to call start with capability id 1 on the RtcmSDKManager singleton.
 */
package app.rtk2;

import com.qxwz.sdk.core.RtcmSDKManager;
import com.galbedex.tower.basekit.utils.LogUtils;

public final class QxStartThread extends Thread {
    @Override
    public void run() {
        LogUtils.INSTANCE.test("QX_RTK_Driver >> (RTK99),,,4.start QXWZ_SDK_CAP_ID_NOSR...");
        RtcmSDKManager.getInstance().start(1);
    }
}
