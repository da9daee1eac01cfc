/*
 * Gives ViewPager2 pages a shrink-and-fade look: a page within one page width of the centre is
 * scaled down to no less than 0.85 and shifted inward, and a page further away, or at a NaN
 * position, is made fully transparent.
 */
package org.britevel.android.newuiinterfaces;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class MultiPageTransformerInterface implements ViewPager2.PageTransformer {
    @Override
    public void transformPage(@NonNull View page, float position) {
        float width = (float) page.getWidth();
        float height = (float) page.getHeight();

        if (position < -1f || !(position <= 1f)) {
            page.setAlpha(0f);
        } else {
            final float MIN_SCALE = 0.85f;
            final float MIN_ALPHA = 0.85f;

            // For example, position 0.1 gives scale 0.9; because both minimums are 0.85, alpha
            // equals scale. On a 1000 by 600 page the shift is 50 - 30/2 = 35 pixels toward the
            // centre.
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float scaleVertical = (1 - scale) * height / 2;
            float scaleHorizontal = (1 - scale) * width / 2;

            if (position < 0) {
                page.setTranslationX(scaleHorizontal - scaleVertical / 2);
            } else {
                page.setTranslationX(-scaleHorizontal + scaleVertical / 2);
            }

            // 设置非中心页面的缩小和透明效果
            page.setScaleX(scale);
            page.setScaleY(scale);

            float alpha = MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA);
            page.setAlpha(alpha);

        }
    }
}
