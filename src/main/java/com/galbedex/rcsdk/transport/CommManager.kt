/*
 * Shares one channel per key string among any number of listeners. The first listener for a key
 * creates the channel through createComm, attaches a CommStateDispatcher to it and starts the
 * connect; later listeners get the stored connect result replayed right away. The dispatcher
 * records state, error and flag under the lock. It passes connect, disconnect and data events to a
 * snapshot of the key's listeners, and after a failure or disconnect it posts a delayed rebuild to
 * the EventLooper. Removing the last listener for a key disconnects its channel and drops its
 * state, and that also stops any pending rebuild.
 */
package com.galbedex.rcsdk.transport

import android.content.Context
import com.galbedex.rcsdk.comm.CommChannel
import com.galbedex.rcsdk.connection.ConnectStateListener
import com.galbedex.rcsdk.async.ConnectState
import com.galbedex.rcsdk.async.EventLooper
import com.galbedex.rcsdk.comm2.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.util.Logger2
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

/**
 * Subclasses supply channel creation, the key parts passed to connect, and sending; this class
 * only tracks channels and listeners per CommKey.key.
 */
abstract class CommManager<Key : CommKey, Comm : CommChannel> : Channel {

    // Channel: the key is one of this manager's own key type.
    @Suppress("UNCHECKED_CAST")
    override fun connect(key: CommKey, listener: CommListener) = addListener(key as Key, listener)

    /**
     * Casts the key the same way as connect and detaches the listener through removeListener.
     */
    @Suppress("UNCHECKED_CAST")
    override fun disconnect(key: CommKey, listener: CommListener) = removeListener(key as Key, listener)


    private val logger = EventLooper("CommManager")

    /**
     * The dispatcher compares this list by identity with the one it captured to tell whether its
     * key is still live.
     */
    private val listeners = ConcurrentHashMap<String, MutableList<Pair<Key, CommListener>>>()

    private val comms = ConcurrentHashMap<String, Comm>()

    private val connectStates = ConcurrentHashMap<String, ConnectState>()

    /**
     * Holds the error from the latest failure, which may be null, so it can be replayed to
     * listeners that join later.
     */
    private val connectErrors = ConcurrentHashMap<String, SkyException?>()

    /**
     * Set to true once any connect result has been reported for the key; replay in addListener
     * depends on it.
     */
    private val connectFlags = ConcurrentHashMap<String, Boolean>()

    private val lock = ReentrantLock()

    private var appContext: WeakReference<Context>? = null

    fun setAppContext(context: Context?) {
        // A null context stores a reference to null, so createComm later receives null.
        appContext = WeakReference(context?.applicationContext)
    }

    fun getComm(commKey: Key) = comms[commKey.key]

    abstract fun createComm(context: Context?): Comm

    abstract fun getKeyParts(connectKey: Key): Array<String>

    abstract fun sendPayload(connectKey: Key, data: ByteArray)

    abstract fun getName(): String

    @Synchronized
    fun addListener(commKey: Key, listener: CommListener) {
        var isNewConnect = false
        val key = commKey.key
        val list = listeners[key]
        // Uses a synchronized list because onData takes snapshots of it from the channel's
        // threads.
        val newList = list ?: Collections.synchronizedList(mutableListOf())
        val comm: Comm? =
            if (list == null) {
                isNewConnect = true
                // The dispatcher captures newList itself, so a list that has been removed and
                // replaced no longer counts as its key's list.
                CommStateDispatcher(key, commKey, newList).let { connectStateListener ->
                    createComm(appContext?.get()).also {
                        connectStateListener.comm = it
                        it.setListener2(connectStateListener)
                        lock.lock()
                        listeners[key] = newList
                        comms[key] = it
                        lock.unlock()
                    }
                }
            } else {
                null
            }
        // Equal listeners are ignored, so registering one twice yields a single entry and no
        // replay.
        if (newList.any { it.second == listener }) {
            return
        }
        newList.add(commKey to listener)
        if (isNewConnect) {
            // Connect starts only after the listener is in the list, so the first result reaches
            // it.
            comm?.connect(getKeyParts(commKey))
        } else {
            try {
                lock.lock()
                // Replay example: a second listener that joins after SUCCESS gets onConnectSuccess
                // at once. One that joins while the connect is still pending gets nothing here,
                // but it is in the list and will be notified by the dispatcher.
                if (connectFlags[key] == true) {
                    when (connectStates[key]) {
                        ConnectState.SUCCESS -> listener.onConnectSuccess()
                        ConnectState.FAIL -> listener.onConnectFail(connectErrors[key])
                        ConnectState.NONE -> {
                            Logger2.getInstance().logDebug("连接状态 $key NONE")
                        }
                        else -> {
                        }
                    }
                } else {
                    Logger2.getInstance().logDebug("已经调用 ${listeners[key]?.size}")
                }
            } catch (e: Exception) {
            } finally {
                lock.unlock()
            }
        }
    }

    @Synchronized
    fun removeListener(commKey: Key, listener: CommListener) {
        val key = commKey.key
        val list = listeners[key]
        // Removes the most recent matching entry.
        val index = list?.indexOfLast { it.second == listener }
        index?.takeIf { it >= 0 }?.let {
            // When this is the only listener, the channel is taken out of comms before it is
            // disconnected. As a result onDisconnect finds no entry and schedules no reconnect.
            val keyEmpty = list?.size == 1
            if (keyEmpty) {
                lock.lock()
                try {
                    comms.remove(key)?.disconnect()
                    connectErrors.remove(key)
                    connectStates.remove(key)
                } catch (e: Exception) {
                }
                listeners.remove(key)
                lock.unlock()
            }
            list?.removeAt(it)
            if (!keyEmpty) {
                try {
                    lock.lock()
                    // Only the leaving listener is told of the disconnect, and only when the key
                    // is currently connected; the others stay attached.
                    if (connectFlags[key] == true && connectStates[key] == ConnectState.SUCCESS) {
                        listener.onDisconnect()
                    }
                } catch (e: Exception) {
                } finally {
                    lock.unlock()
                }
            }
        }
    }

