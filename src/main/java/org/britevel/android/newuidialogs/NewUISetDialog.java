/*
 * A full-screen settings dialog that turns off back and outside-touch cancelling, hosts
 * SetMainInfoFragment in a child container and is opened through showDialog. A static instance is
 * reused between calls and cleared when the view or the fragment is destroyed, so the next call
 * builds a new one. The dialog tag travels in the arguments bundle and is copied into the tag
 * field once the view exists.
 */
package org.britevel.android.newuidialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.newuifragment.SetMainInfoFragment;

/**
 * 用于参数设置的对话框
 */
public class NewUISetDialog extends BaseNewUISetDialogFragment {

    /**
     * Shared by all callers. It is null before the first showDialog and again after destruction.
     */
    public static NewUISetDialog instance;

    public NewUISetDialog() {
    }

    public static NewUISetDialog showDialog(FragmentActivity activity, String dialogTag) {
        // Reuses the live instance. A second call while the dialog is open replaces its arguments
        // and calls show again, and the base show returns early while the dialog is showing.
        if(instance == null) {
            instance = new NewUISetDialog();
        }
        if(instance != null) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_DIALOG_TAG", dialogTag);
            instance.setArguments(bundle);
            instance.show(activity.getSupportFragmentManager(),dialogTag);
        } else {
            ToastShow.INSTANCE.showLongMsg(R.string.label_type_unknown);
        }
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_set_params, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the arguments set by showDialog. Without them getArguments returns null and this
        // line throws.
        tag = getArguments().getString("KEY_DIALOG_TAG");
        LogUtils.INSTANCE.test("cxc-" + tag);
        Dialog dialog = getDialog();
        // Makes the window full screen. Back and outside-touch cancelling are turned off before
        // the base onStart runs, and onStart then applies cancelOnTouchOutside.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);

        SetMainInfoFragment fragment = new SetMainInfoFragment();
        // The child fragment gets a reference back to this dialog. Using replace means a repeated
        // view creation swaps in a fresh child instead of stacking a second one.
        fragment.setDialog = this;
        ft.replace(R.id.dialog_set_params_all_config, fragment);

        ft.commitAllowingStateLoss();

        // A tap on the outer area closes the dialog through dismiss, so no cancel is raised.
        view.findViewById(R.id.dialog_set_params_ly_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.INSTANCE.test("cxc-NewUISetDialog-onDestroyView");
        // Clearing in both onDestroyView and onDestroy means the next showDialog builds a new
        // dialog instead of reusing a torn-down one.
        instance = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.INSTANCE.test("cxc-NewUISetDialog-onDestroy");
        instance = null;
    }

}
