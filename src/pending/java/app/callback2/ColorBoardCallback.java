package app.callback2;

import com.galbedex.fpvplayer.MyLogger;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.d_2;
import com.galbedex.rcsdk.i.a_2$a;

/**
 * Id 0 expects a d_2, 1 an a_2, 2 a b_2.b_3 and 3 a c_2.b_2. Any other id logs the palette result
 * and relays it.
 */
public final class ColorBoardCallback implements CompletionCallback {
    public final Object callback;
    public final int id;

    public ColorBoardCallback(Object obj, int i) {
        this.id = i;
        this.callback = obj;
    }

    @Override // com.galbedex.rcsdk.common.callback.CompletionCallback
    public final void onResult(SkyException skyException) {
        switch (this.id) {
            case 0:
                d_2.c((d_2) this.callback, skyException);
                break;
            case 1:
                a_2$a.a((com.galbedex.rcsdk.i.a_2) this.callback, skyException);
                break;
            case 2:
                com.galbedex.rcsdk.i.b_2.b_3.b((com.galbedex.rcsdk.i.b_2.b_3) this.callback, skyException);
                break;
            case 3:
                com.galbedex.rcsdk.i.c_2.b_2.b((com.galbedex.rcsdk.i.c_2.b_2) this.callback, skyException);
                break;
            default:
                CompletionCallback target = (CompletionCallback) this.callback;
                MyLogger.kLog().e("设置调色板结果：" + skyException);
                // The relay target may be null, in which case the result is only logged.
                if (target != null) {
                    target.onResult(skyException);
                }
                break;
        }
    }
}
