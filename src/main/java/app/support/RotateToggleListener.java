/*
 * Click handler that flips a toggle icon and shows or hides a details panel, based on the rotation
 * of $this_apply.
 */
package app.support;

import android.view.View;
import android.widget.ImageView;

public final class RotateToggleListener implements View.OnClickListener {
    public final ImageView $this_apply;
    public final ImageView $toggleIcon;
    public final View $detailsView;

    public RotateToggleListener(ImageView imageView, ImageView imageView2, View view) {
        this.$this_apply = imageView;
        this.$toggleIcon = imageView2;
        this.$detailsView = view;
    }

    @Override
    public final void onClick(View view) {
        ImageView imageView = $this_apply;
        ImageView imageView2 = $toggleIcon;
        View view2 = $detailsView;

        // Only a rotation of exactly 0 counts as down; the state is read from $this_apply but
        // written to $toggleIcon, and a null details view is skipped.
        boolean down = imageView.getRotation() == 0.0f;
        if (down) {
            imageView2.setRotation(180f);
            if (view2 != null) view2.setVisibility(View.VISIBLE);
        } else {
            imageView2.setRotation(0f);
            if (view2 != null) view2.setVisibility(View.GONE);
        }
    }
}
