package org.britevel.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.galbedex.fly.R
import com.galbedex.tower.basekit.utils.common.CacheHelper
import org.britevel.android.fragments.widget.EvsaTor

/**
 * The action drawer of the flight screen: one container per enabled widget (its id is the
 * widget's idRes) holding the widget's fragment, and the "more widgets" icon.
 */
class WidgetsListFragment : Fragment() {

    var moreWidgetsIcon: View? = null
    private var widgetsContainer: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_widgets_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        moreWidgetsIcon = view.findViewById(R.id.widgets_list_more)
        // Shown only when CacheHelper.isWidgetsMore2 is set.
        moreWidgetsIcon?.visibility = if (CacheHelper.isWidgetsMore2) View.VISIBLE else View.GONE
        widgetsContainer = view.findViewById(R.id.widgets_list_container)
        // Containers are made in the order enabledWidgets returns.
        for (widget in EvsaTor.enabledWidgets(false)) {
            refreshWidget(widget.idRes)
        }
    }

    /**
     * Puts the fragment of the widget shown in the container [idRes] there, if not yet shown; a widget
     * switched on since the list was made gets its container at the end of the list.
     */
    fun refreshWidget(idRes: Int) {
        // Does nothing for a widget that is not enabled, or before the view exists.
        val widget = EvsaTor.enabledWidgets(false).firstOrNull { it.idRes == idRes } ?: return
        val root = view ?: return
        // The frame takes idRes as its id so findFragmentById(idRes) finds the widget. The check
        // keeps repeated calls from adding a second frame.
        if (root.findViewById<View>(idRes) == null) {
            val frame = FrameLayout(requireContext())
            frame.id = idRes
            widgetsContainer?.addView(frame, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // Adding only when no fragment holds the id keeps repeated calls from stacking fragments.
        if (childFragmentManager.findFragmentById(idRes) == null) {
            childFragmentManager.beginTransaction().add(idRes, widget.getMinimizedFragment()).commit()
        }
    }
}
