/*
 * Routes get, set, action and listen requests for keys over a SkyLink made fresh for each call.
 * Get, set and action are checked against a flag of the key and the device's auth, then queued as
 * a ClientEndpoint under a request id chosen by the key's queue type. runExecKeyCallIfCan, reached
 * through executorService, starts at most one request per id by moving it from
 * KeyInternalManager.requestKeys to requestingKeys under KeyInternalManager.lock. The result
 * handler installed as the link's error listener frees that slot, cancels the timeout, posts
 * callbacks via CallbackDispatcher and triggers the next dispatch; set and get handlers can also
 * answer merged queued duplicates. Listening skips the queue and registers a ChannelEndpoint in
 * listenEndpoints instead.
 */
package com.galbedex.rcsdk

import com.galbedex.rcsdk.async.CallbackDispatcher
import com.galbedex.rcsdk.async.ChannelEndpoint
import com.galbedex.rcsdk.async.ClientEndpoint
import com.galbedex.rcsdk.async.KeyInternalManager
import com.galbedex.rcsdk.async.RequestType
import com.galbedex.rcsdk.async.EventLooper
import com.galbedex.rcsdk.async.TaskScheduler
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.callback.KeyListener
import com.galbedex.rcsdk.common.error.NotSupportedException
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.key.info.KeyInfo
import com.galbedex.rcsdk.key.info.KeyInfo.QueueType
import com.galbedex.rcsdk.link.SkyLink
import com.galbedex.rcsdk.util.Logger2
import kotlin.jvm.internal.Ref
import java.util.TimerTask

/**
 * 消息分发管理类
 */
object KeyManager {

    /**
     * Looper that every dispatch scan is posted to; execKeyCallIfCan is the only caller of post.
     */
    private val executorService = EventLooper("KeyManager")

    /**
     * 是否有指令执行权限
     */
    private fun checkAuth(info: KeyInfo<*>): Boolean {
        // A null extraIds list allows every device; otherwise some entry must equal
        // KeyInternalManager.deviceId ignoring case, so an empty list denies every device.
        return info.extraIds == null || info.extraIds!!.any { it.equals(KeyInternalManager.deviceId, true) }
    }

    /**
     * 获取规定队列类型指令ID
     */
    private fun getRequestId(info: KeyInfo<*>, requestType: RequestType): String {
        // The id picks the queue: Split gives each key one queue per request type, e.g. a SET for
        // keyId k gives "SET_k"; OnlyKeyId shares one queue across a key's set, get and action;
        // any other type puts all such keys into one queue named after QueueType.Default, so they
        // run one at a time.
        return when (info.queueType) {
            QueueType.Split -> when (requestType) {
                RequestType.SET -> "SET_${info.keyId}"
                RequestType.GET -> "GET_${info.keyId}"
                RequestType.ACTION -> "ACTION_${info.keyId}"
            }

            QueueType.OnlyKeyId -> info.keyId
            else -> QueueType.Default.name
        }
    }

    /**
     * 创建key调用对象
     */
    private fun <T> newKeyCall(info: KeyInfo<T>): SkyLink {
        // With non-empty args, looks up a constructor taking exactly args.size String parameters
        // and passes args to it; otherwise the no-arg constructor is used. Reflection throws when
        // no such constructor exists.
        return if (info.args != null && info.args!!.isNotEmpty()) {
            info.keyCall.getConstructor(* Array(info.args!!.size) { String::class.java }).newInstance(* info.args!!)
        } else {
            info.keyCall.newInstance()
        }
    }

    /**
     * Each queued request gets its own timeout task tied to its requestId; it is only scheduled
     * once the request starts.
     */
    private fun createRequestingKeyTimeoutTask(requestId: String): TimerTask {
        return RequestTimeoutTask(requestId)
    }

    /**
     * 调用获取一个指定key的值，Get回调
     */
    fun <T> get(keyInfo: KeyInfo<T>, callback: CompletionCallbackWith<T>) {
        // Rejected requests fail asynchronously through CallbackDispatcher and never reach the
        // queue; get is gated by logEnabled, set by cacheEnabled and action by broadcast.
        if (!keyInfo.logEnabled || !checkAuth(keyInfo)) {
            CallbackDispatcher.post {
                callback.onFailure(NotSupportedException())
            }
            return
        }
        val keyCall = newKeyCall(keyInfo)
        val requestType = RequestType.GET
        val requestId = getRequestId(
            keyInfo, requestType
        )
        // The lambda is stored, not run: it executes only when runExecKeyCallIfCan starts this
        // endpoint, and it attaches the result handler before sending the request built by
        // cmdConverter.
        putExecQueueOrRun(requestId, keyInfo, keyCall, requestType, callback)
        {
            keyCall.setErrorListener(GetResultHandler(keyInfo, keyCall, requestId, callback))
            keyCall.send(keyInfo.cmdConverter.buildRequest())
        }
    }

