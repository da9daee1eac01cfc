package com.galbedex.tower.basekit.utils.common

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's shared preferences under [name]: strings and numbers as they are,
 * any other (Serializable) value as its serialized form in Base64. Reads give [default] until a
 * value is written.
 */
class Preference<T>(val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {
        private const val FILE_NAME = "galbedex_preference"

        private val prefs: SharedPreferences by lazy {
            // Opened on first use, so LibKit must have an application by then.
            LibKit.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        }

        /** Removes every stored value. */
        fun clearPreference() {
            // Clears the whole file, every Preference included, not just one key.
            prefs.edit().clear().apply()
        }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = getSharedPreferences(name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = putSharedPreferences(name, value)

    @Suppress("UNCHECKED_CAST")
    private fun getSharedPreferences(name: String, default: T): T = with(prefs) {
        // The stored type follows the default's type. A key written as one type and read as
        // another makes SharedPreferences throw.
        val res: Any? = when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> getString(name, null)?.let { deSerialization<Any>(it) } ?: default
        }
        res as T
    }

    private fun putSharedPreferences(name: String, value: T) = with(prefs.edit()) {
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            // Writing null removes the key, so the next read gives the default again.
            null -> remove(name)
            else -> putString(name, serialize(value))
        }.apply()
    }

    private fun <A> serialize(obj: A): String {
        val bytes = ByteArrayOutputStream()
        // use closes the stream, which flushes its buffer before the bytes are taken.
        ObjectOutputStream(bytes).use { it.writeObject(obj) }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <A> deSerialization(str: String): A? = try {
        // readObject throws for a class changed incompatibly since the value was stored. The catch
        // turns that into null.
        ObjectInputStream(ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP))).use { it.readObject() as A }
    } catch (e: Exception) {
        null
    }
}
