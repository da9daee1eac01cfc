/*
 * Dispatches a single View.OnClickListener on index: each value from 0 to 20 casts reference to
 * one fixed screen, dialog or widget type and triggers an action on it, and any other index treats
 * reference as a DirectionView. The creator must pair each index with a reference of the matching
 * type, because a mismatch fails the cast with a ClassCastException only when the view is clicked.
 * Most branches forward to a listener or method on the target, while a few build a popup or dialog
 * here from the clicked view or the target's activity.
 */
package ui.clicks

import android.view.View
import android.widget.PopupMenu
import app.video.controls.PopupMenuItemListener
import com.galbedex.fly.R
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.ToastShow
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import evnorix.NetworkMonitor
import listeners.LogDeleteListener
import org.britevel.android.activities.G401DSwitchModeControlActivity
import org.britevel.android.activities.QXAccountActivity
import org.britevel.android.dialogs.FPVAuxiliarySetDialog
import org.britevel.android.dialogs.FPVGimbalSetDialog
import org.britevel.android.dialogs.FPVGimbalSpeedDialog
import org.britevel.android.dialogs.SpinnerListDialog
import org.britevel.android.enums.NavigationMapEnum
import org.britevel.android.fragments.actionbar.ActionBarBaseFragment
import org.britevel.android.fragments.video.CustomVideoFragment
import org.britevel.android.fragments.video.NPV3VideoFragment
import org.britevel.android.fragments.video.asia.AsiaVideoFragment
import org.britevel.android.fragments.video.nertc.C10AndNERtcVideoFragment
import org.britevel.android.fragments.video.nertc.NERtcVideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment
import org.britevel.android.fragments.video.topotek.TopotekDoubleVideoFragment
import org.britevel.android.fragments.video.topotek.TopotekVideoFragment
import org.britevel.android.fragments.widget.video.FullWidgetUartLinkVideo
import org.britevel.android.helpers.ViewpagerHelper
import org.britevel.android.newuicustom.SelectJumpSetCustom
import org.britevel.android.newuicustom.SelectSetLongDroneParameterCustom
import org.britevel.android.newuicustom.SelectSetShortDroneParameterCustom
import org.britevel.android.newuifragment.NewuiBaiduMapsOfflineDownloadFragment
import org.britevel.android.tlog.TLogEventMapFragment
import org.britevel.android.tlog.TLogPlayBackActivity
import org.britevel.android.ui.adapter.custom.SelectAircraftCustom
import org.britevel.android.view.DirectionView

/**
 * Both values are fixed at construction, so one instance always drives the same branch on the same
 * target.
 */
