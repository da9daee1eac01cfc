/*
 * Takes a target rectangle picked on a view, maps it onto a fixed 1280x720 camera frame, shrinks
 * it to 0.8 of each side around its center, and logs the corners, scale factors and area ratio.
 * Nothing is returned or stored, so both shared instances behave the same.
 */
package app.media;

import android.graphics.Rect;

import com.galbedex.tower.basekit.utils.LogUtils;

import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment;
import org.britevel.android.view.video.SetTargetView.TargetListener;

import com.galbedex.rcsdk.util.Logger2;

public final class CropRegionListener implements ConstantSource, TargetListener {
    public static final CropRegionListener defaultInstance = new CropRegionListener();
    public static final CropRegionListener altInstance = new CropRegionListener();

    @Override
    public void onConfirmTarget(int viewW, int viewH, Rect rect) {
        LogUtils.INSTANCE.test(String.valueOf(rect));
        int mCamWidth = 1280;
        int mCamHeight = 720;
        LogUtils.INSTANCE.test("view:" + viewW + "x" + viewH);

        // Scale factors map view pixels to camera pixels; a 640x360 view gives sw=2.0 and sh=2.0.
        float sw = (float) mCamWidth / viewW;
        float sh = (float) mCamHeight / viewH;

        float mSmallRectScale = 0.8F;
        // Half-width is integer division before the 0.8 factor; centerX 100 and width 50 with sw=2
        // give ceil((100-20)*2)=160.
        int cam_x0 = (int) ((float) Math.ceil((rect.centerX() - rect.width() / 2 * mSmallRectScale) * sw));
        int cam_y0 = (int) ((float) Math.ceil((rect.centerY() - rect.height() / 2 * mSmallRectScale) * sh));
        int cam_x1 = (int) ((float) Math.ceil((rect.centerX() + rect.width() / 2 * mSmallRectScale) * sw));
        int cam_y1 = (int) ((float) Math.ceil((rect.centerY() + rect.height() / 2 * mSmallRectScale) * sh));

        StringBuilder sb = new StringBuilder()
                .append("cam_x0=").append(cam_x0)
                .append(",cam_y0=").append(cam_y0)
                .append(",cam_x1=");
        Logger2.appendValues(sb, cam_x1, ",cam_y1=", cam_y1, ",sw=");
        sb.append(sw);
        sb.append(",sh=");
        sb.append(sh);
        LogUtils.INSTANCE.test(sb.toString());

        int cw = cam_x1 - cam_x0;
        int ch = cam_y1 - cam_y0;
        // Expected to be near 0.64 (0.8 squared), shifted by the ceil rounding of each corner.
        float persent = cw * ch / (rect.height() * sh * (rect.width() * sw));
        LogUtils.INSTANCE.test("裁剪后的面积占原来面积的 " + persent);

        int oldw = (int) (rect.width() * sw);
        int oldh = (int) (rect.height() * sh);
        StringBuilder builder = new StringBuilder();
        builder.append("原来宽高：").append(oldw).append("x").append(oldh).append(",裁剪后宽高：").append(cw).append("x")
                .append(ch).append(" ");
        LogUtils.INSTANCE.test(builder.toString());
    }
}
