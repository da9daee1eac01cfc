/*
 * Shows a test screen with a return icon, a title and a close icon above a vertical ViewPager2
 * holding two SampleFragment pages. Tapping any of the three only writes a log line. onViewCreated
 * looks up the views, makes this fragment their click listener, builds the pages and logs each
 * page change. viewCache is emptied when the view is destroyed.
 */
package org.britevel.android.newuifragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galbedex.rcsdk.util.Logger2;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.britevel.android.newuibase.NewUIBaseFragment;
import org.britevel.android.newuiwidget.viewpager2.CommonViewPager2Adapter;

public final class TestInfoFragment extends NewUIBaseFragment implements View.OnClickListener {

    /**
     * Prefix passed once to LogUtils.INSTANCE.test at the end of onViewCreated.
     */
    public String logTag = "dev-TestInfoFragment-";

    public ImageView ivReturn;
    public TextView tvTitle;
    public ImageView ivShut;
    public ViewPager2 viewPager;
    /**
     * Page list handed to the pager adapter; it is refilled on each onViewCreated.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    public TestInfoFragment() {
        super();
        // viewCache is created here and cleared in onDestroyView, so nothing in it outlives the
        // current view.
        viewCache = new LinkedHashMap<>();
    }

    public Map<Integer, View> viewCache;


    @Override
    public View createContentView() {
        return inflateLayout(R.layout.newui_activity_test_info_fragment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        Context context = view.getContext();

        // Each result is null-checked before it is used, so a missing view skips its step instead
        // of throwing.
        ivReturn = (ImageView) findView(R.id.newui_activity_test_info_fragment_ige_return);
        tvTitle = (TextView) findView(R.id.newui_activity_test_info_fragment_tv_title);
        ivShut = (ImageView) findView(R.id.newui_activity_test_info_fragment_ige_shut);
        viewPager = (ViewPager2) findView(R.id.newui_activity_test_info_fragment_viewpager2_icon);
        if (viewPager != null) {
            viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        }
        RecyclerView recyclerView = (RecyclerView) findView(R.id.newui_activity_test_info_fragment_rv_icon_list);


        ImageView imageView = this.ivReturn;
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }

        TextView textView = this.tvTitle;
        if (textView != null) {
            textView.setOnClickListener(this);
        }

        imageView = this.ivShut;
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }


        // Clearing first keeps a recreated view from adding two more pages to the list the
        // fragment still holds.
        fragments.clear();
        fragments.add(new SampleFragment());
        fragments.add(new SampleFragment());

        // The adapter gets this fragment as its host along with the page list.
        CommonViewPager2Adapter commonViewPager2Adapter = new CommonViewPager2Adapter(this, fragments);
        if (viewPager != null) {
            viewPager.setAdapter(commonViewPager2Adapter);
        }

        if (viewPager != null) {
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    Logger2.info("dev-onPageSelected-position= ", position, LogUtils.INSTANCE);
                }
            });
        }
        LogUtils.INSTANCE.test(logTag);
    }


    /**
     * Compares the clicked view's id against the three ids in turn. A null view gives a null id,
     * so nothing matches and nothing is logged.
     */
    @Override
    public void onClick(View view) {
        Integer integer;
        if (view != null) {
            integer = Integer.valueOf(view.getId());
        } else {
            integer = null;
        }
        if (!(integer != null && integer.intValue() == R.id.newui_activity_test_info_fragment_ige_return)) {
            if (!(integer != null && integer.intValue() == R.id.newui_activity_test_info_fragment_tv_title)) {
                if (integer != null && integer.intValue() == R.id.newui_activity_test_info_fragment_ige_shut) {
                    LogUtils.INSTANCE.test("dev-mIgeShutOnClick-TTTTTTTTTTTTTTTTTTTTTTTTTTTTT");
                }
            } else {
                LogUtils.INSTANCE.test("dev-mTvTitleOnClick-");
            }
        } else {
            LogUtils.INSTANCE.test("dev-mIgeReturnOnClick-");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