    /**
     * 调用执行一个指定key的指令，Set回调
     */
    fun <T> set(keyInfo: KeyInfo<T>, value: T, callback: CompletionCallback) {
        if (!keyInfo.cacheEnabled || !checkAuth(keyInfo)) {
            CallbackDispatcher.post {
                callback.onResult(NotSupportedException())
            }
            return
        }
        val keyCall = newKeyCall(keyInfo)
        val requestType = RequestType.SET
        val requestId = getRequestId(keyInfo, requestType)
        putExecQueueOrRun(requestId, keyInfo, keyCall, requestType, callback)
        {
            // value is captured here and encoded only when the request starts, not at the time set
            // is called.
            sendSet(keyCall, keyInfo, value, requestId, callback)
        }
    }

    /** The queued step of [set]: sends the encoded value on the key's link, its result to the callback. */
    fun <T> sendSet(keyCall: SkyLink, keyInfo: KeyInfo<T>, value: T, requestId: String, callback: CompletionCallback) {
        // The handler is attached before send, so it is in place for any result this send
        // produces.
        keyCall.setErrorListener(SetResultHandler(keyCall, requestId, callback))
        keyCall.send(keyInfo.cmdConverter.encode(value))
    }

    /**
     * 调用执行一个指定key的命令，Action回调
     */
    fun <T> action(keyInfo: KeyInfo<T>, callback: CompletionCallback) {
        if (!keyInfo.broadcast || !checkAuth(keyInfo)) {
            CallbackDispatcher.post {
                callback.onResult(NotSupportedException())
            }
            return
        }
        val keyCall = newKeyCall(keyInfo)
        val requestType = RequestType.ACTION
        val requestId = getRequestId(keyInfo, requestType)
        // Action requests queue like set and get, but their results are never merged with other
        // queued actions.
        putExecQueueOrRun(requestId, keyInfo, keyCall, requestType, callback)
        {
            keyCall.setErrorListener(ActionCompletion(keyCall, requestId, callback))
            keyCall.send(keyInfo.cmdConverter.buildRequest())
        }
    }

    /**
     * 监听key状态
     */
    fun <T> listen(keyInfo: KeyInfo<T>, listener: KeyListener<T>): SkyException? {
        // Unlike the other entry points, a rejection is returned directly rather than posted, and
        // nothing is queued.
        if (!keyInfo.persistent || !checkAuth(keyInfo)) {
            return NotSupportedException()
        }

        val keyCall = newKeyCall(keyInfo)
        // 需要发指令，普通的才需要进行定时发送指令
        val hasCmd = keyInfo.cmdConverter.buildRequest().isNotEmpty()
        var isSame = false
        // One poll task per listen call; it is kept in the ChannelEndpoint so cancelListen can
        // stop it.
        val checkRunnable = ListenCheckTask(keyCall, keyInfo)

        // 缓存历史值
        val oldValue = Ref.ObjectRef<T?>()
        // The listener is attached before any request is sent; oldValue is shared with
        // ListenCallback so each change reports the value seen before it, null for the first.
        keyCall.setErrorListener(
            ListenCallback(
                hasCmd, keyInfo, checkRunnable, keyCall, listener, oldValue
            )
        )
        if (hasCmd) {
            // For non-singleton keys only the first listener of a keyId sends the initial request;
            // later listeners still get their own link and endpoint, but no initial send.
            if (!keyInfo.singleton) {
                KeyInternalManager.listenEndpoints.forEach {
                    if (it.keyId == keyInfo.keyId) {
                        isSame = true
                        // return@forEach only ends this lambda call, so the scan continues, but
                        // isSame stays true once set.
                        return@forEach
                    }
                }
                KeyInternalManager.listenEndpoints.add(ChannelEndpoint(keyInfo.keyId, keyCall, listener, checkRunnable))
                if (!isSame) {
                    keyCall.send(keyInfo.cmdConverter.buildRequest())
                }
            } else {
                // Singleton keys always send their own initial request, whatever other listeners
                // exist.
                KeyInternalManager.listenEndpoints.add(ChannelEndpoint(keyInfo.keyId, keyCall, listener, checkRunnable))
                keyCall.send(keyInfo.cmdConverter.buildRequest())
            }
            // Polling starts one link timeout after registration; ListenCheckTask then keeps
            // resending at that interval.
            if (keyInfo.autoSend) {
                TaskScheduler.getInstance().schedule(checkRunnable, keyCall.timeout)
            }
        } else {
            // With an empty request command nothing is sent or polled; values arrive only when the
            // link reports them to ListenCallback.
            KeyInternalManager.listenEndpoints.add(ChannelEndpoint(keyInfo.keyId, keyCall, listener, checkRunnable))
        }
        return null
    }

