/*
 * Popup-menu click handler whose behaviour is chosen by the integer passed with its target object.
 * Code 0 treats the target as a MavLinkConnection. When that target is a UDPAndMqttConnection, it
 * sets the mode from the item picked: the 2.4G item gives ONLY_UART, the 4G item ONLY_MQTT and the
 * auto item AUTO. Any other code treats the target as an NERtcVideoFragment. It then opens one of
 * two dialogs, calls CacheHelper for the bit-rate item, or sets control type 1. Both branches
 * return false.
 */
package app.video.controls;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.dialogs.FPVAuxiliarySetDialog;
import org.britevel.android.dialogs.G401DSwitchModeControlDialog;
import org.britevel.android.fragments.video.nertc.NERtcVideoFragment;
import org.britevel.services.android.impl.communication.connection.MavLinkConnection;
import org.britevel.services.android.impl.communication.connection.UDPAndMqttConnection;

public final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {

        public final /* synthetic */ int $r8$classId;
        /**
         * Cast by the chosen branch, so its runtime type must match the code or the cast throws
         * ClassCastException.
         */
        public final /* synthetic */ Object f$0;

        public PopupMenuItemListener(Object obj, int i) {
            this.$r8$classId = i;
            this.f$0 = obj;
        }

        @Override // android.widget.PopupMenu.OnMenuItemClickListener
        public final boolean onMenuItemClick(MenuItem menuItem) {
            switch (this.$r8$classId) {
                case 0: {
                    MavLinkConnection source = (MavLinkConnection) this.f$0;
                    int itemId = menuItem.getItemId();
                    UDPAndMqttConnection connection;
                    UDPAndMqttConnection.Mode mode;
                    // An unknown item, or any item when the connection is not a
                    // UDPAndMqttConnection, returns false without changing anything.
                    if (itemId != R.id.item_2_4g) {
                        if (itemId != R.id.item_4g) {
                            if (itemId != R.id.item_auto || !(source instanceof UDPAndMqttConnection)) {
                                return false;
                            }
                            connection = (UDPAndMqttConnection) source;
                            mode = UDPAndMqttConnection.Mode.AUTO;
                        } else {
                            if (!(source instanceof UDPAndMqttConnection)) {
                                return false;
                            }
                            connection = (UDPAndMqttConnection) source;
                            mode = UDPAndMqttConnection.Mode.ONLY_MQTT;
                        }
                    } else {
                        if (!(source instanceof UDPAndMqttConnection)) {
                            return false;
                        }
                        connection = (UDPAndMqttConnection) source;
                        mode = UDPAndMqttConnection.Mode.ONLY_UART;
                    }
                    connection.setMode(mode);
                    // Returns false even after a mode change, so PopupMenu treats the click as not
                    // consumed.
                    return false;
                }
                default: {
                    NERtcVideoFragment fragment = (NERtcVideoFragment) this.f$0;
                    // Items not listed here reach default and do nothing.
                    switch (menuItem.getItemId()) {
                        case R.id.item_401d_switch_mode_control:
                            G401DSwitchModeControlDialog.showDialog(fragment.getActivity(), fragment);
                            break;
                        case R.id.item_camera_auxiliary_setting:
                            FPVAuxiliarySetDialog.show(fragment.getActivity(), fragment);
                            break;
                        case R.id.item_graphic_data_transmission_bit_rate:
                            CacheHelper.INSTANCE.mIsShowDeveloperTestBitSave();
                            break;
                        case R.id.item_tripod_ctrls:
                            fragment.updateControlType(1);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            }
        }
    }
