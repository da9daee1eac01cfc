/*
 * Holds a callback, two ints and either a String or a NERtcSinkWrapper in subject, and hands them
 * to one of two static NERtcSinkWrapper calls from run(). Each constructor sets kind to match what
 * it stores in subject, so the cast in run() agrees with it. The String constructor gives kind 0,
 * which calls j0 with callback, text, first and second. The wrapper constructor gives kind 1,
 * which calls n with the wrapper before the callback.
 */
package app.dispatch.callbacks;

import com.netease.lava.nertc.impl.NERtcSinkWrapper;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;

public final class NertcStringCallTask implements Runnable {
    public final int kind;
    public final NERtcCallbackEx callback;
    public final Object subject;
    public final int first;
    public final int second;

    public NertcStringCallTask(NERtcCallbackEx callback, String text, int first, int second) {
        this.kind = 0;
        this.callback = callback;
        this.subject = text;
        this.first = first;
        this.second = second;
    }

    public NertcStringCallTask(NERtcSinkWrapper wrapper, NERtcCallbackEx callback, int first, int second) {
        this.kind = 1;
        this.subject = wrapper;
        this.callback = callback;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                NERtcSinkWrapper.j0(this.callback, (String) this.subject, this.first, this.second);
                return;
            default:
                NERtcSinkWrapper.n((NERtcSinkWrapper) this.subject, this.callback, this.first, this.second);
                return;
        }
    }
}
