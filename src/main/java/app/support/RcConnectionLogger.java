/*
 * Logs each remote-controller SDK event at error level through MyLogger: connect, connect failure
 * with its exception (printed as "null" when absent), and disconnect.
 */
package app.support;

import androidx.annotation.Nullable;

import com.galbedex.fpvplayer.MyLogger;
import com.galbedex.rcsdk.SDKManagerCallBack;
import com.galbedex.rcsdk.common.error.SkyException;

public class RcConnectionLogger implements SDKManagerCallBack {
    @Override
    public void onRcConnected() {
        MyLogger.kLog().e("RCSDK连接成功");
    }

    @Override
    public void onRcConnectFail(@Nullable SkyException e) {
        MyLogger.kLog().e("RCSDK连接失败 " + e);
    }

    @Override
    public void onRcDisconnect() {
        MyLogger.kLog().e("RCSDK连接断开");
    }
}
