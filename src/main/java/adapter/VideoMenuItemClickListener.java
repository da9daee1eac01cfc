/*
 * Handles menu-item clicks for two unrelated popups, with kind deciding how the untyped owner and
 * extra are cast. Kind 0 treats them as an FpvFragment and the view the popup came from. It routes
 * each FPV item to a dialog, a control-type change, a flip command sent as AT text, or a nested
 * work-pattern popup handled by FpvModeMenuListener. Every other kind treats them as a
 * ButtonConfigAdapter.MyHolder and its ButtonConfigAdapter, writes the chosen item's action code
 * into the holder's config, then refreshes the adapter. A kind that does not match the argument
 * types fails with ClassCastException at the first cast.
 */
package adapter;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import java.nio.charset.Charset;

import org.britevel.android.dialogs.FPVAuxiliarySetDialog;
import org.britevel.android.dialogs.G401DSwitchModeControlDialog;
import org.britevel.android.dialogs.SpinnerListDialog;
import org.britevel.android.dialogs.SupportYesNoDialog;
import org.britevel.android.fragments.video.FpvFragment;
import org.britevel.android.view.ButtonConfigAdapter;

import dialog.AdjustDialog;
import app.view.airlink.ButtonConfigItem;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class VideoMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final int kind;
    /**
     * Holds an FpvFragment for kind 0 and a ButtonConfigAdapter.MyHolder for any other kind; the
     * type is not checked before the cast.
     */
    public final Object owner;
    /**
     * Holds the popup's anchor View for kind 0 and the owning ButtonConfigAdapter otherwise.
     */
    public final Object extra;

    public VideoMenuItemClickListener(Object owner, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Only case 0 is listed; any other kind skips this switch and runs the button-config code
        // after it.
        switch (this.kind) {
            case 0: {
                FpvFragment fpvFragment = (FpvFragment) this.owner;
                View view = (View) this.extra;
                Intrinsics.checkNotNullParameter(fpvFragment, "this$0");
                // Both checks throw before any item is handled if owner or extra is null.
                Intrinsics.checkNotNullParameter(view, "$view");
                switch (menuItem.getItemId()) {
                    case R.id.item_401d_switch_mode_control: {
                        G401DSwitchModeControlDialog.showDialog(fpvFragment.getActivity(), fpvFragment);
                        break;
                    }
                    case R.id.item_adjust: {
                        AdjustDialog adjustDialog = new AdjustDialog(fpvFragment.getContext());
                        // FpvSettingsCallback turns the dialog's exposure, color and fps changes
                        // into AT commands on this fragment's deviceController.
                        adjustDialog.callback = new FpvSettingsCallback(fpvFragment);
                        adjustDialog.show();
                        break;
                    }
                    case R.id.item_adjustment: {
                        // The adjustment item passes control type 2 and tripod_ctrls passes 1; no
                        // other value is sent from this menu.
                        fpvFragment.updateControlType(2);
                        break;
                    }
                    case R.id.item_calibrate: {
                        String string = fpvFragment.getString(R.string.fpv_pan_tilt_calibration_remind);
                        // The reminder text is loaded from resources first; the argument after the
                        // tag string is null.
                        SupportYesNoDialog.showDialog(fpvFragment.getActivity(), "item_calibrate_fpv_dialog_tag",
                                null, string, fpvFragment);
                        break;
                    }
                    case R.id.item_camera_auxiliary_setting: {
                        FPVAuxiliarySetDialog.show(fpvFragment.getActivity(), fpvFragment);
                        break;
                    }
                    case R.id.item_flip: {
                        // recordingActive is toggled before the null check, so the command matches
                        // the new state: false becomes true and sends -x1 -y1, true becomes false
                        // and sends -x0 -y0.
                        fpvFragment.recordingActive = !fpvFragment.recordingActive;
                        DeviceController deviceController = fpvFragment.deviceController;
                        if (deviceController != null) {
                            // These commands end with a single \n, while FpvSettingsCallback ends
                            // its commands with \r\n.
                            String strConcat = fpvFragment.recordingActive ? "AT+VIDEO -x1 -y1\n" : "AT+VIDEO -x0 -y0\n";
                            Charset charset = Charsets.UTF_8;
                            byte[] bytes = strConcat.getBytes(charset);
                            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                            deviceController.sendBytes(bytes);
                        }
                        break;
                    }
                    case R.id.item_graphic_data_transmission_bit_rate: {
                        CacheHelper.INSTANCE.mIsShowDeveloperTestBitSave();
                        break;
                    }
                    case R.id.item_size: {
                        SpinnerListDialog.showSizeDialog(fpvFragment.getActivity(), fpvFragment);
                        break;
                    }
                    case R.id.item_tripod_ctrls: {
                        fpvFragment.updateControlType(1);
                        break;
                    }
                    case R.id.item_work_pattern: {
                        // The nested popup is anchored to the view carried in extra;
                        // FpvModeMenuListener maps its hoisting and inversion items to setAngle 0
                        // and 1.
                        PopupMenu popupMenu = new PopupMenu(fpvFragment.getActivity(), view);
                        popupMenu.getMenuInflater().inflate(R.menu.menu_work_pattern, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(new FpvModeMenuListener(fpvFragment));
                        popupMenu.show();
                        break;
                    }
                    // Unlisted item ids land here and nothing happens.
                    default:
                        break;
                }
                // Every kind-0 path reaches this line, so kind 0 always reports the item as not
                // consumed, whichever branch ran.
                return false;
            }
        }
        ButtonConfigAdapter.MyHolder myHolder = (ButtonConfigAdapter.MyHolder) this.owner;
        ButtonConfigAdapter buttonConfigAdapter = (ButtonConfigAdapter) this.extra;
        // Both checks throw before any config is changed if owner or extra is null.
        Intrinsics.checkNotNullParameter(myHolder, "this$0");
        Intrinsics.checkNotNullParameter(buttonConfigAdapter, "this$1");
        int itemId = menuItem.getItemId();
        // Stores the action code of the chosen menu item on the holder's config, if any.
        ButtonConfigItem config;
        // The nesting tests backto_middle_down (19), led (8) and up_backto_middle_down (18) first,
        // then the camera items (record 7, takephoto 6), then the gimbal items; an id that matches
        // none leaves config unchanged.
        if (itemId != R.id.item_backto_middle_down) {
            if (itemId != R.id.item_led) {
                if (itemId == R.id.item_up_backto_middle_down) {
                    config = myHolder.config;
                    // A null config skips the write, but the adapter below is still refreshed.
                    if (config != null) {
                        config.action = 18;
                    }
                } else {
                    switch (itemId) {
                        case R.id.item_camera_record:
                            config = myHolder.config;
                            if (config != null) {
                                config.action = 7;
                            }
                            break;
                        case R.id.item_camera_takephoto:
                            config = myHolder.config;
                            if (config != null) {
                                config.action = 6;
                            }
                            break;
                        default:
                            // Gimbal codes: yaw 1, pitch 2, top 3, mid 4, down 5, yaw reverse 9,
                            // pitch reverse 10.
                            switch (itemId) {
                                case R.id.item_gimbal_down:
                                    config = myHolder.config;
                                    if (config != null) {
                                        config.action = 5;
                                    }
                                    break;
                                case R.id.item_gimbal_mid:
                                    config = myHolder.config;
                                    if (config != null) {
                                        config.action = 4;
                                    }
                                    break;
                                case R.id.item_gimbal_pitch:
                                    config = myHolder.config;
                                    if (config != null) {
                                        config.action = 2;
                                    }
                                    break;
                                case R.id.item_gimbal_pitch_reverse:
                                    config = myHolder.config;
                                    if (config != null) {
                                        config.action = 10;
                                    }
                                    break;
                                case R.id.item_gimbal_top:
                                    config = myHolder.config;
                                    if (config != null) {
                                        config.action = 3;
                                    }
                                    break;
                                case R.id.item_gimbal_yaw:
                                    config = myHolder.config;
                                    if (config != null) {
                                        config.action = 1;
                                    }
                                    break;
                                case R.id.item_gimbal_yaw_reverse:
                                    config = myHolder.config;
                                    if (config != null) {
                                        config.action = 9;
                                    }
                                    break;
                                default:
                                    break;
                            }
                    }
                }
            } else {
                config = myHolder.config;
                if (config != null) {
                    config.action = 8;
                }
            }
        } else {
            config = myHolder.config;
            if (config != null) {
                config.action = 19;
            }
        }
        // Runs for every item, including ids that matched nothing and holders whose config was
        // null, so observers rebind all rows to show the new action.
        buttonConfigAdapter.notifyDataSetChanged();
        // Returning true marks the click as consumed, unlike the false returned for kind 0.
        return true;
    }
}
