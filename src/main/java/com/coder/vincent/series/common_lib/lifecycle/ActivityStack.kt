/*
 * Searches a shared list of activities from its last element back toward the first and returns the
 * first one that matches a condition, with a helper for the latest activity that is at least
 * STARTED.
 */
package com.coder.vincent.series.common_lib.lifecycle

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import java.util.LinkedList

/**
 *持有Activity列表，从列表末尾开始按条件查找Activity
 */
object ActivityStack : LifecycleObserver {
    @JvmField
    val activities = LinkedList<Activity>()

    @JvmStatic
    fun findActivity(condition: (Activity) -> Boolean): Activity? {
        // The iterator starts past the last element so previous() walks backward; a match returns
        // from the outer run at once, and when the list is used up currentElement is null, which
        // is returned. Example: for [A, B, C] where A and B match, B is returned.
        return activities.listIterator(activities.size).run {
            var currentElement: Activity?
            while (run {
                    currentElement = if (hasPrevious())
                        previous()
                    else
                        null
                    currentElement
                } != null) {
                currentElement?.takeIf(condition)?.let {
                    currentElement = it
                    return@run currentElement
                }

            }
            currentElement
        }
    }

    @JvmStatic
    fun findCurrentStartedActivity(): Activity? {
        // Activities that are not AppCompatActivity never match, because they have no lifecycle to
        // check.
        return findActivity(condition = {
            (it as? AppCompatActivity)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED)
                ?: false
        })
    }
}
