/*
 * Click listener with three behaviours chosen by kind, which casts target and payload to the types
 * that kind needs. Kind 0 opens a string list dialog of GNSS types for a BtActivity. Kind 1 copies
 * the vehicle position from a MiniWidgetGaussInfo to the clipboard and shows a toast. Any other
 * kind flips the shared AppUtil.floatingPlayerShown flag, tints the given button to match and
 * passes the new value to the callback. Each kind must be created with matching target and payload
 * types, or the casts fail.
 */
package app.dialog2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.raltatix.services.android.lib.drone.property.DAGps;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import kotlin.jvm.functions.Function1;

import org.britevel.android.activities.BtActivity;
import org.britevel.android.dialogs.SpinnerListDialog;
import org.britevel.android.fragments.widget.telemetry.MiniWidgetGaussInfo;
import org.britevel.android.utils.AppUtil;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int kind;
    public final Object payload;
    public final Object target;

    public ToolbarClickListener(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                BtActivity activity = (BtActivity) this.target;
                String[] gnssTypes = (String[]) this.payload;
                // The same activity is the dialog's host and also its third argument.
                SpinnerListDialog.showStringDialog(activity, gnssTypes, activity);
                return;
            }
            case 1: {
                MiniWidgetGaussInfo widget = (MiniWidgetGaussInfo) this.target;
                ClipboardManager clipboardMgr = (ClipboardManager) this.payload;
                // In TLog playback (offline) the position the log gave is kept and copied again;
                // live it is cleared first ("" is the widget's no-position text), so stale
                // coordinates are never copied after the GPS fix is lost.
                if (!widget.isOffline()) {
                    widget.lastPosition = "";
                    if (widget.attributeStore.isConnected()) {
                        DAGps gps = (DAGps) widget.attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.GPS");
                        if (gps.isValid()) {
                            // Example: latitude 12.5 and longitude 34.25 give the text "12.5,
                            // 34.25".
                            widget.lastPosition = gps.getPosition().getLatitude() + ", " + gps.getPosition().getLongitude();
                        }
                    }
                }
                // An empty text means no position, so nothing is copied and no toast is shown.
                if (!widget.lastPosition.isEmpty()) {
                    clipboardMgr.setPrimaryClip(ClipData.newPlainText(widget.getString(R.string.message_tip_vehicle_lat_long),
                            widget.lastPosition));
                    ToastShow.INSTANCE.showMsg(R.string.message_tip_copied_lat_long_data);
                }
                return;
            }
            default: {
                FloatingActionButton button = (FloatingActionButton) this.target;
                Function1 complete = (Function1) this.payload;
                Context context;
                int colorRes;
                // Toggle the shared flag; the button is tinted red while it is set
                if (AppUtil.floatingPlayerShown ^= true) {
                    // The color is resolved against the context from LibKit, not the button's own
                    // context.
                    context = LibKit.INSTANCE.getContext();
                    colorRes = R.color.red;
                } else {
                    context = LibKit.INSTANCE.getContext();
                    colorRes = R.color.white;
                }
                button.setBackgroundTintList(ContextCompat.getColorStateList(context, colorRes));
                // The callback gets the flag after the flip, so true means the button has just
                // been tinted red.
                complete.invoke(AppUtil.floatingPlayerShown);
                return;
            }
        }
    }
}
