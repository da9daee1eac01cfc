/*
 * Confirmation callback shared by several video pages, with kind deciding what confirming does.
 * Kind 0 casts target to the C12 fragment, stops AI tracking with a TargetResultCallback given 2,
 * and resets the target selection. Kinds 1, 2 and every other value run the same code: it saves a
 * changed SelectConnectCfg to AppConnectCfg.INSTANCE and posts FlagHolder(false) without touching
 * target. Declining does nothing.
 */
package app.camera;

import com.galbedex.rcsdk.common.payload.CommonAICamera;

import org.greenrobot.eventbus.EventBus;
import app.model.FlagHolder;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.fragments.video.EasyVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekThreeVideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekVideoFragment;
import org.britevel.android.fragments.video.x30.X30VideoFragment;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.model.SelectConnectCfg;
import org.britevel.android.view.video.SetTargetView;

public final class ConnectCfgDialogCallback implements BaseDialogFragment.DialogCallback {
    public final int kind;
    /**
     * Only kind 0 reads this field; it must then be a GalbedexC12VideoFragment, or the cast throws
     * ClassCastException.
     */
    public final Object target;

    public ConnectCfgDialogCallback(EasyVideoFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // kind 0 stops the C12 page's tracking; the others save a changed connection config into the
    // app's one AppConnectCfg, whichever page opened the dialog
    @Override
    public final void onDialogYes(BaseDialogFragment dialog, String tag, Object data, int requestCode) {
        switch (kind) {
            case 0:
                {
                    GalbedexC12VideoFragment fragment = (GalbedexC12VideoFragment) target;
                    CommonAICamera aiCamera = fragment.aiCamera;
                    if (aiCamera != null) {
                        // TargetResultCallback gets 2 here, whereas DialogYesHandler passes 1 for
                        // the same call and C12DialogCallback passes null.
                        aiCamera.stopTracking(new TargetResultCallback(fragment, 2));
                    }
                    SetTargetView targetView = fragment.setTargetView;
                    if (targetView != null) {
                        // Runs whether or not aiCamera exists, so the drawn selection is cleared
                        // even when there is no camera to stop.
                        targetView.resetSelection();
                    }
                    return;
                }
            case 1:
                {
                    if (data instanceof SelectConnectCfg) {
                        AppConnectCfg connectCfg = AppConnectCfg.INSTANCE;
                        SelectConnectCfg cfg = (SelectConnectCfg) data;
                        // equalsAll(cfg, true) compares the choice with the stored config; an
                        // identical choice is not saved and no FlagHolder is posted.
                        if (!connectCfg.equalsAll(cfg, true)) {
                            connectCfg.setSelectConnectCfgAndSave(cfg);
                            EventBus.getDefault().post(new FlagHolder(false));
                        }
                    }
                    return;
                }
            // Same steps as kind 1; the kind value alone does not change how the config is saved.
            case 2:
                {
                    if (data instanceof SelectConnectCfg) {
                        AppConnectCfg connectCfg = AppConnectCfg.INSTANCE;
                        SelectConnectCfg cfg = (SelectConnectCfg) data;
                        if (!connectCfg.equalsAll(cfg, true)) {
                            connectCfg.setSelectConnectCfgAndSave(cfg);
                            EventBus.getDefault().post(new FlagHolder(false));
                        }
                    }
                    return;
                }
            // Any kind above 2, or a negative one, saves the same way as kinds 1 and 2.
            default:
                {
                    if (data instanceof SelectConnectCfg) {
                        AppConnectCfg connectCfg = AppConnectCfg.INSTANCE;
                        SelectConnectCfg cfg = (SelectConnectCfg) data;
                        if (!connectCfg.equalsAll(cfg, true)) {
                            connectCfg.setSelectConnectCfgAndSave(cfg);
                            EventBus.getDefault().post(new FlagHolder(false));
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public void onDialogNo(String tag, boolean value) {}
}