    /**
     * 停止监听
     */
    fun <T> cancelListen(listener: KeyListener<T>) {
        // Only the first endpoint with an equal listener is removed; an unknown listener is
        // ignored.
        val removeChannelEndpoint = KeyInternalManager.listenEndpoints.find {
            it.listener == listener
        }
        if (removeChannelEndpoint != null) {
            removeChannelEndpoint.keyCall.setErrorListener(null)
            removeChannelEndpoint.checkTask.cancel()
            KeyInternalManager.listenEndpoints.remove(removeChannelEndpoint)
        }
    }

    /**
     * Always queues: the runnable never runs here, only once runExecKeyCallIfCan finds requestId's
     * queue idle. completion is kept untyped so the result handlers can cast it back when merging.
     */
    private fun putExecQueueOrRun(
        requestId: String,
        keyInfo: KeyInfo<*>,
        keyCall: SkyLink,
        requestType: RequestType,
        completion: Any,
        runnable: Runnable
    ) {
        // 先排队执行的任务
        val clientEndpoint = ClientEndpoint(
            requestId,
            keyInfo,
            keyCall,
            requestType,
            runnable,
            createRequestingKeyTimeoutTask(requestId),
            completion
        )
        // Lists are created lazily and appended in call order, so index 0 is the oldest pending
        // request and the last index the newest; the lock keeps this consistent with the dispatch
        // scan.
        synchronized(KeyInternalManager.lock) {
            var list = KeyInternalManager.requestKeys[requestId]
            if (list == null) {
                list = mutableListOf()
                KeyInternalManager.requestKeys[requestId] = list
            }
            list.add(clientEndpoint)
        }
        execKeyCallIfCan()
    }


    /**
     * Result handler for a set, called with null on success or the failure. For non-Default queues
     * whose key has retryOnFail, every queued SET not newer than the finished one gets the same
     * result. Example: queue [A, B, C] under a Split id, C started as the newest; when C finishes,
     * A and B have createdAt not after C's, so they are removed and answered with C's result, and
     * the emptied id is dropped.
     */
    private class SetResultHandler(
        private val keyCall: SkyLink,
        private val requestId: String,
        private val callback: CompletionCallback
    ) : (SkyException?) -> Unit {
        override fun invoke(e: SkyException?) {
            var mergeEndpoints: MutableList<ClientEndpoint>? = null
            val endpoint = synchronized(KeyInternalManager.lock) {
                val endpoint = KeyInternalManager.requestingKeys.remove(requestId)
                // If the in-flight endpoint was already gone the condition is false, and only this
                // callback is answered.
                if (endpoint?.keyInfo?.queueType != QueueType.Default
                    && endpoint?.keyInfo
                        ?.retryOnFail == true
                ) {
                    val undoneEndpoints = KeyInternalManager.requestKeys[requestId]
                    undoneEndpoints?.forEach {
                        // 合并同类型且不晚于当前请求的排队请求
                        if (it.requestType == endpoint.requestType
                            && it.createdAt <= endpoint.createdAt
                        ) {
                            if (mergeEndpoints == null) {
                                mergeEndpoints = mutableListOf()
                            }
                            mergeEndpoints!!.add(it)
                        }
                    }
                    // Removal happens after the scan so the list isn't changed while it is
                    // iterated.
                    mergeEndpoints?.forEach {
                        undoneEndpoints?.remove(it)
                    }
                    // An emptied queue's key is dropped so the dispatch scan stops visiting it.
                    if ((undoneEndpoints?.size ?: 0) <= 0) {
                        KeyInternalManager.requestKeys.remove(requestId)
                    }
                }
                endpoint
            }
            // 取消当前请求超时任务
            endpoint?.timeout?.cancel()


            Logger2.getInstance().d("Key Set结果合并数量 ${mergeEndpoints?.size ?: 0}")

            // 把结果合并返回给每个请求
            mergeEndpoints?.forEach {
                CallbackDispatcher.post {
                    (it.callBack as? CompletionCallback)?.onResult(e)
                }
            }

            // The caller's own callback is posted after those of the merged requests.
            CallbackDispatcher.post {
                callback.onResult(e)
            }
            keyCall.setErrorListener(null)
            // This starts the next pending request for this id, now that its in-flight slot was
            // freed above.
            execKeyCallIfCan()
        }
    }