    /**
     * Delay in milliseconds slept on the EventLooper before a channel is rebuilt after a
     * disconnect.
     */
    open fun getConnectDelay(): Long = 300

    /**
     * Delay in milliseconds before a rebuild after a failed connect.
     */
    open fun getRetryDelay(): Long = 300

    fun isConnected(commKey: Key) = comms[commKey.key]?.isConnect() ?: false

    /**
     * This clears the connections, listeners, stored states and flags.
     */
    @Synchronized
    fun disconnectAll() {
        // Clearing listeners afterwards makes any pending rebuild see listeners[key] !== list and
        // skip.
        comms.forEach { (_, comm) ->
            comm.disconnect()
        }
        comms.clear()
        listeners.clear()
        connectStates.clear()
        connectErrors.clear()
        connectFlags.clear()
    }

    /**
     * Keeps the channel and listeners registered. If the channel then reports onDisconnect, the
     * dispatcher will find the entry and rebuild the connection.
     */
    fun disconnect2(commKey: Key) {
        try {
            lock.lock()
            val key = commKey.key
            val comm = comms[key]
            comm?.disconnect()
        } catch (e: Exception) {
        } finally {
            lock.unlock()
        }
    }

    /**
     * One instance per key; it outlives rebuilt channels because each new channel is given this
     * same dispatcher.
     */
    inner class CommStateDispatcher(
        private val key: String,
        private val connectKey: Key,
        private val list: MutableList<Pair<Key, CommListener>>
    ) : ConnectStateListener {

        var comm: Comm? = null

        override fun onData(address: Array<String>?, bytes: ByteArray?) {
            bytes ?: return
            // Iterates a copy taken under the list's own monitor, so listeners can add or remove
            // entries during delivery.
            listeners[key]?.let { synchronized(it) { it.toList() } }?.forEach { (key, listener) ->
                try {
                    val subKey = key.subKey
                    // With a source address, only listeners whose sub key matches it get the data
                    if (address != null && subKey != null && address.isNotEmpty()) {
                        val devKey = address[0]
                        val subDevKey = address[1]
                        // Example: address ["A","B"] passes listeners whose subKey is "A", "B" or
                        // "A:B".
                        val fullKey = "${address[0]}:${address[1]}"
                        if (subKey != devKey && subKey != subDevKey && subKey != fullKey) return@forEach
                    }
                    // Each listener gets its own copy, so one listener changing the bytes cannot
                    // affect another.
                    val cloneBytes = ByteArray(bytes.size)
                    System.arraycopy(bytes, 0, cloneBytes, 0, bytes.size)
                    listener.onReadData(cloneBytes)
                } catch (e: Exception) {
                }
            }
        }

        override fun onConnectFail(skyException: SkyException?) {
            // Listeners are collected under the lock but called after it is released, so a
            // callback can call addListener or removeListener.
            val ls = ArrayList<CommListener>()
            lock.lock()
            connectErrors[key] = skyException
            connectStates[key] = ConnectState.FAIL
            connectFlags[key] = true
            listeners[key]?.forEach { pair ->
                ls.add(pair.second)
            }
            lock.unlock()
            ls.forEach { listener ->
                try {
                    listener.onConnectFail(skyException)
                } catch (e: Exception) {
                }
            }
            // Recreates the connection after a delay while listeners remain
            logger.post {
                Thread.sleep(getRetryDelay())
                // Rebuilds only if the key still maps to this dispatcher's list and someone is
                // listening.
                if (listeners[key] === list && list.isNotEmpty()) {
                    try {
                        lock.lock()
                        comm = createComm(appContext?.get()).also {
                            it.setListener2(this@CommStateDispatcher)
                            listeners[key] = list
                            comms[key] = it
                        }
                    } catch (exception: Exception) {
                    } finally {
                        lock.unlock()
                    }
                    comm!!.connect(getKeyParts(connectKey))
                }
            }
        }

        /**
         * Records SUCCESS and the flag before notifying, so listeners that join afterwards get the
         * replay.
         */
        override fun onConnectSuccess() {
            val ls = ArrayList<CommListener>()
            lock.lock()
            connectStates[key] = ConnectState.SUCCESS
            connectFlags[key] = true
            listeners[key]?.forEach { pair ->
                ls.add(pair.second)
            }
            lock.unlock()
            ls.forEach { listener ->
                try {
                    listener.onConnectSuccess()
                } catch (e: Exception) {
                }
            }
        }

        override fun onDisconnect() {
            val ls = ArrayList<CommListener>()
            lock.lock()
            listeners[key]?.forEach { pair ->
                ls.add(pair.second)
            }
            lock.unlock()
            ls.forEach { listener ->
                try {
                    listener.onDisconnect()
                } catch (e: Exception) {
                }
            }
            // A missing entry means the last listener left or disconnectAll ran, so no rebuild is
            // scheduled.
            if (comms[key] == null) return
            // Recreates the connection after a delay while listeners remain
            logger.post {
                Thread.sleep(getConnectDelay())
                if (listeners[key] === list && list.isNotEmpty()) {
                    try {
                        lock.lock()
                        comm = createComm(appContext?.get()).also {
                            it.setListener2(this@CommStateDispatcher)
                            listeners[key] = list
                            comms[key] = it
                        }
                    } catch (exception: Exception) {
                    } finally {
                        lock.unlock()
                    }
                    comm!!.connect(getKeyParts(connectKey))
                }
            }
        }
    }
}
