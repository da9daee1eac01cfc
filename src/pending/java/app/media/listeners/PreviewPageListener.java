/*
 * Keeps the external preview activity's page label and current index in step with the ViewPager;
 * scroll callbacks are left empty.
 */
package app.media.listeners;

import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.galbedex.fly.R;

public class PreviewPageListener implements ViewPager.OnPageChangeListener {
    public final PictureExternalPreviewActivity activity;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based, so the label gets position + 1 and the list size: selecting
        // page 0 of 5 passes 1 and 5.
        activity.o.setText(activity.getString(
                R.string.picture_preview_image_num, (position + 1),activity.q.size()));
        // Stores the newly selected index in the activity's r field after the label is updated.
        activity.r = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public PreviewPageListener(PictureExternalPreviewActivity activity) {
        this.activity = activity;
    }
}
