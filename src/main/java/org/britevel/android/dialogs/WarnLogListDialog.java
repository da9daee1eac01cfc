/*
 * Shows the warning log from CacheHelper in a list sized to 60 percent of the screen in each
 * direction, with a button that empties the log and closes the dialog. The adapter wraps the list
 * returned by CacheHelper.getWarnLogs(), and WarnLogChangeEvent posts delivered on the main thread
 * refresh it. Registration happens at the end of onViewCreated and is undone in onDestroy, and
 * eventsRegistered guards the handler between those points.
 */
package org.britevel.android.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.WarnLogChangeEvent;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.DensityUtil;

import org.britevel.android.ui.adapter.WarnLogAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WarnLogListDialog extends BaseDialogFragment {

    public WarnLogAdapter warnLogAdapter;
    /**
     * Set true after registering and false before unregistering. The event handler ignores events
     * while it is false.
     */
    public boolean eventsRegistered;

    /**
     * No-argument constructor for fragment recreation, which leaves tag unset.
     */
    public WarnLogListDialog() {
    }

    public WarnLogListDialog(String tag) {
        super.tag = tag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.galbedex.fly.R.layout.fragment_warn_data, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventsRegistered = false;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WarnLogChangeEvent event) {
        if (!eventsRegistered) return;

        if (warnLogAdapter == null) return;
        warnLogAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // adjust pop window size and layout params
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Example: if the screen width and height are 2000 and 1200, the window becomes 1200 by
        // 720. The int cast truncates any fraction.
        layoutParams.width = (int) (DensityUtil.getScreenWidth(getContext()) * 0.6);
        layoutParams.height = (int) (DensityUtil.getScreenHeight(getContext()) * 0.6);
        window.setAttributes(layoutParams);

        RecyclerView list = view.findViewById(com.galbedex.fly.R.id.warn_log_list);
        // The list's own size does not depend on how many log entries there are, so adapter
        // changes need no relayout of the list.
        list.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        warnLogAdapter = new WarnLogAdapter(CacheHelper.INSTANCE.getWarnLogs());
        list.setAdapter(warnLogAdapter);

        view.findViewById(com.galbedex.fly.R.id.clear_warn_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared log itself, so the log is emptied for every reader of
                // CacheHelper, not only for this list. Dismissing while allowing state loss lets
                // the close succeed even after the instance state has been saved.
                CacheHelper.INSTANCE.getWarnLogs().clear();
                warnLogAdapter.notifyDataSetChanged();
                WarnLogListDialog.this.dismissAllowingStateLoss();
            }
        });

        // Registered last, after the adapter exists, so once eventsRegistered is true an event
        // never finds a null adapter.
        EventBus.getDefault().register(this);
        eventsRegistered = true;
    }
}
