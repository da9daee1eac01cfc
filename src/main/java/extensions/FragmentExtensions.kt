package extensions

import androidx.fragment.app.Fragment

/** True when the fragment can no longer touch its views: not added, detached, or its activity finishing or gone. */
fun Fragment.isFragmentUnavailable(): Boolean {
    val host = activity
    // isFinishing alone misses an activity destroyed without finishing, e.g. on rotation.
    return !isAdded || isDetached || host == null || host.isFinishing || host.isDestroyed
}
