/*
 * Lists the available widgets in a ListView, one row per widget. Each row's checkbox shows and
 * changes whether that widget is enabled in the app settings. Each row's icon is shown only for
 * widgets that have preferences and carries a click handler. The fragment creates the adapter once
 * its view exists, and WidgetsListAdapter binds the rows, storing each row's subviews in a
 * WidgetViewHolder kept as the row's tag.
 */
package org.britevel.android.newuifragment;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galbedex.fly.R;

import app.media.listeners.ClickHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.britevel.android.fragments.widget.EvsaTor;
import org.britevel.android.newuibase.NewUIBaseFragment;

import app.ui.WidgetSwitchListener;

import settings.AppSettings;

public final class NewuiWidgetsListPrefFragment extends NewUIBaseFragment implements View.OnClickListener {

    /**
     * Emptied in onDestroyView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public NewuiWidgetsListPrefFragment() {

    }

    public Context context;

    /*-----------------------------------------------------------------------------------------------*/
    /* Fragment Lifecycle                                                                            */



    @Override
    public View createContentView() {
        return inflateLayout(R.layout.newui_fragment_widgets_list_pref);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        this.context = context;
        View widgetsListPref = rootView.findViewById(R.id.widgets_list_pref);
        // The adapter is attached only when the list view is found in the inflated layout;
        // otherwise the list stays empty.
        if (widgetsListPref != null) {
            final ListView listView = (ListView) widgetsListPref;
            Context context2 = this.context;
            if (context2 != null) {
                // The activity's platform FragmentManager is handed to the adapter, which keeps it
                // in its fragmentManager field.
                FragmentManager fragmentManager = requireActivity().getFragmentManager();
                listView.setAdapter(new WidgetsListAdapter(context2, fragmentManager));
            }
        }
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
    public void onResume() {
        super.onResume();
    }


    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                default:
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCache.clear();
    }

    /**
     * This adapter class can be used to present the user with Widgets management list.
     */
    public static final class WidgetsListAdapter extends ArrayAdapter<EvsaTor> {
        public static final int DEFAULT_RESOURCE_ID;
        static {
            DEFAULT_RESOURCE_ID = 0;
        }

        public final FragmentManager fragmentManager;
        public final AppSettings prefs;

        @Override
        public View getView(final int position, View convertView,
                                       final ViewGroup parent) {
            // Rows come from EvsaTor.getWidgetList(true), passed in the constructor.
            final EvsaTor widgetType = (EvsaTor) this.getItem(position);
            // Rows are inflated here rather than by ArrayAdapter, which is why the constructor can
            // pass resource id 0.
            if (convertView == null) {
                convertView = (LayoutInflater.from(parent.getContext()).inflate(R.layout.newui_list_widgets_list_pref_item, parent, false));
            }
            WidgetsListAdapter.WidgetViewHolder widgetViewHolder = (WidgetsListAdapter.WidgetViewHolder) convertView.getTag();

            // A freshly inflated row has no holder in its tag yet; a recycled row reuses the one
            // stored at the end of this method.
            if (widgetViewHolder == null) {
                widgetViewHolder = (new WidgetsListAdapter.WidgetViewHolder((ImageView) convertView.findViewById(R.id.widget_pref_icon), (CheckBox) convertView.findViewById(R.id.widget_check), (TextView) convertView.findViewById(R.id.widget_pref_title), (TextView) convertView.findViewById(R.id.widget_pref_summary), convertView.findViewById(R.id.widget_pref_info)));
            }

            ImageView iconView = widgetViewHolder.iconView;
            if (iconView != null) {
                // The icon is visible only for widgets with preferences, but the click handler
                // below is attached either way.
                iconView.setVisibility(widgetType.hasPreferences() ? View.VISIBLE : View.GONE);
            }

            iconView = widgetViewHolder.iconView;
            if (iconView != null) {
                iconView.setOnClickListener((new ClickHandler(widgetType, this, 4)));
            }

            TextView titleView = widgetViewHolder.titleView;
            if (titleView != null) {
                titleView.setText(widgetType.getLabelResId());
            }

            titleView = widgetViewHolder.summaryView;
            if (titleView != null) {
                titleView.setText(widgetType.getDescriptionResId());
            }

            CheckBox checkBox = widgetViewHolder.checkBox;
            if (checkBox != null) {
                // The listener is removed before setChecked so that restoring a recycled row's
                // state does not fire the previous widget's listener with a change the user never
                // made.
                checkBox.setOnCheckedChangeListener((null));
            }

            checkBox = widgetViewHolder.checkBox;
            if (checkBox != null) {
                // The checked state is read from the settings on every bind, so a recycled row
                // shows this widget's stored value, not the previous one.
                checkBox.setChecked(this.prefs.isWidgetEnabled(widgetType));
            }

            checkBox = widgetViewHolder.checkBox;
            if (checkBox != null) {
                checkBox.setOnCheckedChangeListener((new WidgetSwitchListener(this, widgetType)));
            }

            convertView.setTag(widgetViewHolder);
            return convertView;
        }

        public WidgetsListAdapter(Context context, FragmentManager fragmentManager) {
            super(context, 0, EvsaTor.Companion.getWidgetList(true));
            this.fragmentManager = fragmentManager;
            // A single settings instance is kept and queried once per bound row.
            this.prefs = AppSettings.getInstance();
            LocalBroadcastManager.getInstance(context);
        }

        /**
         * Holds the five subviews of one row so getView looks them up only once per inflated row.
         */
        public static final class WidgetViewHolder {
            public final ImageView iconView;
            public final CheckBox checkBox;
            public final TextView titleView;
            public final TextView summaryView;
            public final View infoView;

            public WidgetViewHolder(ImageView iconView, CheckBox checkBox, TextView titleView,
                                     TextView summaryView, View infoView) {

                this.iconView = iconView;
                this.checkBox = checkBox;
                this.titleView = titleView;
                this.summaryView = summaryView;
                this.infoView = infoView;
            }

        }
    }
}
