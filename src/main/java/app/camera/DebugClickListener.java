/*
 * Click listener for debug controls: kind 0 writes a fixed test log line through LogUtils, and any
 * other kind calls CacheHelper's mIsShowDeveloperTestBitSave.
 */
package app.camera;

import android.view.View;

import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

public final class DebugClickListener implements View.OnClickListener {
    /**
     * Shared stateless instances let one listener object serve many views; stopRanging uses kind 0
     * and developerTest uses kind 1.
     */
    public static final DebugClickListener stopRanging = new DebugClickListener(0);
    public static final DebugClickListener developerTest = new DebugClickListener(1);
    public final int kind;

    public DebugClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    LogUtils.INSTANCE.test("cxc-Stop-ranging");
                    return;
                }
            default:
                {
                    CacheHelper.INSTANCE.mIsShowDeveloperTestBitSave();
                    return;
                }
        }
    }
}
