package listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.galbedex.fly.R;

/**
 * The camera-adjust button of a video widget: shows the table of picture settings
 * (cameraControlTable: exposure, brightness, contrast, hue, saturation) in the widget's view, or
 * hides it when shown.
 */
public class AdjustClickListener implements View.OnClickListener {

    public final Fragment fragment;
    public final View view;
    public final int type;

    public AdjustClickListener(Fragment fragment, View view, int type) {
        this.fragment = fragment;
        this.view = view;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // The table is looked up on every click. If the view has no table, the click does nothing.
        View table = view.findViewById(R.id.cameraControlTable);
        if (table != null) {
            // INVISIBLE counts as hidden here, so it turns VISIBLE. Only fragment-independent view
            // state is used; fragment and type are not read.
            table.setVisibility(table.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
