/*
 * Confirmation callback for dialogs on the C12 video page. Kind 0 stops AI tracking on the
 * fragment's aiCamera and clears the selection in its SetTargetView. Any other kind reads the
 * dialog data as a SelectConnectCfg and, when it differs from AppConnectCfg.INSTANCE, saves it and
 * posts FlagHolder(false) on the default EventBus.
 */
package app.camera;

import com.galbedex.rcsdk.common.payload.CommonAICamera;

import org.greenrobot.eventbus.EventBus;
import app.model.FlagHolder;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.model.SelectConnectCfg;
import org.britevel.android.view.video.SetTargetView;

public final class C12DialogCallback implements BaseDialogFragment.DialogCallback {
    public final int kind;
    public final GalbedexC12VideoFragment fragment;

    public C12DialogCallback(GalbedexC12VideoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    // kind 0 stops tracking; otherwise a changed connection config is saved
    @Override
    public final void onDialogYes(BaseDialogFragment dialog, String tag, Object data, int requestCode) {
        switch (kind) {
            case 0:
                {
                    CommonAICamera aiCamera = fragment.aiCamera;
                    if (aiCamera != null) {
                        // The callback is null, so unlike DialogYesHandler and
                        // ConnectCfgDialogCallback, no TargetResultCallback receives the outcome
                        // of stopping.
                        aiCamera.stopTracking(null);
                    }
                    SetTargetView targetView = fragment.setTargetView;
                    if (targetView != null) {
                        // The selection is reset even when aiCamera is null.
                        targetView.resetSelection();
                    }
                    return;
                }
            default:
                {
                    if (data instanceof SelectConnectCfg) {
                        AppConnectCfg connectCfg = AppConnectCfg.INSTANCE;
                        SelectConnectCfg cfg = (SelectConnectCfg) data;
                        // Nothing is saved or posted when the chosen config equals the stored one,
                        // so confirming an unchanged dialog has no side effects.
                        if (!connectCfg.equalsAll(cfg, true)) {
                            AppConnectCfg.INSTANCE.setSelectConnectCfgAndSave(cfg);
                            EventBus.getDefault().post(new FlagHolder(false));
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Declining the dialog does nothing.
     */
    @Override
    public void onDialogNo(String tag, boolean value) {}
}