class NameClickListener(val reference: Any, val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            20 -> {
                val custom = reference as SelectAircraftCustom
                // Reports true with the custom's indexId and 0; nothing happens when no listener
                // is set.
                custom.listener?.onResult(true, custom.indexId, 0)
            }
            19 -> {
                val activity = reference as TLogPlayBackActivity
                // An empty loaded-data list means no file has been opened, so the open-file toast
                // is shown instead.
                if (activity.tLogLoadedData.size < 1) {
                    ToastShow.showLongMsg(R.string.message_tip_open_tlog_file)
                } else {
                    // Only the last GPS event of the last loaded snapshot is used. An empty event
                    // list, or an event with no time, falls through to the no-GPS toast.
                    val events = activity.tLogLoadedData.last().gpsEventList
                    if (events.isNotEmpty()) {
                        val time = TLogEventMapFragment.toSpaceTime(events.last())
                        if (time != null) {
                            LogUtils.test("\u5bfc\u822a\u5730\u5740:$time")
                            val names = ArrayList<String>()
                            // names starts empty and is passed to getAvailableMaps before its
                            // contents become the dialog's items, while the returned maps go to
                            // LogDeleteListener with the time, the activity and 1.
                            val maps = NavigationMapEnum.getAvailableMaps(names)
                            val title = activity.getString(R.string.search_vehicle_title)
                            // The same tag is used for the dialog and for its show call on the
                            // fragment manager.
                            SpinnerListDialog<Any>(
                                "list_string_dialog_tag",
                                title,
                                names.toTypedArray(),
                                null,
                                LogDeleteListener(time, maps, activity, 1)
                            ).show(activity.supportFragmentManager, "list_string_dialog_tag")
                            // Returning here skips the no-GPS toast, which every other path inside
                            // this branch reaches.
                            return
                        }
                    }
                    ToastShow.showLongMsg(R.string.message_tip_open_tlog_file_no_gps_info)
                }
            }
            18 -> {
                val fragment = reference as NewuiBaiduMapsOfflineDownloadFragment
                val keyword = fragment.cityEdit?.text?.toString()
                // A null cityEdit, offlineMap result or cityIdText ends the search silently; an
                // empty result list or a null cityID writes an empty string.
                if (keyword != null) {
                    val records = fragment.offlineMap?.searchCity(keyword)
                    if (records != null) {
                        val cityIdText = fragment.cityIdText
                        if (cityIdText != null) {
                            cityIdText.text = records.firstOrNull()?.cityID?.toString() ?: ""
                        }
                    }
                }
            }
            // This branch and the next two follow branch 20, each calling a different listener
            // method with true, the custom's id and 0.
            17 -> {
                val custom = reference as SelectSetShortDroneParameterCustom
                custom.listener?.onAutoModeUpdated(true, custom.indexID, 0)
            }
            16 -> {
                val custom = reference as SelectSetLongDroneParameterCustom
                custom.listener?.onChanAutoChanged(true, custom.indexID, 0)
            }
            15 -> {
                val custom = reference as SelectJumpSetCustom
                custom.listener?.onChanSettingChanged(true, custom.indexId, 0)
            }
            14 -> {
                val helper = reference as ViewpagerHelper
                // A missing pager counts as page 0, so nothing moves; otherwise the pager steps
                // back one page without animation and then the arrows are refreshed.
                val currentItem = helper.viewPager?.currentItem ?: 0
                if (currentItem > 0) {
                    helper.viewPager?.setCurrentItem(currentItem - 1, false)
                    helper.updateArrows()
                }
            }
            // Nothing happens when serialPortControl is null.
            13 -> (reference as FullWidgetUartLinkVideo).serialPortControl?.toggleLED()
            // 12 and 11 open the live-stream (RTMP) settings of the Topotek pages.
            12 -> (reference as TopotekVideoFragment).showStreamSettings()
            11 -> (reference as TopotekDoubleVideoFragment).showStreamSettings()
            10 -> {
                val fragment = reference as GalbedexC20VideoFragment
                // The popup is anchored on alignTestView, not on the clicked view, and is skipped
                // when camerasPopup is null.
                fragment.camerasPopup?.showPopupAt(fragment.alignTestView)
            }
            9 -> {
                val fragment = reference as GalbedexC01VideoFragment
                FPVAuxiliarySetDialog.show(fragment.activity, fragment)
            }
            8 -> {
                // The 4G video menu opens at the clicked view.
                (reference as NERtcVideoFragment).showMoreMenu(view)
            }
            7 -> {
                val fragment = reference as C10AndNERtcVideoFragment
                // requireActivity throws if the fragment is not attached; the menu anchors to the
                // clicked view and its item clicks go to a PopupMenuItemListener holding the
                // connection current at click time and 0.
                val menu = PopupMenu(fragment.requireActivity(), view)
                menu.menuInflater.inflate(R.menu.menu_4g_2_4g_link_switch, menu.menu)
                val connection = NetworkMonitor.getInstance().connection
                menu.setOnMenuItemClickListener(PopupMenuItemListener(connection, 0))
                menu.show()
            }
            6 -> {
                val fragment = reference as AsiaVideoFragment
                // Branches 6 and 4 open the same gimbal dialog with true, each passing its own
                // fragment and that fragment's activity.
                FPVGimbalSetDialog.showDialog(fragment.activity, true, fragment)
            }
            // Only the activity is passed, unlike the gimbal-set branches that also hand over the
            // fragment.
            5 -> FPVGimbalSpeedDialog.showDialog((reference as NPV3VideoFragment).activity)
            4 -> {
                val fragment = reference as CustomVideoFragment
                FPVGimbalSetDialog.showDialog(fragment.activity, true, fragment)
            }
            3 -> {
                val fragment = reference as ActionBarBaseFragment
                // The altitude popup opens under the altitude bar.
                fragment.altitudePopup.showAsDropDown(fragment.altitudeBar)
            }
            2 -> (reference as QXAccountActivity).save()
            1 -> (reference as G401DSwitchModeControlActivity).setMode()
            0 -> {
                // The picker's own minute-header click: shows the minutes and vibrates.
                val dialog = reference as TimePickerDialog
                // A null dialog view or a missing minutes header makes the click do nothing.
                dialog.view?.findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_minutes)?.performClick()
            }
            else -> (reference as DirectionView).delegate?.onDownClick()
        }
    }
}
