/*
 * Hosts the NewuiVSSwitch330Fragment panel inside a dialog. onCreateView inflates the
 * dialog_newui_mx330_switch_mode layout, and onViewCreated places the panel in that layout's
 * fr_mx330 container through the child fragment manager. Dismissing also writes a test log line
 * after the base dismiss.
 */
package org.britevel.android.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;

import org.britevel.android.newuifragment.NewuiVSSwitch330Fragment;

public class MX330SwitchModeDialog extends BaseDialogFragment {
    public MX330SwitchModeDialog() {
    }

    public MX330SwitchModeDialog(String tag, Integer dialogType){
        this.tag = tag;
    };

    public void dismiss() {
        super.dismiss();
        LogUtils.INSTANCE.test("cxc-dialog330-dismiss");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_newui_mx330_switch_mode,container,false);
    }

    @Override
    public void onViewCreated(View view,Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        FrameLayout owner_mx330 = view.findViewById(R.id.fr_mx330);
        // The child manager ties the panel's lifecycle to this dialog rather than to the activity.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 0 is FragmentTransaction.TRANSIT_NONE, so the panel appears without a transition
        // animation.
        transaction.setTransition(0);
        Fragment fragmentMX330SwitchMode = null;
        fragmentMX330SwitchMode = new NewuiVSSwitch330Fragment();
        // replace removes whatever fragment already sits in fr_mx330, so the panels do not stack
        // up.
        transaction.replace(R.id.fr_mx330, fragmentMX330SwitchMode);
        // This commits even after state has been saved, instead of throwing; in that case the
        // transaction may be missing after a restore.
        transaction.commitAllowingStateLoss();
    }
}