    /**
     * Same flow as SetResultHandler for gets, gated by checkSum instead of retryOnFail: the value
     * is decoded once from keyCall.receive() and that value, or the same failure, is posted to
     * every merged GET callback and then to this one.
     */
    private class GetResultHandler<T>(
        private val keyInfo: KeyInfo<T>,
        private val keyCall: SkyLink,
        private val requestId: String,
        private val callback: CompletionCallbackWith<T>
    ) : (SkyException?) -> Unit {
        override fun invoke(e: SkyException?) {
            var mergeEndpoints: MutableList<ClientEndpoint>? = null
            val endpoint = synchronized(KeyInternalManager.lock) {
                val endpoint = KeyInternalManager.requestingKeys.remove(requestId)
                if (endpoint?.keyInfo?.queueType != QueueType.Default
                    && endpoint?.keyInfo
                        ?.checkSum == true
                ) {
                    val undoneEndpoints = KeyInternalManager.requestKeys[requestId]
                    undoneEndpoints?.forEach {
                        // 合并同类型且不晚于当前请求的排队请求
                        if (it.requestType == endpoint.requestType
                            && it.createdAt <= endpoint.createdAt
                        ) {
                            if (mergeEndpoints == null) {
                                mergeEndpoints = mutableListOf()
                            }
                            mergeEndpoints!!.add(it)
                        }
                    }
                    mergeEndpoints?.forEach {
                        undoneEndpoints?.remove(it)
                    }
                    if ((undoneEndpoints?.size ?: 0) <= 0) {
                        KeyInternalManager.requestKeys.remove(requestId)
                    }
                }
                endpoint
            }
            endpoint?.timeout?.cancel()
            if (e == null) {
                val value = keyInfo.cmdConverter.decode(keyCall.receive())


                Logger2.getInstance().d("Key Get结果合并数量 ${mergeEndpoints?.size ?: 0}")

                // 把结果合并返回给每个请求
                mergeEndpoints?.forEach {
                    // The cast is unchecked: generics are erased, so only the
                    // CompletionCallbackWith type is checked and any other callBack is skipped.
                    CallbackDispatcher.post {
                        (it.callBack as? CompletionCallbackWith<T>)?.onSuccess(value)
                    }
                }

                CallbackDispatcher.post {
                    callback.onSuccess(value)
                }
            } else {
                mergeEndpoints?.forEach {
                    CallbackDispatcher.post {
                        (it.callBack as? CompletionCallbackWith<T>)?.onFailure(e)
                    }
                }

                CallbackDispatcher.post {
                    callback.onFailure(e)
                }
            }
            keyCall.setErrorListener(null)
            execKeyCallIfCan()
        }
    }


    /**
     * Only defers: the scan runs later on executorService, so neither the entry points nor the
     * result handlers run dispatch inline.
     */
    internal fun execKeyCallIfCan() {
        executorService.post {
            runExecKeyCallIfCan()
        }
    }

