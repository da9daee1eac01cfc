/*
 * Stores a widget's on/off switch in the adapter's preferences and copies the resulting widget key
 * list into the cache. If a widgets UI listener is registered, it then asks that UI to refresh.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.widget.CompoundButton;

import app.callbacks2.WidgetsUiListener;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.fragments.widget.EvsaTor;
import org.britevel.android.newuifragment.NewuiWidgetsListPrefFragment;
import org.britevel.android.utils.AppUtil;

public final class WidgetSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    public final NewuiWidgetsListPrefFragment.WidgetsListAdapter adapter;
    public final EvsaTor widget;

    public WidgetSwitchListener(NewuiWidgetsListPrefFragment.WidgetsListAdapter widgetsListAdapter, EvsaTor evsaTor) {
        this.adapter = widgetsListAdapter;
        this.widget = evsaTor;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NewuiWidgetsListPrefFragment.WidgetsListAdapter widgetAdapter = this.adapter;
        EvsaTor widget = this.widget;
        Intrinsics.checkNotNullParameter(widgetAdapter, "");
        // apply() changes the in-memory preferences immediately and writes to disk in the
        // background; the key list is read only after this change.
        widgetAdapter.prefs.preferences.edit().putBoolean(widget.getPrefKey(), isChecked).apply();
        CacheHelper.INSTANCE.setWidgetsMore2(widgetAdapter.prefs.getWidgetKeys());
        AppUtil appUtil = AppUtil.INSTANCE;
        WidgetsUiListener widgetsUiListener = AppUtil.widgetsUiListener;
        // With no registered UI listener, the change is saved but nothing is redrawn now.
        if (widgetsUiListener != null) {
            widgetsUiListener.onWidgetsUpdateUI(true);
        }
    }
}
