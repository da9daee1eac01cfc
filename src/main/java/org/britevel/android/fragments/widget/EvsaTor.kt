/*
 * Lists the flight screen's widgets with their view id, preference texts, preference key and
 * default state, and creates each one's fragment through getMinimizedFragment. The companion
 * filters the list. getWidgetList drops the action-bar entries unless they are asked for, and
 * enabledWidgets keeps only those the settings mark on.
 */
package org.britevel.android.fragments.widget

import android.app.DialogFragment
import com.galbedex.fly.R
import org.britevel.android.fragments.widget.telemetry.MiniWidgetGaussInfo
import org.britevel.android.fragments.widget.telemetry.MiniWidgetGeoInfo
import org.britevel.android.fragments.widget.video.BaseUartVideoWidget
import settings.AppSettings

/**
 * The flight screen's widgets: the container id each is shown in, its label and description in
 * the widget preferences, and the preference key that switches it on. CAMERA_INFO has no widget
 * fragment: it switches the action bar's picture bar.
 */
enum class EvsaTor(
    val idRes: Int,
    val labelResId: Int,
    val descriptionResId: Int,
    val prefKey: String,
    val enabledByDefault: Boolean,
) {
    /**
     * Each entry's getMinimizedFragment returns a new instance on every call.
     */
    FLIGHT_TIMER(R.id.tower_widget_flight_timer, R.string.label_widget_flight_timer,
        R.string.description_widget_flight_timer, "pref_widget_flight_timer", true) {
        override fun getMinimizedFragment(): TowerWidget = FlightInfoFragment()
    },
    GAUSS_INFO(R.id.tower_widget_gauss_info, R.string.label_widget_gauss_info,
        R.string.description_widget_gauss_info, "pref_widget_gauss_info", false) {
        override fun getMinimizedFragment(): TowerWidget = MiniWidgetGaussInfo()
    },
    GEO_INFO(R.id.tower_widget_geo_info, R.string.label_widget_geo_info,
        R.string.description_widget_geo_info, "pref_widget_geo_info", false) {
        override fun getMinimizedFragment(): TowerWidget = MiniWidgetGeoInfo()
    },
    UART_VIDEO(R.id.tower_widget_uart_video, R.string.label_widget_uart_video,
        R.string.description_widget_uart_video, "pref_widget_uart_video", false) {
        override fun getMinimizedFragment(): TowerWidget = BaseUartVideoWidget()
    },
    CAMERA_INFO(R.id.tower_widget_camera_info, R.string.label_widget_camera_info,
        R.string.description_widget_camera_info, "pref_widget_camera_info", true) {
        override val inActionBar: Boolean get() = true
        // Throws instead of returning, so callers must filter out inActionBar entries, for example
        // with getWidgetList(false), before asking for fragments.
        override fun getMinimizedFragment(): TowerWidget =
            throw IllegalStateException("$name is shown in the action bar, not as a widget fragment")
    };

    /** True for the entries the action bar shows instead of the widgets list. */
    open val inActionBar: Boolean get() = false

    abstract fun getMinimizedFragment(): TowerWidget

    /** The widget's own settings dialog; none of the widgets has one. */
    open fun getPrefFragment(): DialogFragment? = null

    /**
     * False for every entry, since none overrides getPrefFragment.
     */
    fun hasPreferences(): Boolean = getPrefFragment() != null

    companion object {
        /**
         * Every entry when [includeActionBar] (the preference screens list them all to switch),
         * else only those shown as widget fragments.
         */
        @JvmStatic
        fun getWidgetList(includeActionBar: Boolean): List<EvsaTor> =
            values().filter { includeActionBar || !it.inActionBar }

        @JvmStatic
        fun getWidgets(includeActionBar: Boolean): List<EvsaTor> = getWidgetList(includeActionBar)

        /** The entries switched on in the preferences. */
        @JvmStatic
        fun enabledWidgets(includeActionBar: Boolean): List<EvsaTor> {
            val settings = AppSettings.getInstance()
            // Reads the settings on each call, so a switched preference shows on the next call.
            return getWidgetList(includeActionBar).filter { settings.isWidgetEnabled(it) }
        }
    }
}
