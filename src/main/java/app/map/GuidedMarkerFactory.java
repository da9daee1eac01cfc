/*
 * Builds marker bitmaps for the map: one method rasterizes a drawable resource at its intrinsic
 * size, the other decodes an icon, copies it into a mutable bitmap and paints altitude and speed
 * labels on it. Label positions are derived from the measured text bounds and the bitmap size, and
 * the onGround flag picks between a single centered altitude label and altitude stacked over
 * speed.
 */
package app.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class GuidedMarkerFactory {

    public static Bitmap getDrawableBitmap(@NonNull Context context, @DrawableRes int iconId) {
        Drawable drawable = ContextCompat.getDrawable(context, iconId);
        // The bitmap takes the drawable's intrinsic width and height, and the drawable is
        // stretched to fill it exactly.
        Bitmap dst = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return dst;
    }

    /**
     * @param res           needed for loading resources from the app
     * @param icon          the resource id of the marker icon
     * @param altitudeLabel the center (Measured altitude) label
     * @param speedLabel    the bottom (Speed) label
     * @param onGround      1 to draw only the centered altitude label, 0 to draw the altitude above the speed
     * @return the icon bitmap with the labels drawn on it
     */
    public static Bitmap drawLabeledMarker(Resources res, int icon, String altitudeLabel, String speedLabel,
                                           int onGround) {
        // drawing needs a mutable bitmap, so copy the decoded one
        float scale = res.getDisplayMetrics().density;
        Bitmap bitmap = BitmapFactory.decodeResource(res, icon);
        Bitmap mutableBitmap;
        // A decoded bitmap can report a null config, in which case the copy falls back to
        // ARGB_8888.
        if (bitmap.getConfig() == null)
            mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        else
            mutableBitmap = bitmap.copy(bitmap.getConfig(), true);
        Paint altPaint = new Paint();
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(mutableBitmap, 0, 0, altPaint);

        // Draw the altitude above the speed, vertically centered on the icon
        Paint altitudePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        altitudePaint.setColor(Color.WHITE);
        // Text size is 13 dp scaled by density, so a density of 2.0 gives 26 px.
        altitudePaint.setTextSize((int) (13 * scale));
        altitudePaint.setFakeBoldText(true);
        altitudePaint.setShadowLayer(1f, 0f, 1f, Color.BLACK);

        Rect altitudeRect = new Rect();
        altitudePaint.getTextBounds(altitudeLabel, 0, altitudeLabel.length(), altitudeRect);

        // For a 100x120 bitmap and 40x20 text bounds, x = 30 and the baseline y = (120 + 20) / 2 =
        // 70. Clearing speedLabel here makes the speed step below skip drawing.
        if (onGround == 1) {
            float x = (mutableBitmap.getWidth() - altitudeRect.width()) / 2;
            int y = (mutableBitmap.getHeight() + altitudeRect.height()) / 2;
            canvas.drawText(altitudeLabel, x, y, altitudePaint);
            speedLabel = "";
        }

        // Moves the altitude rect so its top sits at half its height, so a 20 px tall rect spans
        // 10 to 30; the later speed rect and baseline use this top.
        altitudeRect.offsetTo(-6, altitudeRect.height() / 2);

        Paint speedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        speedPaint.setColor(Color.WHITE);
        speedPaint.setTextSize((int) (10 * scale));
        altitudePaint.setFakeBoldText(true);
        speedPaint.setShadowLayer(1f, 0f, 1f, Color.BLACK);

        Rect speedRect;
        if (!TextUtils.isEmpty(speedLabel)) {
            speedRect = new Rect();
            speedPaint.getTextBounds(speedLabel, 0, speedLabel.length(), speedRect);
            // Places the speed rect 2 px below the moved altitude rect.
            speedRect.offsetTo(0, altitudeRect.bottom + 2);
        } else {
            speedRect = new Rect(0, 0, 0, 0);
        }

        Rect bounds = new Rect(altitudeRect);
        bounds.union(speedRect);
        int baseX = (mutableBitmap.getWidth() - bounds.width()) / 2;
        int baseY = (mutableBitmap.getHeight() - bounds.height()) / 2 + altitudeRect.top;
        bounds.offsetTo(baseX, baseY - altitudeRect.height());
        bounds.set(bounds.left - 6, bounds.top - 6, bounds.right + 6, bounds.bottom + 6);

        // Stacks altitude over speed. With H = 120, altitude height 20, speed height 14 and top
        // 10, baseY = (120 - 34) / 2 + 10 = 53. Any onGround value other than 0 or 1 draws no
        // altitude text.
        if (onGround == 0) {
            float x = (mutableBitmap.getWidth() - altitudeRect.width()) / 2;
            baseY = (mutableBitmap.getHeight() - (altitudeRect.height() + speedRect.height())) / 2 + altitudeRect.top;
            canvas.drawText(altitudeLabel, x, baseY, altitudePaint);
        }

        // The speed baseline sits 2 px below the altitude height added to baseY, which gives 20 +
        // 53 + 2 = 75 in the example above.
        if (!TextUtils.isEmpty(speedLabel)) {
            float x = (mutableBitmap.getWidth() - speedRect.width()) / 2;
            int y = (int) (altitudeRect.height() + baseY + 2);
            canvas.drawText(speedLabel, x, y, speedPaint);
        }

        return mutableBitmap;
    }


}
