/*
 * Builds the list of remote-controller button mappings. loadButtonConfigs reads a JSON array of
 * objects with button and action keys from CacheHelper and converts each one through
 * buildButtonConfig. It falls back to defaultButtonConfigs whenever the array yields no entries or
 * anything throws. buildButtonConfig turns a numeric action code into a ButtonAction and picks the
 * handling mode from that action.
 */
package app.rtk;

import com.galbedex.rcsdk.RCSDKManager;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.button.ButtonAction;
import com.galbedex.rcsdk.common.button.ButtonConfig;
import com.galbedex.rcsdk.common.button.ButtonHelper;
import com.galbedex.rcsdk.common.button.HandleButtonMode;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FPV按钮配置加载器
 */
public final class ButtonConfigLoader {

    public ButtonConfigLoader() {}

    /**
     * 默认按钮配置，H12Pro / G12 额外追加 8 号按钮的云台回中
     */
    public static final ArrayList defaultButtonConfigs() {
        // The extra entry is appended to the list returned by createDefaultConfig, and that list
        // is then copied into a new ArrayList that the caller owns.
        RCSDKManager rcsdkManager = RCSDKManager.INSTANCE;
        if ((rcsdkManager.getDeviceType() == DeviceType.H12Pro) || (rcsdkManager.getDeviceType() == DeviceType.G12)) {
            List<ButtonConfig> buttonConfigs = ButtonHelper.Companion.createDefaultConfig();
            buttonConfigs.add(new ButtonConfig(8, ButtonAction.GIMBAL_MID, HandleButtonMode.CHANGE));
            return new ArrayList<ButtonConfig>(buttonConfigs);
        }
        return new ArrayList(ButtonHelper.Companion.createDefaultConfig());
    }

    /**
     * 从缓存加载按钮配置，解析失败或为空时返回默认配置
     */
    public static final ArrayList loadButtonConfigs() {
        try {
            ArrayList result = new ArrayList();
            // A cache value that is not a JSON array throws into the catch below, which returns
            // the defaults.
            JSONArray buttoncjsonnarray = new JSONArray(CacheHelper.INSTANCE.getFpvButtonConfigJsonKey());
            int count = buttoncjsonnarray.length();
            int i = 0;
            while (true) {
                if (i >= count) break;
                JSONObject obj = buttoncjsonnarray.getJSONObject(i);
                // Entries missing either key are skipped. An element that is not an object makes
                // getJSONObject throw, which discards the whole parsed list in favour of the
                // defaults.
                if (obj.has("button") && obj.has("action")) {
                    result.add(buildButtonConfig(obj.getInt("button"), obj.getInt("action")));
                }
                i++;
            }
            // A well-formed array with no usable entries also falls back, so an empty list from
            // the cache is never returned.
            if (result.isEmpty()) {
                return defaultButtonConfigs();
            }
            return result;
        } catch (Exception e) {
            return defaultButtonConfigs();
        }
    }

    /**
     * 根据动作编号构建 ButtonConfig
     */
    public static final ButtonConfig buildButtonConfig(int buttonKey, int action) {
        ButtonAction functionButton;

        // Codes 1 to 10, 18 and 19 each map to one action; any other code, such as 0 or 11,
        // becomes CUSTOM_0. Example: action 2 gives GIMBAL_PITCH.
        switch (action) {
            case 1:
                functionButton = ButtonAction.GIMBAL_YAW;
                break;
            case 2:
                functionButton = ButtonAction.GIMBAL_PITCH;
                break;
            case 3:
                functionButton = ButtonAction.GIMBAL_TOP;
                break;
            case 4:
                functionButton = ButtonAction.GIMBAL_MID;
                break;
            case 5:
                functionButton = ButtonAction.GIMBAL_DOWN;
                break;
            case 18:
                functionButton = ButtonAction.GIMBAL_DOWN_MID_TOP;
                break;
            case 19:
                functionButton = ButtonAction.GIMBAL_DOWN_MID;
                break;
            case 6:
                functionButton = ButtonAction.CAMERA_TAKE_PICTURE;
                break;
            case 7:
                functionButton = ButtonAction.CAMERA_RECORDVIDEO;
                break;
            case 8:
                functionButton = ButtonAction.LED_ON_OR_OFF;
                break;
            case 9:
                functionButton = ButtonAction.GIMBAL_YAW_REVERSE;
                break;
            case 10:
                functionButton = ButtonAction.GIMBAL_PITCH_REVERSE;
                break;
            default:
                functionButton = ButtonAction.CUSTOM_0;
                break;
        }

        HandleButtonMode mode;
        // The yaw, pitch and roll actions, with their lock and reverse variants, use ALWAYS; every
        // other action uses CHANGE. Example: action 9 gives GIMBAL_YAW_REVERSE with ALWAYS, and
        // action 4 gives GIMBAL_MID with CHANGE.
        if ((functionButton == ButtonAction.GIMBAL_YAW) || (functionButton == ButtonAction.GIMBAL_PITCH) || (functionButton == ButtonAction.GIMBAL_YAW_LOCK) || (functionButton == ButtonAction.GIMBAL_PITCH_LOCK) || (functionButton == ButtonAction.GIMBAL_ROLL) || (functionButton == ButtonAction.GIMBAL_YAW_REVERSE) || (functionButton == ButtonAction.GIMBAL_PITCH_REVERSE)) {
            mode = HandleButtonMode.ALWAYS;
        } else {
            mode = HandleButtonMode.CHANGE;
        }

        return new ButtonConfig(buttonKey, functionButton, mode);
    }

}
