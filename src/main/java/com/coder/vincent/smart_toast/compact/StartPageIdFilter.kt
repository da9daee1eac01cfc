/*
 * Accepts an activity only when its intent carries a non-blank startPageId string extra.
 */
package com.coder.vincent.smart_toast.compact

import android.app.Activity

internal object StartPageIdFilter : (Activity) -> Boolean {
    override fun invoke(activity: Activity): Boolean {
        val startPageId = activity.intent?.getStringExtra("startPageId")?.takeUnless { it.isBlank() }

        return startPageId != null
    }
}
