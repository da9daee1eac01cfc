/*
 * Picks one of four click behaviours by the kind code given at construction, and casts target and
 * payload to the types that kind expects. Kinds 0 and 2 open a string list dialog of GNSS types,
 * for an activity or for a fragment's host activity. Kind 1 copies the vehicle's latitude and
 * longitude from a geo widget to the clipboard. Any other kind toggles a video fragment's
 * recording flag, swaps the record button icon and passes the new flag to a callback. Each kind
 * must be paired with matching target and payload types, or the casts in onClick fail.
 */
package app.dialog2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.raltatix.services.android.lib.drone.property.DAGps;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import kotlin.jvm.functions.Function1;

import org.britevel.android.activities.CuavActivity;
import org.britevel.android.dialogs.SpinnerListDialog;
import org.britevel.android.fragments.video.BaseVideoFragment;
import org.britevel.android.fragments.widget.telemetry.MiniWidgetGeoInfo;
import org.britevel.android.newuifragment.NewuiBtFragment;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object payload;
    public final Object target;

    public ActionClickListener(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                CuavActivity activity = (CuavActivity) this.target;
                String[] gnssTypes = (String[]) this.payload;
                // The same activity is the dialog's host and also its third argument.
                SpinnerListDialog.showStringDialog(activity, gnssTypes, activity);
                return;
            }
            case 1: {
                MiniWidgetGeoInfo widget = (MiniWidgetGeoInfo) this.target;
                ClipboardManager clipboardMgr = (ClipboardManager) this.payload;
                // While the widget's position is frozen, the text it already holds is copied
                // again. Otherwise the text is reset to null and rebuilt from the live GPS
                // attribute, so with no connection or no valid GPS reading nothing is copied.
                if (!widget.isPositionFrozen()) {
                    widget.latLongText = null;
                    if (widget.attributeStore.isConnected()) {
                        DAGps gps = (DAGps) widget.attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.GPS");
                        if (gps.isValid()) {
                            // Example: latitude 12.5 and longitude 34.25 give the text "12.5,
                            // 34.25", built by plain string concatenation of the doubles.
                            widget.latLongText = gps.getPosition().getLatitude() + ", " + gps.getPosition().getLongitude();
                        }
                    }
                }
                if (widget.latLongText != null) {
                    clipboardMgr.setPrimaryClip(ClipData.newPlainText(widget.getString(R.string.message_tip_vehicle_lat_long),
                            widget.latLongText));
                    ToastShow.INSTANCE.showMsg(R.string.message_tip_copied_lat_long_data);
                }
                return;
            }
            case 2: {
                NewuiBtFragment fragment = (NewuiBtFragment) this.target;
                String[] gnssTypes = (String[]) this.payload;
                SpinnerListDialog.showStringDialog(fragment.requireActivity(), gnssTypes, fragment);
                return;
            }
            default: {
                BaseVideoFragment fragment = (BaseVideoFragment) this.target;
                Function1 complete = (Function1) this.payload;
                // XOR with true flips the flag, so clicks alternate between start and stop.
                fragment.fpvFlag ^= true;
                // A detached fragment or a null record button skips only the toast and the icon
                // change; the flag is still flipped and the callback still runs.
                if (!fragment.isDetached()) {
                    FloatingActionButton recordButton = fragment.recordButton;
                    if (recordButton != null) {
                        int imageRes;
                        if (fragment.fpvFlag) {
                            ToastShow.INSTANCE.showMsg(R.string.start_recording);
                            imageRes = R.drawable.floating_action_button_fpv_action_record_ing;
                        } else {
                            ToastShow.INSTANCE.showMsg(R.string.stop_recording);
                            imageRes = R.drawable.newui_floating_action_button_fpv_action_record_stop;
                        }
                        recordButton.setImageResource(imageRes);
                    }
                }
                // The callback receives the flag after the flip, so true follows a start.
                complete.invoke(fragment.fpvFlag);
                return;
            }
        }
    }
}
