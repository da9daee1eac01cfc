/*
 * Backs a paged list of air routes: each AirRoute from the user repository is wrapped in an
 * AirRouteFileInfo and published through the list LiveData. requestNext drives paging with a
 * shared page counter. A refresh resets the counter and replaces the list, and a later page
 * appends to it. Delete and rename call their repository method and then refresh from page one.
 * Download first resolves a file URL, then writes the body to disk and stores the saved path on
 * the item.
 */
package com.galbedex.userlib.ui.state

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.galbedex.tower.basekit.model.DownloadListener
import com.galbedex.tower.basekit.utils.DownloadUtil
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.ToastShow
import com.galbedex.userlib.R
import com.galbedex.userlib.base.BaseBindViewModel
import com.galbedex.userlib.data.bean.AirRoute
import com.galbedex.userlib.data.bean.AirRouteFileInfo
import com.galbedex.userlib.data.bean.RequestAirRouteList
import com.galbedex.userlib.data.bean.RequestDelYzAirRoute
import com.galbedex.userlib.data.bean.RequestEditYzAirRoute
import com.galbedex.userlib.data.bean.RequestFileInfo
import com.galbedex.userlib.data.repository.BusinessRepository
import com.galbedex.userlib.data.repository.DataRepository
import com.galbedex.userlib.data.repository.UserRepository
import com.galbedex.userlib.utils.InjectorUtil
import okhttp3.ResponseBody

class AirRouteListViewModel: BaseBindViewModel() {

    private val userRepository: UserRepository by lazy { InjectorUtil.getUserRepository() }
    private val businessRepository: BusinessRepository by lazy { InjectorUtil.getBusinessRepository() }

    /**
     * Holds the current rows, which a later page extends in place through addAll.
     */
    val list = MutableLiveData<MutableList<AirRouteFileInfo>>()
    val notifyCurrentListChanged = MutableLiveData<Boolean>()

    private val ROWS = 50
    /**
     * Next page to request: a refresh requests page 1 and leaves this at 2, so the next
     * non-refresh call fetches page 2.
     */
    private var page: Int = 1

    /**
     * Wraps each AirRoute, copying its id and keeping the route itself; a null or empty input
     * gives an empty batch, which on refresh clears the list.
     */
    fun dealDatas(isRefresh: Boolean, list: List<AirRoute>?){
        val recordFiles = ArrayList<AirRouteFileInfo>()
        if(!list.isNullOrEmpty()){
            for(item in list){
                val recordFile = AirRouteFileInfo()
                recordFile.id = item.id
                recordFile.cloudAirRoute = item
                recordFiles.add(recordFile)
            }
        }
        if(isRefresh){
            this.list.value = recordFiles
        } else {
            // Mutates the existing list without setting value, so observers of list are not told;
            // if no refresh has set a list yet, value is null and the batch is dropped.
            this.list.value?.addAll(recordFiles)
        }
    }

    fun delYzAirRoute(ids: MutableList<String>){
        val requestDelYzAirRoute = RequestDelYzAirRoute()
        requestDelYzAirRoute.ids = ids
        launchOnlyresultByBind({
            userRepository.delYzAirRoute(requestDelYzAirRoute)
        },{
            ToastShow.showMsg(LibKit.getContext().getString(R.string.delete_success))
            // Reloads from page 1 so deleted rows disappear, which also discards any pages
            // appended before.
            requestNext(true)
        },{
            ToastShow.showMsg(LibKit.getContext().getString(R.string.delete_error))
        })
    }

    fun download(item: AirRouteFileInfo, savePath: String, fileName: String?) {
        val requestFileInfo = RequestFileInfo()
        requestFileInfo.fileName = fileName
        launchOnlyresultByBind({
            businessRepository.getFileUrl(requestFileInfo)
        }, {
            launchGoByBind({
                // The URL resolved by getFileUrl arrives as it; a null URL is passed on as an
                // empty string.
                val body = businessRepository.downloadFileForQNiu(it?: "") as ResponseBody
                DownloadUtil.INSTANCE.writeResponseToDisk(savePath, body, object : DownloadListener {
                    override fun onProgress(progress: Int) {

                    }


                    override fun onFinish(path: String) {
                        // Sets the path on the caller's item only; list is not re-published.
                        item.downloadPath = path
                        ToastShow.showMsg(LibKit.getContext().getString(R.string.download_complete))
                    }

                    override fun onFail(errorInfo: String) {
                        ToastShow.showMsg(LibKit.getContext().getString(R.string.download_failed))
                    }

                    override fun onStart() {
                        ToastShow.showMsg(LibKit.getContext().getString(R.string.start_downloading))
                    }
                })
            })
        }, {
            ToastShow.showMsg(LibKit.getContext().getString(R.string.download_failed))
        })
    }

    fun editYzAirRoute(id: String?, name: String?){
        // TextUtils.isEmpty is true for null or zero length, so a name of only spaces still
        // passes.
        if (TextUtils.isEmpty(name)) {
            ToastShow.showMsg(LibKit.getContext().getString(R.string.empty_name_remind))
            return
        }
        val requestEditYzAirRoute = RequestEditYzAirRoute()
        requestEditYzAirRoute.id = id
        // Is null when no login info is stored.
        requestEditYzAirRoute.userId = DataRepository.loginInfo?.id
        requestEditYzAirRoute.name = name
        launchOnlyresultByBind({
            userRepository.editYzAirRoute(requestEditYzAirRoute)
        },{
            ToastShow.showMsg(LibKit.getContext().getString(R.string.edit_success))
            requestNext(true)
        },{
            ToastShow.showMsg(LibKit.getContext().getString(R.string.edit_error))
        })
    }

    fun requestNext(isRefresh: Boolean) {
        val requestAirRouteList = RequestAirRouteList()
        if (isRefresh) {
            page = 1
        }
        requestAirRouteList.page = page++
        requestAirRouteList.rows = ROWS
        launchOnlyresultByBind({
            userRepository.listYzAirRoute(requestAirRouteList)
        },{
            dealDatas(isRefresh, it?.data)
            // Signals every load, since appending in dealDatas leaves list's value unchanged and
            // fires no update.
            notifyCurrentListChanged.value = true
        })
    }
}
