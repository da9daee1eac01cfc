package com.dravevel.mvvm.base

import com.dravevel.mvvm.network.ApiResult
import com.dravevel.mvvm.network.ResponseThrowable

/**
 * @describe 基类的数据仓库基类，可以用来处理一些通用的数据业务，如数据缓存策略
 */
abstract class BaseModel {
    /**
     * Returns cached data when checkCache accepts it and it is non-null. Otherwise it fetches from
     * the network, saves and returns a successful result, or throws ResponseThrowable wrapping a
     * failed response.
     */
    @Throws(ResponseThrowable::class)
    suspend fun <T : Any> cacheNetCall(
        netCall: suspend () -> ApiResult<T>,
        cacheCall: suspend () -> T?,
        saveCall: suspend (T) -> Unit,
        checkCache: (T?) -> Boolean = { true }
    ): T {
        val cacheData = cacheCall()
        //检查缓存数据，如果缓存数据不为空，直接返回
        if (checkCache(cacheData) && cacheData != null) {
            return cacheData
        }
        //从网络拉取数据，如果数据拉取成功，保存数据
        val response = netCall()
        if (response.isSuccess()) {
            val data = response.data()
            saveCall(data)
            return data
        }
        //继续像上层抛出服务器的异常
        throw ResponseThrowable(response)
    }

    fun onCleared() {}
}
