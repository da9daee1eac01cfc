/*
 * Shows the app's widgets in a frameless dialog as a list, one row per widget, with an icon, a
 * checkbox, a title, a summary and an info view. The fragment inflates the list layout and
 * attaches a WidgetsAdapter, which builds each row. The adapter reuses recycled rows by keeping a
 * WidgetViewHolder in each row's tag. Each time a row is bound, it gets new listeners for its
 * current widget. The checkbox state is read from AppSettings on every bind.
 */
package app.evsator

import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.media.listeners.TowerWidgetClickListener
import settings.AppSettings
import app.ui.clicks.ViewClickListener
import com.galbedex.fly.R
import kotlin.jvm.internal.Ref
import org.britevel.android.fragments.widget.EvsaTor

class EvsaTorDialog : DialogFragment() {

    /**
     * Cleared when the view is destroyed, so no cached view outlives the fragment's view
     * hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, or the frameless style and
        // theme are not applied.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialogTheme)
    }

    /**
     * Returns null when no inflater is given. attachToRoot is false because the fragment adds the
     * view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater?.inflate(R.layout.fragment_widgets_list_pref, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the layout has no list with this id, no adapter is set and the dialog stays empty.
        view.findViewById<ListView>(R.id.widgets_list_pref)?.let {
            // The adapter gets the application context, so it holds no reference to the activity.
            val context = activity.applicationContext
            it.adapter = WidgetsAdapter(context, fragmentManager)
        }
    }

    /**
     * Renders preferences list items.
     */
    class WidgetsAdapter(context: Context, val fragmentManager: FragmentManager) :
            ArrayAdapter<EvsaTor>(context, defaultMode, EvsaTor.getWidgets(true)) {

        /**
         * Shared settings instance, queried on every getView to set each row's checkbox.
         */
        val prefStore: AppSettings = AppSettings.getInstance()

        init {
            LocalBroadcastManager.getInstance(context)
        }

        companion object {
            /**
             * Passed to ArrayAdapter as its row layout resource. getView below inflates its own
             * layout instead of using it.
             */
            private const val defaultMode = 0
        }

        /**
         * Reuses convertView when the list supplies one and inflates a new row only when it is
         * null.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val widget = getItem(position)
            var rowView = convertView

            if (rowView == null) {
                val inflater = LayoutInflater.from(parent.getContext())
                rowView = inflater.inflate(R.layout.list_widgets_list_pref_item, parent, false)
            }

            // The holder is passed by reference to the info click listener.
            val holderRef = Ref.ObjectRef<WidgetViewHolder>()
            // A recycled row already carries its holder in its tag, so findViewById runs only for
            // newly inflated rows. Every holder field is nullable because any of these ids may be
            // absent.
            holderRef.element = (rowView.tag as WidgetViewHolder?) ?: WidgetViewHolder(
                iconView = rowView.findViewById(R.id.widget_pref_icon),
                checkBox = rowView.findViewById(R.id.widget_check),
                titleView = rowView.findViewById(R.id.widget_pref_title),
                summaryView = rowView.findViewById(R.id.widget_pref_summary),
                infoView = rowView.findViewById(R.id.widget_pref_info),
            )
            val viewHolder = holderRef.element

            // getItem can return null, and then the !! throws. The icon is shown only for widgets
            // that have preferences.
            viewHolder.iconView?.visibility = if (widget!!.hasPreferences()) View.VISIBLE else View.GONE

            // A new listener is set on every bind, so a recycled row acts on its current widget,
            // not the one it showed before.
            viewHolder.iconView?.setOnClickListener(TowerWidgetClickListener(widget, this, 1))

            viewHolder.titleView?.setText(widget.labelResId)
            viewHolder.summaryView?.setText(widget.descriptionResId)

            // The old listener is removed first so that setting isChecked below does not fire it
            // for the widget the recycled row showed before.
            viewHolder.checkBox?.setOnCheckedChangeListener(null)
            viewHolder.checkBox?.isChecked = prefStore.isWidgetEnabled(widget)
            viewHolder.checkBox?.setOnCheckedChangeListener(CheckedChangeListener(this, widget))

            viewHolder.infoView?.setOnClickListener(ViewClickListener(holderRef, 16))
            // Stores the holder so that the next reuse of this row skips the view lookups.
            rowView.tag = viewHolder

            return rowView
        }

        /**
         * Caches a row's child views. Each is null when the row layout lacks that id.
         */
        class WidgetViewHolder(
                val iconView: ImageView?,
                val checkBox: CheckBox?,
                val titleView: TextView?,
                val summaryView: TextView?,
                val infoView: View?
        )
    }
}
