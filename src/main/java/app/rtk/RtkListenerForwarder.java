/*
 * Each callback returns right after posting a Runnable to host.handler, so the wrapped listener
 * runs later on the handler's thread, in posting order. Status arguments travel in a
 * ListenerStateTask, and a reset travels as a SimpleListenerTask with value 0. Info and close
 * events are wrapped in ActionTask and UiActionRunnable with the codes shown.
 */
package app.rtk;

import app.ui.actions.ActionTask;
import app.ui.dispatch.UiActionRunnable;
import app.model.RtkListener;

import org.britevel.android.model.RTKInfo;

/**
 * 将 RtkListener 的回调通过 BaseStationHelper 的 Handler 转发执行
 */
public final class RtkListenerForwarder implements RtkListener {
    public final BaseStationHelper host;
    public final RtkListener listener;

    public RtkListenerForwarder(BaseStationHelper host, RtkListener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void onRtkReset() {
        host.handler.post(new SimpleListenerTask(listener, 0));
    }

    @Override
    public void onRtkStatus(boolean menuVisible, int bottomMargin, boolean showMenu) {
        host.handler.post(new ListenerStateTask(listener, menuVisible, bottomMargin, showMenu));
    }

    @Override
    public void onRtkInfo(RTKInfo info) {
        host.handler.post(new ActionTask(listener, info, 7));
    }

    @Override
    public void onRtkClosed() {
        host.handler.post(new UiActionRunnable(listener, 29));
    }
}
