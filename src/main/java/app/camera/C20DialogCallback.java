/*
 * Saves a connection config chosen in a dialog, for either the Galbedex C20 page (kind 0) or the
 * Topotek double page (other kinds). Both branches do the same work: if data is a SelectConnectCfg
 * that differs from AppConnectCfg.INSTANCE, it is saved and FlagHolder(false) is posted on the
 * default EventBus.
 */
package app.camera;

import org.greenrobot.eventbus.EventBus;
import app.model.FlagHolder;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.fragments.video.EasyVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment;
import org.britevel.android.fragments.video.topotek.TopotekDoubleVideoFragment;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.model.SelectConnectCfg;

/**
 * Kind 0 casts target to GalbedexC20VideoFragment and any other kind to
 * TopotekDoubleVideoFragment, so kind must match the type passed in.
 */
public final class C20DialogCallback implements BaseDialogFragment.DialogCallback {
    public final int kind;
    /**
     * Stored as Object and cast only in onDialogYes, where kind decides the type of the cast.
     */
    public final Object target;

    public C20DialogCallback(EasyVideoFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // kind selects the fragment type of target; both save a changed connection config
    @Override
    public final void onDialogYes(BaseDialogFragment dialog, String tag, Object data, int requestCode) {
        switch (kind) {
            case 0:
                {
                    // The cast runs before data is checked, so a mismatched target throws
                    // ClassCastException even when data is not a SelectConnectCfg.
                    GalbedexC20VideoFragment fragment = (GalbedexC20VideoFragment) target;
                    if (data instanceof SelectConnectCfg) {
                        AppConnectCfg connectCfg = AppConnectCfg.INSTANCE;
                        SelectConnectCfg cfg = (SelectConnectCfg) data;
                        // equalsAll(cfg, true) gates the save: a config equal to the stored one
                        // leaves storage untouched and posts no event.
                        if (!connectCfg.equalsAll(cfg, true)) {
                            AppConnectCfg.INSTANCE.setSelectConnectCfgAndSave(cfg);
                            EventBus.getDefault().post(new FlagHolder(false));
                        }
                    }
                    return;
                }
            default:
                {
                    TopotekDoubleVideoFragment fragment = (TopotekDoubleVideoFragment) target;
                    if (data instanceof SelectConnectCfg) {
                        AppConnectCfg connectCfg = AppConnectCfg.INSTANCE;
                        SelectConnectCfg cfg = (SelectConnectCfg) data;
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
