/*
 * Confirmation callback for three unrelated screens, with kind fixing both the type target must
 * have and the action taken. Kind 0 stops AI tracking on a C12 video fragment and resets its
 * target selection. Kind 1 wipes the stored QX account on an account fragment and stops RTK. Every
 * other kind applies a FileOperateEvent to a TLogBaseActivity's current file. A target of the
 * wrong type throws ClassCastException at the cast, before any work is done.
 */
package app.camera;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.payload.CommonAICamera;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.Objects;

import app.rtk.RtkManager;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.model.FileOperateEvent;
import org.britevel.android.newuifragment.NewuiQXAccountFragment;
import org.britevel.android.tlog.TLogBaseActivity;
import org.britevel.android.view.video.SetTargetView;

public final class DialogYesHandler implements BaseDialogFragment.DialogCallback {
    public final int kind;
    /**
     * Typed Object because the three kinds need unrelated types; the constructor does not check it
     * against kind.
     */
    public final Object target;

    public DialogYesHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // kind selects the type of target and the action taken on confirmation
    @Override
    public final void onDialogYes(BaseDialogFragment dialog, String tag, Object data, int requestCode) {
        switch (kind) {
            case 0:
                {
                    GalbedexC12VideoFragment fragment = (GalbedexC12VideoFragment) target;
                    CommonAICamera aiCamera = fragment.aiCamera;
                    if (aiCamera != null) {
                        // Given 1 here, unlike the 2 that ConnectCfgDialogCallback passes for the
                        // same call.
                        aiCamera.stopTracking(new TargetResultCallback(fragment, 1));
                    }
                    SetTargetView targetView = fragment.setTargetView;
                    if (targetView != null) {
                        targetView.resetSelection();
                    }
                    return;
                }
            case 1:
                {
                    NewuiQXAccountFragment fragment = (NewuiQXAccountFragment) target;
                    // Null entries in editTexts are skipped; the saved account is then cleared
                    // (stored as null rather than empty strings).
                    for (EditText text : fragment.editTexts) {
                        if (text != null) {
                            text.setText("");
                        }
                    }
                    // The fields and the saved account are cleared, then a success toast is shown,
                    // and RTK is stopped only after that. The removal is therefore reported
                    // regardless of what stopping RTK does.
                    fragment.appSettings.saveQxInfo(null);
                    ToastShow show = ToastShow.INSTANCE;
                    String message = fragment.getString(R.string.message_tip_operation_succeed);
                    show.showMsg(message);
                    RtkManager.INSTANCE.stopRtk();
                    return;
                }
            default:
                {
                    TLogBaseActivity activity = (TLogBaseActivity) target;
                    // Anything other than a FileOperateEvent is ignored, and so is an event for
                    // the file already shown (or, for a delete, for any other file), because
                    // names are compared with Objects.equals.
                    if (data instanceof FileOperateEvent) {
                        FileOperateEvent event = (FileOperateEvent) data;
                        // With current name "a", a type 1 event named "b" gives sameFile false and
                        // goes ahead: the name becomes "b" and the label shows "b". A type 2 event
                        // named "b" is ignored, and a type 2 event named "a" clears everything.
                        boolean sameFile = Objects.equals(event.getSimpleFileName(), activity.currentFile.getSimpleFileName());
                        if (event.getType() == 2 ? sameFile : !sameFile) {
                            // The name is stored before the type is checked, so a type outside 0
                            // to 2 still updates the name and does nothing else.
                            activity.currentFile.setSimpleFileName(event.getSimpleFileName());
                            int type = event.getType();
                            if (type != 0) {
                                if (type != 1) {
                                    if (type == 2) {
                                        // Type 2 resets the stored session id, both file names,
                                        // the file-name label and the loaded data.
                                        activity.appPrefs.sharedPreferences.edit().putString("pref_vehicle_history_session_id_str", "").apply();
                                        activity.currentFile.setFullFileName("");
                                        activity.currentFile.setSimpleFileName("");
                                        TextView view = activity.getFileNameView();
                                        if (view != null) {
                                            view.setVisibility(View.GONE);
                                        }
                                        AsyncTask task = activity.loadTask;
                                        if (task != null) {
                                            // cancel(true) may interrupt a running load, and it
                                            // runs before tlogData is cleared and
                                            // notifyTLogDataDeleted is called.
                                            task.cancel(true);
                                        }
                                        activity.getLoadingView().setVisibility(View.GONE);
                                        activity.tlogData.clear();
                                        activity.notifyTLogDataDeleted();
                                    }
                                } else {
                                    TextView view = activity.getFileNameView();
                                    if (view != null) {
                                        view.setText(event.getSimpleFileName());
                                    }
                                }
                            } else {
                                // Type 0 opens the file named by the event through the activity.
                                activity.openFile(event, true);
                            }
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public void onDialogNo(String tag, boolean value) {}
}