    /**
     * 执行get、set key call
     */
    private fun runExecKeyCallIfCan() {
        // Endpoints to start are collected under the lock and run after it is released, so no send
        // or timeout scheduling happens while holding KeyInternalManager.lock.
        val list = mutableListOf<ClientEndpoint>()
        synchronized(KeyInternalManager.lock) {
            // A queue key is idle when it has pending requests but none in flight; when no queue
            // is idle, nothing is started.
            val oldUnSafeKeySet = KeyInternalManager.requestingKeys.keys
            val undoneKeySet = KeyInternalManager.requestKeys.keys
            // This any check is a fast path; the loop below repeats the idle test for each key.
            if (undoneKeySet.any { oldUnSafeKeySet.contains(it).not() }) {
                // Deletions are deferred until the loop ends so requestKeys' key set isn't changed
                // while it is iterated.
                var removeKeys: MutableList<String>? = null
                undoneKeySet.forEach {
                    if (oldUnSafeKeySet.contains(it).not()) {
                        try {
                            // Any exception, e.g. from an empty list, is logged and that key is
                            // skipped for this pass.
                            val clientEndpoints = KeyInternalManager.requestKeys[it]!!
                            // Split 类型的分在不同的集合中， 是不会存在 it 下包含不同指令的
                            var ce = clientEndpoints[0]
                            // The head decides the pick rule. For Split, a SET with retryOnFail or
                            // a GET with checkSum takes the newest (last) entry so the older ones
                            // can be merged into its result; everything else takes the oldest.
                            ce = when {
                                ce.keyInfo.queueType == QueueType.Split -> {
                                    when {
                                        ce.requestType == RequestType.SET -> {
                                            if (ce.keyInfo
                                                    .retryOnFail
                                            ) clientEndpoints.removeAt(clientEndpoints.size - 1)
                                            else clientEndpoints.removeAt(0)
                                        }

                                        ce.requestType == RequestType.GET -> {
                                            if (ce.keyInfo
                                                    .checkSum
                                            ) clientEndpoints.removeAt(clientEndpoints.size - 1)
                                            else clientEndpoints.removeAt(0)
                                        }

                                        else -> clientEndpoints.removeAt(0)
                                    }
                                }

                                // OnlyKeyId queues mix request types, so with the flag set the
                                // scan goes backward for the last entry of the head's type; the
                                // head has that type, so one is always found. Example: [SET a, GET
                                // b, SET c] with retryOnFail picks c at index 2.
                                ce.keyInfo.queueType == QueueType.OnlyKeyId -> {
                                    var index = 0
                                    when {
                                        ce.requestType == RequestType.SET -> {
                                            if (ce.keyInfo.retryOnFail) {
                                                for (i in 0 until clientEndpoints.size) {
                                                    val size = clientEndpoints.size - i - 1
                                                    if (clientEndpoints[size].requestType == RequestType.SET) {
                                                        index = size
                                                        break
                                                    }
                                                }
                                                clientEndpoints.removeAt(index)
                                            } else clientEndpoints.removeAt(0)
                                        }

                                        ce.requestType == RequestType.GET -> {
                                            if (ce.keyInfo.checkSum) {
                                                for (i in 0 until clientEndpoints.size) {
                                                    val size = clientEndpoints.size - i - 1
                                                    if (clientEndpoints[size].requestType == RequestType.GET) {
                                                        index = size
                                                        break
                                                    }
                                                }
                                                clientEndpoints.removeAt(index)
                                            } else clientEndpoints.removeAt(0)
                                        }

                                        else -> clientEndpoints.removeAt(0)
                                    }
                                }

                                else -> {
                                    // Default and any other queue type run strictly first in,
                                    // first out.
                                    clientEndpoints.removeAt(0)
                                }
                            }

                            // Marking the key in requestingKeys makes it busy, so no later scan
                            // starts another request on it until a handler or ActionCompletion
                            // removes it.
                            list.add(ce)
                            KeyInternalManager.requestingKeys[it] = ce
                            if (clientEndpoints.size <= 0) {
                                if (removeKeys == null) {
                                    removeKeys = mutableListOf()
                                }
                                removeKeys!!.add(it)
                            }
                        } catch (e: Exception) {
                            Logger2.getInstance().e("这里不应该有异常：$e")
                        }
                    }
                }
                removeKeys?.forEach {
                    KeyInternalManager.requestKeys.remove(it)
                }
            }
        }
        list.forEach {
            try {
                // The timeout is armed just before exec sends, using the link's own timeout; if it
                // fires, RequestTimeoutTask calls the link's onError with a TimeoutException.
                TaskScheduler.getInstance().schedule(it.timeout, it.keyCall.timeout)
                // Exceptions are caught per endpoint so one failing start doesn't keep the rest
                // from starting.
                it.exec.run()
            } catch (_: Exception) {
            }
        }
    }
}
