/*
 * Static helpers for camera capture that keep no state and need no call order. They build an
 * orientation config from optional JSON and read the display rotation in degrees. They also turn
 * an exception into log text and rotate or mirror a texture buffer about its center.
 */
package camera;

import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.Surface;
import android.view.WindowManager;

import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.TextureBufferImpl;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.yunxin.lite.video.device.cameracapture.core.CameraSession;

import org.json.JSONObject;

public final class CameraHelper {

    /**
     * Each key ends with cameraType, so type 1 reads "front_fixed_1" and so on. Fixed angles
     * default to -1 and extra angles to 0. Null or empty input returns the config as constructed.
     * A parse failure is logged, and the config is returned with whatever fields were set before
     * it.
     */
    public static CameraSession.OrientationCompatConfig parseOrientationConfig(String rotationConfig, int cameraType) {

        CameraSession.OrientationCompatConfig result = new CameraSession.OrientationCompatConfig();
        String frontFixedKey = "front_fixed_" + cameraType;
        String backFixedKey = "back_fixed_" + cameraType;
        String frontExtraKey = "front_extra_" + cameraType;
        String backExtraKey = "back_extra_" + cameraType;

        if (!TextUtils.isEmpty(rotationConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(rotationConfig);
                result.frontFixed = jsonObject.optInt(frontFixedKey, -1);
                result.backFixed = jsonObject.optInt(backFixedKey, -1);
                // The modulo check lets any multiple of 90 through, including -90 and 450. A value
                // such as 45 falls back to -1.
                if (result.frontFixed % 90 != 0) {
                    result.frontFixed = -1;
                }

                if (result.backFixed % 90 != 0) {
                    result.backFixed = -1;
                }

                result.frontExtra = jsonObject.optInt(frontExtraKey, 0);
                result.backExtra = jsonObject.optInt(backExtraKey, 0);

                if (result.frontExtra % 90 != 0) {
                    result.frontExtra = 0;
                }

                if (result.backExtra % 90 != 0) {
                    result.backExtra = 0;
                }

                Logging.i("CameraSession", "cameraType: " + cameraType + " ,  " + result);
            } catch (Exception e) {
                Logging.e("CameraSession", "parseRotationConfig error: " + e.getMessage());
                e.printStackTrace();
            }
        }


        return result;
    }

    /**
     * Returns an empty string for null. An IOException with no message gives "{ class : class
     * java.io.IOException, messge : null }".
     */
    public static String describeException(Exception e) {
        if (e == null) return "";
        StringBuilder stringBuilder = new StringBuilder("{ class : ");
        stringBuilder.append(e.getClass().toString())
                .append(", messge : ")
                .append(e.getMessage())
                .append(" }");

        return stringBuilder.toString();
    }

    /**
     * Maps the default display's Surface rotation constant to degrees, so ROTATION_90 gives 90. An
     * unrecognised constant stays at 0. The WindowManager from the context is used without a null
     * check.
     */
    public static int getDisplayRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: break;
        }
        return degrees;
    }

    // Rotates and optionally mirrors |buffer| around its center.
    static public VideoFrame.TextureBuffer rotateTextureBuffer(
            TextureBufferImpl buffer, boolean mirror, int clockwiseRotation) {
        // Matrix pre-operations act on a point in the reverse of their call order. A texture
        // coordinate is first shifted by -0.5 so the center sits at the origin, then rotated, then
        // mirrored, then shifted back by 0.5. This keeps the transform centred within the 0 to 1
        // texture space.
        Matrix transformMatrix = new Matrix();
        transformMatrix.preTranslate(0.5f, 0.5f);
        // Mirror horizontally if requested.
        if (mirror) {
            transformMatrix.preScale(-1f, 1f);
        }
        // Apply a rotation on the matrix, the unit is degree.
        transformMatrix.preRotate(clockwiseRotation);
        transformMatrix.preTranslate(-0.5f, -0.5f);
        // Build a texture buffer
        int outBufferWidth = buffer.getWidth();
        int outBufferHeight = buffer.getHeight();
        return buffer.applyTransformMatrix(transformMatrix, outBufferWidth, outBufferHeight);
    }

}
