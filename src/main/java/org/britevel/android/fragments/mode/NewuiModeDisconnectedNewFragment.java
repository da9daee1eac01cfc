package org.britevel.android.fragments.mode;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galbedex.fly.R;

/**
 * The connection-settings panel for a device that has none of its own here (and when no set-up is
 * known yet): it tells the user so.
 */
public class NewuiModeDisconnectedNewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no layout. The message is a TextView built in code, themed from the inflater's
        // context. It is not attached to the container.
        TextView message = new TextView(inflater.getContext());
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.newui_mode_no_connection_settings);
        return message;
    }
}
