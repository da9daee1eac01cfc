/*
 * Packs one deferred action into a Runnable: a caller stores a target object, an argument and an
 * integer task type, and run() casts both objects to the types that task type expects and makes
 * the matching call. Task types 0 to 7 each have their own case, and any other value falls to the
 * default branch, which toggles a video fragment's flag and reports it. Cases 6 and 7 hand a byte
 * array to a waiting consumer by appending it to a shared list under a lock and signalling a
 * condition. The casts happen only in run(), so a wrong operand type surfaces as a
 * ClassCastException when the task runs, not when it is built.
 */
package app.task2;

import android.hardware.camera2.params.MeteringRectangle;

import app.link.UartEndpoint;

import com.netease.lava.webrtc.EglRenderer;
import com.netease.yunxin.lite.util.catcher.extra.YXExceptionHandler;
import com.netease.yunxin.lite.video.device.cameracapture.core.Camera2Session;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.payload.YunZhiHangar;
import com.galbedex.rcsdk.connection.AtClient;
import com.galbedex.rcsdk.internal.payload.CommandResponseHandler;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.britevel.android.fragments.video.BaseVideoFragment;
import org.britevel.android.newuibase.NewUITestFragment;
import org.britevel.android.utils.AppUtil;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch of run(); it is final, so one instance always performs the same action.
     */
    public final int taskType;

    /**
     * First operand, typed Object because its real type depends on taskType, for example a String
     * in case 4 but a UartEndpoint in case 6.
     */
    public final Object target;

    /**
     * Second operand, cast in run() to what its branch expects, such as a byte array in cases 6
     * and 7 or a Function1 in the default branch.
     */
    public final Object argument;

    public ActionRunnable(Object target, Object argument, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (taskType) {
            case 0:
                EglRenderer.d((EglRenderer) target, (CountDownLatch) argument);
                return;
            case 1:
                YXExceptionHandler.b((YXExceptionHandler) target, (Throwable) argument);
                return;
            case 2:
                Camera2Session.a((Camera2Session) target, (MeteringRectangle) argument);
                return;
            case 3:
                // The hangar's posted failure: the error goes to the callback, when there is one.
                if (target != null) {
                    ((CompletionCallbackWith) target).onFailure((SkyException) argument);
                }
                return;
            case 4:
                // In this static call the String target comes first and the AtClient argument
                // second.
                AtClient.sendRaw((String) target, (AtClient) argument);
                return;
            case 5:
                CommandResponseHandler.Companion.notifyError((CompletionCallbackWith) target, (String) argument);
                return;
            case 6:
                // The add and signalAll both happen while the endpoint's lock is held, so a
                // consumer waiting on the condition wakes only after the data is already in the
                // buffer.
                UartEndpoint endpoint = (UartEndpoint) target;
                byte[] data = (byte[]) argument;
                // A null endpoint throws here, before any lock is taken.
                Intrinsics.checkNotNullParameter(endpoint, "this$0");
                try {
                    Lock lock = endpoint.lock;
                    Intrinsics.checkNotNull(lock);
                    lock.lock();
                    ArrayList buffer = endpoint.buffer;
                    Intrinsics.checkNotNull(buffer);
                    buffer.add(data);
                    Condition condition = endpoint.condition;
                    Intrinsics.checkNotNull(condition);
                    condition.signalAll();
                    return;
                } finally {
                    // Unlocking in finally releases the lock even if the add or the signal throws,
                    // and the return inside try also passes through here.
                    Lock lock = endpoint.lock;
                    Intrinsics.checkNotNull(lock);
                    lock.unlock();
                }
            case 7:
                // Same hand-off as case 6, but each field is null-checked, so a missing lock, list
                // or condition skips that step instead of throwing.
                NewUITestFragment testFragment = (NewUITestFragment) target;
                byte[] data2 = (byte[]) argument;
                Intrinsics.checkNotNullParameter(testFragment, "this$0");
                try {
                    Lock lock2 = testFragment.lock;
                    if (lock2 != null) {
                        lock2.lock();
                    }
                    ArrayList arrayList = testFragment.pendingPackets;
                    if (arrayList != null) {
                        arrayList.add(data2);
                    }
                    Condition condition2 = testFragment.writeCondition;
                    if (condition2 != null) {
                        condition2.signalAll();
                    }
                    return;
                } finally {
                    Lock lock3 = testFragment.lock;
                    if (lock3 != null) {
                        lock3.unlock();
                    }
                }
            default:
                // Default branch for any taskType outside 0 to 7: flips fpvFlag, refreshes the
                // record state, then passes the new flag to the callback, e.g. false becomes true
                // and the callback receives true.
                BaseVideoFragment context = (BaseVideoFragment) target;
                Function1 complete = (Function1) argument;
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(complete, "$complete");
                context.fpvFlag = !context.fpvFlag;
                context.refreshRecordState(true);
                complete.invoke(Boolean.valueOf(context.fpvFlag));
                return;
        }
    }
}
