/*
 * Passes each received command to every registered PacketListener, then logs signal text carried
 * by command 20. Companion.getInstance lazily creates the shared router under its lock.
 */
package almerel;

import com.galbedex.tower.basekit.utils.LogUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.text.Charsets;

import kotlin.text.StringsKt;

import format.ArgsFormatter;

public final class AlmeRelRouter {

    public static AlmeRelRouter instance;
    public static final Companion companion = new Companion();
    /**
     * The list is copy-on-write, so dispatch walks a snapshot and listeners can be added or
     * removed during delivery.
     */
    public final CopyOnWriteArrayList<PacketListener> listeners = new CopyOnWriteArrayList();

    public final void dispatch(int cmdId, byte[] body) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            PacketListener listener = (PacketListener)iterator.next();

            // Exceptions are swallowed so one failing listener does not stop the rest.
            try {
                listener.onPacket(cmdId, body);
            } catch (Exception e) {
                ;
            }
        }

        // 信号数据: 去掉首字节和末字节后为逗号分隔的文本
        if (cmdId == 20 && body[0] == (byte)1) {
            byte[] data = new byte[body.length - 2];
            System.arraycopy(body, 1, data, 0, data.length);
            String signalStr = new String(data, Charsets.UTF_8);
            List<String> signalList = StringsKt.split(signalStr, new String[]{","}, false, 0);
            signalList.size();
            ArgsFormatter.log("signal:", signalStr, LogUtils.INSTANCE);
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public final synchronized AlmeRelRouter getInstance() {
            if (AlmeRelRouter.instance == null) {
                AlmeRelRouter.instance = new AlmeRelRouter();
            }

            AlmeRelRouter router = AlmeRelRouter.instance;
            return router;
        }
    }
}
