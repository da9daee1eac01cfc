/*
 * Uploads a route file to cloud storage and then registers it on the app server, and lists locally
 * stored waypoint files. qiniuUpload sends the file as a multipart part along with a text body.
 * Its success result supplies the stored name and hash, which addYzAirRoute sends with the
 * logged-in user's id. A successful registration shows a toast and posts a sync event on the
 * default EventBus, while a failure only shows a toast. list is filled synchronously from
 * DataRepository.
 */
package com.galbedex.userlib.ui.state

import androidx.lifecycle.MutableLiveData
import com.galbedex.tower.basekit.model.NotificationMissionFileSyncEvent
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.ToastShow
import com.galbedex.userlib.R
import com.galbedex.userlib.base.BaseBindViewModel
import com.galbedex.userlib.data.bean.LocalAirRouteFile
import com.galbedex.userlib.data.bean.RequestAddYzAirRoute
import com.galbedex.userlib.data.repository.DataRepository
import com.galbedex.userlib.utils.InjectorUtil
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

class LocalAirRouteViewModel : BaseBindViewModel() {
    /**
     * Both repositories are fetched from InjectorUtil on first use, not when the view model is
     * built.
     */
    private val businessRepository by lazy { InjectorUtil.getBusinessRepository() }
    private val userRepository by lazy { InjectorUtil.getUserRepository() }

    /**
     * Holds the latest result of getWaypointFileList for observers.
     */
    val list = MutableLiveData<List<LocalAirRouteFile>>()

    /**
     * 七牛云数据上传
     */
    fun qiniuUpload(fileName: String, filePath: String) {
        val yourFilePath = filePath
        // The multipart part is named "file" and carries the file's own name; fileName is only
        // passed on to addYzAirRoute after the upload.
        val file = File(yourFilePath)
        //构建requestBody
        val fileBody =
            file.asRequestBody("application/otcet-stream".toMediaTypeOrNull())
        //构建 formData 格式请求体
        val fileBody2 = MultipartBody.Part.createFormData("file", file.name, fileBody)
        // The charset is taken from the media type when it declares one; otherwise ";
        // charset=utf-8" is appended and UTF-8 is kept. For example, "multipart/form-data" has no
        // charset, so it becomes "multipart/form-data; charset=utf-8".
        var contentType = "multipart/form-data".toMediaTypeOrNull()
        var charset: Charset = StandardCharsets.UTF_8
        if (contentType != null) {
            val tempCharset = contentType.charset(null)
            if (tempCharset == null) {
                contentType = "$contentType; charset=utf-8".toMediaTypeOrNull()
            } else {
                charset = tempCharset
            }
        }
        // The text body is encoded with the resolved charset, so its bytes match the declared
        // content type.
        val body = "".toByteArray(charset).toRequestBody(contentType)
        // Only a success callback is given here, so addYzAirRoute runs only after the upload
        // succeeds, receiving the stored file name and hash from the response.
        launchOnlyresultByBind(
            block = {
                businessRepository.qiniuUpload(body, fileBody2)
            },
            {
                //添加到自己的服务器
                addYzAirRoute(fileName, it.fileName

                    ?: "", it.fileHash)
            }
        )
    }

    /**
     * 添加到云端
     */
    fun addYzAirRoute(fileName: String, filePath: String, airRouteHash: String?) {
        val requestAddYzAirRoute = RequestAddYzAirRoute().apply {
            this.airRouteUrl = filePath
            this.name = fileName
            // userId is null when no login info has been stored.
            this.userId = DataRepository.loginInfo?.id
            this.airRouteHash = airRouteHash
        }

        launchOnlyresultByBind(
            block = {
                userRepository.addYzAirRoute(requestAddYzAirRoute)
            },
            {
                ToastShow.showMsg(LibKit.getContext().getString(R.string.synchronization_succeeded))
                // Subscribers to NotificationMissionFileSyncEvent are notified only after a
                // successful registration, not on failure.
                EventBus.getDefault().post(NotificationMissionFileSyncEvent())
            },
            {
                ToastShow.showMsg(
                    LibKit.getContext().getString(R.string.synchronization_failed)
                )
            }
        )
    }

    fun getWaypointFileList() {
        // The value is assigned directly, so this must be called on the main thread; active
        // observers receive the new list at once.
        list.value = DataRepository.getWaypointFileList()
    }
}
