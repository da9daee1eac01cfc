/*
 * Gives callers one shared, lazily built gateway to BusinessApiService. Every suspend method hands
 * its arguments unchanged to the service and returns what it returns. Nothing here caches, retries
 * or catches, so failures from the service reach the caller. The service object is created on the
 * first method call and reused by all later calls on the same instance.
 */
package com.galbedex.userlib.data.network

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import com.galbedex.tower.basekit.http.RetrofitHelper
import com.galbedex.userlib.data.api.BusinessApiService
import com.galbedex.userlib.data.bean.BaseResult
import com.galbedex.userlib.data.bean.QiniuUpload
import com.galbedex.userlib.data.bean.RequestDealCmdReturn
import com.galbedex.userlib.data.bean.RequestFileInfo
import com.galbedex.userlib.data.bean.SmsCodeRequest

class BusinessNetwork {

    //api
    private val mService: BusinessApiService by lazy {
        // Runs once per instance, on first use. The !! turns a null from getService into a
        // NullPointerException raised inside whichever method touched mService first.
        RetrofitHelper.getService(BusinessApiService::class.java)!!
    }

    companion object {

        @Volatile
        private var netWork: BusinessNetwork? = null

        val instance: BusinessNetwork
            get() = netWork ?: synchronized(this) {
                netWork ?: BusinessNetwork().also { netWork = it }
            }
    }

    suspend fun dealCmdReturn(requestDealCmdReturn: RequestDealCmdReturn): BaseResult<String> =
        mService.dealCmdReturn(requestDealCmdReturn)

    suspend fun downloadFileForQNiu(key: String): ResponseBody =
        mService.downloadFileForQNiu(key)

    suspend fun getCaptcha(strUrl: String): ResponseBody =
        mService.getCaptcha(strUrl)

    suspend fun getFileUrl(requestFileInfo: RequestFileInfo): BaseResult<String> =
        mService.getFileUrl(requestFileInfo)

    suspend fun getSmsCode(smsCodeRequest: SmsCodeRequest): BaseResult<Any> =
        mService.getSmsCode(smsCodeRequest)

    suspend fun qiniuUpload(token: RequestBody, file: MultipartBody.Part): BaseResult<QiniuUpload> =
        mService.qiniuUpload(token, file)

}
