package com.galbedex.tower.basekit.utils.common

import android.util.Log
import com.google.gson.Gson

/**
 * JSON to and from the objects the app keeps in its preferences (RTK base positions, base-station
 * settings, push command payloads).
 */
object GsonUtils {
    private val gson = Gson()

    /** The object as JSON, or null if it cannot be written. */
    fun object2Json(obj: Any?): String? {
        return try {
            // A null object gives the text "null", not a null result.
            gson.toJson(obj)
        } catch (e: Exception) {
            null
        }
    }

    /** The JSON read as an instance of clazz; null for empty or malformed text (logged under the caller's tag). */
    fun covertTypeResultByInterface(json: String?, clazz: Class<*>, tag: String?): Any? {
        if (json.isNullOrEmpty()) return null
        return try {
            // Both malformed text and a type mismatch throw here and end as null.
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            Log.e(tag ?: "GsonUtils", "json to " + clazz.simpleName + " failed: " + e.message)
            null
        }
    }
}
