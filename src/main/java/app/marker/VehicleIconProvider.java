/*
 * Supplies the vehicle's map marker: an icon chosen by firmware type, frame class and connection
 * state, a position from the GPS attribute, and a rotation from attitude yaw. When the vehicle is
 * connected and the vehicle-specific preference is on, createIcon picks a drawable from the
 * firmware's drone type. Otherwise it asks iconResId. The chosen resource is decoded once and kept
 * in iconCache. The sign of the rotation depends on the configured map provider.
 */
package app.marker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.property.DAAttitude;
import com.raltatix.services.android.lib.drone.property.DAFirmwareInfo;
import com.raltatix.services.android.lib.drone.property.DAGps;
import com.raltatix.services.android.lib.drone.property.DAVehicleMode;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import java.util.HashMap;

import org.britevel.android.maps.MapItem;
import org.britevel.android.maps.providers.DPMapProvider;

import app.core.Drone;

import settings.AppSettings;

/**
 * Provides the vehicle icon for the map marker.
 * marker添加到地图上get..  方法可以获取到定义的内容
 */

public class VehicleIconProvider extends MapItem {

    public Drone vehicle;
    /**
     * Decoded bitmaps keyed by drawable resource id, so switching back to an earlier icon does not
     * decode it again.
     */
    public final HashMap<Integer, Bitmap> iconCache = new HashMap<Integer, Bitmap>();
    /**
     * Read on every createIcon call, so toggling the preference takes effect on the next icon
     * request.
     */
    public SharedPreferences prefs;
    public AppSettings settings;

    public VehicleIconProvider(Drone vehicle, Context appContext) {
        this.vehicle = vehicle;
        prefs = appContext.getSharedPreferences("towerPrefsKey", Context.MODE_PRIVATE);
        settings = AppSettings.getInstance();
    }

    @Override
    public Bitmap createIcon(Resources res) {

        // Defaults to false, so the generic icons from iconResId are used unless the preference
        // has been set.
        boolean specificEnabled= prefs.getBoolean("vehicle_specific_icon_pref_key",false);
        int resId;

        if (vehicle.isConnected() && specificEnabled) {

            DAFirmwareInfo dafirmwareInfo = (DAFirmwareInfo) vehicle.getAttribute("com.raltatix.services.android.lib.attribute.FIRMWARE_INFO");
            switch (dafirmwareInfo.droneType) {
                // Copter, plane and rover select their icons; for a rover, frame class 2
                // selects the boat icon. Any other value falls back to the quad icon.
                case DAVehicleMode.TYPE_COPTER:
                    resId = R.drawable.redcopter;
                    break;
                case DAVehicleMode.TYPE_PLANE:
                    resId = R.drawable.redplane;
                    break;
                case DAVehicleMode.TYPE_ROVER:
                    if (CacheHelper.INSTANCE.getParaConfig().frameClass.getValueInt() == 2) {
                        resId = R.drawable.redboat;
                    } else {
                        resId = R.drawable.redrover;
                    }
                    break;
                default:
                    resId = R.drawable.vehicle_icon_quad;
                    break;
            }
        } else {
            // The frame class goes to iconResId, where 2 selects the boat icons when the app is in
            // rover-or-boat mode.
            int vehicleType = CacheHelper.INSTANCE.getParaConfig().frameClass.getValueInt();
            resId = iconResId(vehicle.isConnected(), vehicleType);
        }

        // On a cache miss the resource is decoded and stored, so later calls with the same id
        // reuse the bitmap.
        Bitmap bitmap = iconCache.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(res, resId);
            iconCache.put(resId, bitmap);
        }
        return bitmap;
    }


    @Override
    public int getZIndex() {
        return 100;
    }

    @Override
    public float getAnchorU() {
        return 0.5f;
    }

    @Override
    public float getAnchorV() {
        return 0.5f;
    }

    /**
     * @return the location of the marker (i.e. point where its anchor sits at).
     */
    @Override
    public LatLong getPosition() {
        LatLong droneLocation = null;
        DAGps droneGps = (DAGps) vehicle.getAttribute("com.raltatix.services.android.lib.attribute.GPS");
        // Only a valid fix yields a position; otherwise the method returns null.
        DAGps checkedGps = (DAGps) vehicle.getAttribute("com.raltatix.services.android.lib.attribute.GPS");
        // Position is null until the GPS attribute reports true from isValid(), so callers must handle a
        // missing location.
        if (checkedGps != null && checkedGps.isValid()) {
            droneLocation = droneGps.getPosition();
        }
        return droneLocation;
    }


    @Override
    public float getRotation() {

        DAAttitude attitude = (DAAttitude) vehicle.getAttribute("com.raltatix.services.android.lib.attribute.ATTITUDE");

        // With no attitude reported yet, the marker is drawn unrotated.
        if (attitude == null) {
            return 0;
        }
        DPMapProvider map = DPMapProvider.getMapProvider(settings.getMapProviderName());
        // Yaw is passed unchanged for the Google map provider and negated for every other
        // provider.
        if(map==DPMapProvider.GOOGLE_MAP){
            // 角度值，定义不一样，原理一样
            return (float) attitude.yaw;
        }else {
            return (float) -attitude.yaw;

        }
    }



    /**
     * @param connected   是否已连接
     * @param vehicleType 机架类型，2 时显示船的图标
     * @return 无人机图标的资源id
     */
    public static int iconResId(boolean connected, int vehicleType) {
        final int vehicleTypeImageResource;
        // When the rover-or-boat flag in app config is false, the frame class is ignored and only
        // connection state picks between the two quad icons.
        int mArea = CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware ? 1 : 0;
        if (mArea == 1) {
            // Example in rover-or-boat mode while disconnected: frame class 2 gives
            // vehicle_icon_quad_boat_disconnect, and frame class 1 gives
            // vehicle_icon_quad_rover_disconnect.
            switch (vehicleType) {
                case 2: {
                    if (connected)
                        vehicleTypeImageResource = R.drawable.vehicle_icon_quad_boat;
                    else
                        vehicleTypeImageResource = R.drawable.vehicle_icon_quad_boat_disconnect;
                    break;
                }
                default: {
                    if (connected) {
                        vehicleTypeImageResource = R.drawable.vehicle_icon_quad_rover;
                    } else {
                        vehicleTypeImageResource = R.drawable.vehicle_icon_quad_rover_disconnect;
                    }
                    break;
                }
            }
        } else {
            if (connected) {
                vehicleTypeImageResource = R.drawable.vehicle_icon_quad;
            } else {
                vehicleTypeImageResource = R.drawable.vehicle_icon_quad_disconnect;
            }
        }
        return vehicleTypeImageResource;
    }

}
