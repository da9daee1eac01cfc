package org.britevel.android.activities

import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.galbedex.fly.R
import org.britevel.android.activities.helpers.SuperUI

/**
 * Base of the screens with drawers: the screen's layout is put inside a DrawerLayout whose right
 * side holds the action drawer (the widgets list on the flight screen). The toolbar is the view
 * named by [getActionBarId]; the subclass adds its action-bar fragment into it.
 */
abstract class DrawerNavigationUI : SuperUI() {

    private var drawerLayout: DrawerLayout? = null

    /** The container of the action drawer's content (read as a property or through getActionDrawerId()). */
    val actionDrawerId: Int
        @JvmName("actionDrawerIdValue") get() = R.id.action_drawer_content

    fun getActionDrawerId(): Int = actionDrawerId

    val isActionDrawerOpened: Boolean
        get() = drawerLayout?.isDrawerOpen(Gravity.END) == true

    override fun setContentView(layoutResID: Int) {
        // The open action drawer stands beside the screen, undimmed: a touch outside its own area reaches the screen
        val drawer = object : DrawerLayout(this) {
            private var beside = false

            override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
                if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
                    val panel = findViewById<View>(actionDrawerId)
                    beside = isDrawerOpen(Gravity.END) && !Rect(panel.left, panel.top, panel.right, panel.bottom).contains(ev.x.toInt(), ev.y.toInt())
                }
                return !beside && super.onInterceptTouchEvent(ev)
            }

            override fun onTouchEvent(ev: MotionEvent) = !beside && super.onTouchEvent(ev)
        }
        layoutInflater.inflate(R.layout.drawer_navigation_ui, drawer, true)
        drawer.setScrimColor(Color.TRANSPARENT)
        layoutInflater.inflate(layoutResID, drawer.findViewById(R.id.content_layout), true)
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                this@DrawerNavigationUI.onDrawerOpened()
            }

            override fun onDrawerClosed(drawerView: View) {
                this@DrawerNavigationUI.onDrawerClosed()
            }
        })
        drawerLayout = drawer
        super.setContentView(drawer)

        val toolbar = findViewById<View>(getActionBarId())
        if (toolbar is Toolbar) {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        addActionBarFragment()
        onNavigationInit()
    }

    fun openActionDrawer() {
        drawerLayout?.openDrawer(Gravity.END)
    }

    fun closeActionDrawer() {
        drawerLayout?.closeDrawer(Gravity.END)
    }

    open fun onDrawerOpened() {}

    open fun onDrawerClosed() {}

    /** The toolbar view. */
    open fun getActionBarId(): Int = R.id.actionbar_toolbar

    /** Adds the screen's fragment into the toolbar. */
    open fun addActionBarFragment() {}

    /** The navigation entry of this screen. */
    open fun getNavigationMenuItemId(): Int = 0

    open fun getNavigationItemId(): Int = getNavigationMenuItemId()

    open fun getActionbarContainerId(): Int = getActionBarId()

    /** Runs once the drawers are in place. */
    open fun onNavigationInit() {}

    // The settings drawer's flight-mode and parameter-input entries; the screens that hold those
    // dialogs override them.
    open fun changeFlightMode() {}

    open fun showInputDialog(tag: String, paramName: String) {}
}
