/*
 * Shows the app's build details and the connected vehicle's type and firmware version. initViews
 * first puts a placeholder in all three text views, then builds the software line from the app,
 * player and RC SDK versions, a build-variant tag and the phone's identity. onApiConnected reads
 * the firmware-info attribute from attributeStore to set the vehicle type and firmware text. It
 * relies on initViews having already assigned the three text views. The remaining overrides have
 * empty bodies or only call the superclass.
 */
package org.britevel.android.newuifragment;

import app.core.Drone;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.raltatix.services.android.lib.drone.property.DAFirmwareInfo;
import com.galbedex.fly.R;
import com.galbedex.fpvplayer.FPVPlayerVersion;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.utils.RCSDKUtils;
import com.galbedex.tower.basekit.utils.SystemUtil;
import com.galbedex.tower.basekit.utils.common.CacheHelper;


import app.support.NetworkInfoUtils;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.fragments.vehicle.VSBaseFragment;

public class NewuiAboutFragment extends VSBaseFragment implements
        OnItemClickListener, BaseDialogFragment.DialogCallback , View.OnClickListener{
    public TextView softwareText;
    public TextView firmwareText;
    public TextView machineTypeText;
    @Override
    public void initViews(View view) {
        softwareText = view.findViewById(R.id.tv_software);
        firmwareText = view.findViewById(R.id.tv_firmware);
        machineTypeText = view.findViewById(R.id.tv_machine_type);
        // The placeholders stay visible if the version lookup below throws, and until
        // onApiConnected fills in the vehicle fields.
        softwareText.setText(getString(R.string.empty_content));
        firmwareText.setText(getString(R.string.empty_content));
        machineTypeText.setText(getString(R.string.empty_content));

        try {
            // The first line is versionName, "_", player version, "MP_", RC SDK version and a tag;
            // with versions 2.1, 1.0 and 3.2 and no special flavor it reads "2.1_1.0MP_3.2RC".
            StringBuilder result = new StringBuilder(requireActivity().getPackageManager()
                    .getPackageInfo(requireActivity().getPackageName(), 0).versionName).
                    append("_").append(FPVPlayerVersion.getVersion()).append("MP_")
                    .append(RCSDKUtils.getVersion());

            // The flavor is checked first, so the test build gets "RC_test" even when the
            // rover/boat config flag is also set.
            if (CacheHelper.INSTANCE.getFlavor().equals("galbedex_fly_test"))
                result.append("RC").append("_test");
            else if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware)
                result.append("RC").append("_rover");
            else
                result.append("RC");

            result.append("\n");

            // When the RC SDK does not recognise the hardware, the manufacturer and the quoted
            // model name stand in for the device type.
            DeviceType deviceType = RCSDKUtils.getDeviceType();
            if (deviceType == DeviceType.UNKNOWN)
                result.append(Build.MANUFACTURER).append("_").
                        append('"').append(SystemUtil.getSystemModel()).append('"');
            else result.append(deviceType);

            // The second line continues with the Android release, API level and device serial,
            // each joined by "_".
            result.append("_").append(Build.VERSION.RELEASE)
                    .append("_").append(Build.VERSION.SDK_INT)
                    .append("_").append(NetworkInfoUtils.getDeviceSerial(getContext(),""));

            // If the package lookup throws NameNotFoundException, nothing is written and the
            // placeholder remains.
            softwareText.setText(result.toString());
        } catch (PackageManager.NameNotFoundException ignored) {
        }

    }

    @Override
    public void onApiConnected() {
        // The attribute can be null, for example before firmware info is available; the
        // placeholder type and the drone's own version string are then used.
        DAFirmwareInfo firmwareInfo = (DAFirmwareInfo) this.attributeStore
                .getAttribute("com.raltatix.services.android.lib.attribute.FIRMWARE_INFO");
        String v = firmwareInfo==null?null:firmwareInfo.firmwareVersion;
        if (firmwareInfo==null){
            machineTypeText.setText(getString(R.string.empty_content));
        }else {
           int type =  firmwareInfo.droneType;
            // Codes 1, 2 and 10 map to plane, copter and rover; 0 and every other code keep the
            // unknown label.
            int stringRes = R.string.label_type_unknown;
            switch (type) {
                case 1:
                    stringRes = R.string.label_type_plane;
                    break;
                case 2:
                    stringRes = R.string.label_type_copter;
                    break;

                case 10:
					stringRes =R.string.label_type_rover;
					break;

				case 0:
				default:
					break;
            }
            machineTypeText.setText(getString(stringRes));
        }

        Drone drone = this.attributeStore;
        String firmText;
        // With no firmware info the full version from getFirmwareVersion(true) is shown.
        // Otherwise, "V4.1 (abc)" with suffix "S" becomes "V4.1 S".
        if (v == null) {
            firmText = drone.getFirmwareVersion(true);
            if (TextUtils.isEmpty(firmText)) {
                firmText = getString(R.string.empty_content);
            }
        } else {
            String suffix = drone.getFirmwareVersion(false);
            // only the part of the version before the first "(" is shown
            firmText = v.split("\\(")[0] + suffix;
        }

        // This config flag strips the "Galbedex" word from the text shown.
        if (CacheHelper.INSTANCE.getAppConfig().isNoGalbedexString) {
            firmText = firmText.replaceAll("Galbedex", "");
        }
        firmwareText.setText(firmText);
    }

    @Override
    public void onParametersUpdated(String action, Intent intent) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.newui_fragment_drawerlayout_vehicle_set_about;
    }

    @Override

    public int getMenuType() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
    }


    @Override
    public void onDialogYes(BaseDialogFragment dialogFragment, String tag, @Nullable Object data, int p) {
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
    }

    @Override
    public void onDialogNo(String tag, boolean isNeverAsk) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
