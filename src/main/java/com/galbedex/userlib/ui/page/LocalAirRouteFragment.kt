/*
 * Lists local route files and lets the user apply, delete or sync each one through confirmation
 * dialogs. The adapter reports row actions through its Delegate, and each action opens its own
 * dialog. Applying posts a NotificationUpdateMissionFileEvent with the file path. Deleting removes
 * the file and reloads the list. Syncing needs a login and a non-empty name, then passes both to
 * the view model. The list reaches the adapter through the view model's LiveData, which is
 * observed in lazyLoadData. A NotificationMissionFileListEvent from the EventBus also triggers a
 * reload, but only after the view exists.
 */
package com.galbedex.userlib.ui.page

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.galbedex.routelib.utils.UserRouterUtils
import com.galbedex.tower.basekit.model.NotificationMissionFileListEvent
import com.galbedex.tower.basekit.model.NotificationUpdateMissionFileEvent
import com.galbedex.tower.basekit.ui.dialog.TipDialog
import com.galbedex.tower.basekit.utils.common.ToastShow
import com.galbedex.userlib.R
import com.galbedex.userlib.base.BaseBindingFragment
import com.galbedex.userlib.data.bean.LocalAirRouteFile
import com.galbedex.userlib.databinding.FragmentLocalAirRouteBinding
import com.galbedex.userlib.ui.page.adapter.LocalAirRouteAdapter
import com.galbedex.userlib.ui.state.LocalAirRouteViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import org.greenrobot.eventbus.ThreadMode

class LocalAirRouteFragment : BaseBindingFragment<LocalAirRouteViewModel, FragmentLocalAirRouteBinding>(R.layout.fragment_local_air_route) {

    /**
     * Stays null until initView, so updateAdapterList is a no-op before then.
     */
    private var adapter: LocalAirRouteAdapter? = null
    private var MISSION_FILENAME_DIALOG_TAG = "upload_mission_file"
    /**
     * EventBus registration starts in onCreate, before the view exists. This flag keeps
     * list-change events from reloading the list until initView has run.
     */
    private var isInitView = false
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        isInitView = true
        mBinding?.viewModel = viewModel
        // The adapter starts with whatever the LiveData holds now, which may be null. Later lists
        // arrive only through updateAdapterList.
        adapter = LocalAirRouteAdapter(viewModel?.list?.value)
        adapter!!.setDelegate(object : LocalAirRouteAdapter.Delegate<LocalAirRouteFile> {
            override fun onClick(item: LocalAirRouteFile?, position: Int) {
                if (item != null) {
                    showApplyDialog(item)
                }
            }

            override fun onDelete(item: LocalAirRouteFile?, position: Int) {
                if (item != null) {
                    showDeleteDialog(item)
                }
            }

            override fun onSync(item: LocalAirRouteFile?, position: Int) {
                if (item != null) {
                    // Syncing needs a logged-in user. Otherwise the login dialog opens and no sync
                    // dialog is shown. The !! throws if isLogin() returns null.
                    if (!UserRouterUtils.INSTANCE.isLogin()!!) {
                        UserRouterUtils.INSTANCE.loginDialog(activity!!)
                        return
                    }
                    showSyncDialog(item)
                }
            }


        });
        mBinding.rv.adapter = adapter
        mBinding.click = ProxyClick()
    }

    override fun lazyLoadData() {
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed. It
        // is registered before the fetch so that the fetched list is delivered to it.
        viewModel.list.observe(viewLifecycleOwner) { updateAdapterList(this, it) }
        viewModel.getWaypointFileList()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is paired with unregister in onDestroy, so the subscription spans the whole
        // fragment lifetime rather than the view's.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the reload and the adapter update
     * that follows run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NotificationMissionFileListEvent?) {
        if (isInitView) {
            viewModel?.getWaypointFileList()
        }
    }

    /** 弹应用航线对话框  */
    fun showApplyDialog(missionFile: LocalAirRouteFile) {
        val applyWaypointFileDialog = TipDialog(activity)
        // The apply_file_remind string is a format pattern, and the file name fills its
        // placeholder.
        applyWaypointFileDialog.setTitle(String.format(getString(R.string.apply_file_remind), missionFile.fileName))
        applyWaypointFileDialog.setDelegate(object : TipDialog.Delegate {
            override fun onYesClick(input: String?) {
                // Applying does not change the local list. It only broadcasts the file path to
                // EventBus subscribers.
                EventBus.getDefault().post(NotificationUpdateMissionFileEvent(missionFile.fielPath))
            }

            override fun onCancelClick() {}
        })
        applyWaypointFileDialog.show()
    }

    /** 弹删除航线对话框  */
    fun showDeleteDialog(missionFile: LocalAirRouteFile) {
        val deleteWaypointFileDialog = TipDialog(activity)
        deleteWaypointFileDialog.setTitle(String.format(getString(R.string.delete_file_remind), missionFile.fileName))
        deleteWaypointFileDialog.setDelegate(object : TipDialog.Delegate {
            override fun onYesClick(input: String?) {
                // The file is deleted straight from its path, and the list is fetched again so the
                // removed row disappears.
                val file = File(missionFile.fielPath)
                file.delete()
                ToastShow.showMsg(getString(R.string.delete_success))
                viewModel?.getWaypointFileList()
            }

            override fun onCancelClick() {}
        })
        deleteWaypointFileDialog.show()
    }

    /** 弹同步航线对话框  */
    fun showSyncDialog(missionFile: LocalAirRouteFile) {

        // The input box starts with the current file name, so confirming without editing uploads
        // under the same name.
        val et = EditText(this.activity)
        et.setText(missionFile.fileName)
        AlertDialog.Builder(context!!)
            .setTitle(R.string.label_enter_filename)
            .setView(et)
            .setPositiveButton(getString(R.string.determine)) { _: DialogInterface?, _: Int ->
                val name = et.text.toString().trim()
                // The name is trimmed first, so a name of only spaces counts as empty. Returning
                // from the lambda skips the upload, and the dialog still closes.
                if (TextUtils.isEmpty(name)) {
                    ToastShow.showMsg(getString(R.string.please_enter_name))
                    return@setPositiveButton
                }
                // A null fielPath is passed as an empty string.
                viewModel.qiniuUpload(name, missionFile.fielPath ?: "")
            }
            .setNegativeButton(getString(R.string.cancel), null).show()
    }


    inner class ProxyClick {}

    companion object {
        /** The list observer's step (also LocalRouteObserver's kind 0): show the loaded files. */
        @JvmStatic
        fun updateAdapterList(fragment: LocalAirRouteFragment, list: List<LocalAirRouteFile>?) {
            // This is safe before initView because the adapter is null then and the call is
            // skipped.
            fragment.adapter?.notifyData(list)
        }
    }

}
