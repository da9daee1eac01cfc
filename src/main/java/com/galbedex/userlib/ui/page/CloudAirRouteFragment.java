package com.galbedex.userlib.ui.page;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galbedex.tower.basekit.model.NotificationMissionFileSyncEvent;
import com.galbedex.tower.basekit.utils.file.DirectoryPath;
import com.galbedex.userlib.R;
import com.galbedex.userlib.base.BaseBindingFragment;
import com.galbedex.userlib.data.bean.AirRouteFileInfo;
import com.galbedex.userlib.databinding.FragmentCloudAirRouteBinding;
import com.galbedex.userlib.ui.page.adapter.CloudAirRouteAdapter;
import com.galbedex.userlib.ui.state.AirRouteListViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The routes uploaded to the account (the route hub's cloud tab): loaded page 1 on first show and again
 * after a local route is uploaded; a route downloads into the waypoints folder (as name.txt, beside the
 * local routes) or is deleted from the account.
 */
public class CloudAirRouteFragment extends BaseBindingFragment<AirRouteListViewModel, FragmentCloudAirRouteBinding> {

    private final CloudAirRouteAdapter adapter = new CloudAirRouteAdapter();
    /**
     * This is set once initView has attached the adapter. Sync events before then are ignored.
     */
    private boolean isInitView = false;

    public CloudAirRouteFragment() {
        super(R.layout.fragment_cloud_air_route);
    }

    /** The list observer's step (also CloudRouteObserver's kind 0): show the loaded routes. */
    public static void updateAdapterList(CloudAirRouteFragment fragment, List<AirRouteFileInfo> list) {
        fragment.adapter.notifyData(list);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is registered for its whole life, not just its view's. isInitView keeps
        // events from reloading before the view is set up.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        isInitView = true;
        adapter.setDelegate(new CloudAirRouteAdapter.Delegate() {
            @Override
            public void onDownload(AirRouteFileInfo item, int position) {
                String name = item.getCloudAirRoute() == null ? null : item.getCloudAirRoute().getName();
                // For example, a route named "A1" is saved as <waypoints path>/A1.txt.
                String savePath = DirectoryPath.getWaypointsPath() + File.separator + name + ".txt";
                getViewModel().download(item, savePath, name);
            }

            @Override
            public void onDelete(AirRouteFileInfo item, int position) {
                List<String> ids = new ArrayList<>();
                // The delete call takes a list of ids. Only this one route goes in it.
                ids.add(item.getId());
                getViewModel().delYzAirRoute(ids);
            }
        });
        getMBinding().rv.setAdapter(adapter);
    }

    @Override
    public void lazyLoadData() {
        // The view's lifecycle owner drops these observers when the view is destroyed, so a
        // recreated view does not stack old ones.
        getViewModel().getList().observe(getViewLifecycleOwner(), list -> updateAdapterList(this, list));
        // A page appended to the held list is announced here, not through the list itself.
        getViewModel().getNotifyCurrentListChanged().observe(getViewLifecycleOwner(),
                changed -> adapter.notifyData(getViewModel().getList().getValue()));
        getViewModel().requestNext(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationMissionFileSyncEvent event) {
        if (isInitView) {
            // This event is delivered on the main thread, so the view model and the LiveData it
            // updates are touched there.
            getViewModel().requestNext(true);
        }
    }
}
