/*
 * Defers a three-operand call: the constructor stores three objects and a task type, and run()
 * casts them and makes one static call chosen by that type. Types 0 and 1 have their own cases,
 * and every other value writes a download response body to disk through DownloadUtil.
 */
package app.task2;

import com.netease.lava.webrtc.EglRenderer;
import com.netease.lava.webrtc.YuvConverter;
import com.galbedex.tower.basekit.model.DownloadListener;
import com.galbedex.tower.basekit.utils.DownloadUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;

public final class CallbackRunnable implements Runnable {
    public final int taskType;

    public final Object target;

    public final Object source;

    public final Object listener;

    public CallbackRunnable(Object target, Object source, Object listener, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.source = source;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (taskType) {
            case 0:
                EglRenderer.g((EglRenderer) target, (CountDownLatch) source, (EglRenderer.FrameListener) listener);
                return;
            case 1:
                YuvConverter.b((ByteBuffer) target, (ByteBuffer) source, (ByteBuffer) listener);
                return;
            default:
                // Here target is the String passed first to writeBodyToDisk, source is the
                // response body and listener is the download listener.
                DownloadUtil.writeBodyToDisk((String) target, (ResponseBody) source, (DownloadListener) listener);
                return;
        }
    }
}
