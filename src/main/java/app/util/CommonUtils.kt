/*
 * Static helpers that Java can call: string and builder concatenation, point collection, hashing,
 * inflating, regex search and error reporting. Each helper does one step, and they share no state.
 */
package app.util

import android.graphics.PointF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.error.InvalidArgumentExecption

import java.util.ArrayList

import kotlin.jvm.internal.Intrinsics

object CommonUtils {
    @JvmStatic
    fun addPointsAndSum(
        x1: Float, y1: Float, points: ArrayList<in PointF>, x2: Float, y2: Float, first: Float, second: Float
    ): Float {
        // The two points are added in order, and the returned sum of first and second does not
        // depend on them.
        points.add(PointF(x1, y1))
        points.add(PointF(x2, y2))
        return first + second
    }

    @JvmStatic
    fun hashWithOffset(text: String, offset: Int, factor: Int): Int {
        // For example, text "a" (hash 97) with offset 3 and factor 2 gives 200; large results wrap
        // around Int.
        return (text.hashCode() + offset) * factor
    }

    @JvmStatic
    fun inflate(parent: ViewGroup?, paramName: String, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean): View {
        // fails with the caller's parameter name when the parent is missing
        Intrinsics.checkNotNullParameter(parent, paramName)
        return LayoutInflater.from(parent!!.context).inflate(layoutId, root, attachToRoot)
    }

    @JvmStatic
    fun findMatch(pattern: String, input: String, startIndex: Int, mask: Int, marker: Any?): MatchResult? {
        // With mask 2 the search starts at index 0 and startIndex is ignored; with mask 0 it
        // starts at startIndex.
        val regex = Regex(pattern)
        // bit 2 of the mask means the start index was left at its default
        return if ((mask and 2) != 0) regex.find(input) else regex.find(input, startIndex)
    }

    @JvmStatic
    fun concat(prefix: String, number: Int, suffix: String): String {
        return prefix + number + suffix
    }

    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, number: Int, suffix: Char): String {
        // The builder is changed in place, and its full text is returned, including anything it
        // held before.
        builder.append(number)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun newBuilder(first: String, firstNumber: Int, second: String, secondNumber: Int, third: String): StringBuilder {
        return StringBuilder().append(first).append(firstNumber).append(second).append(secondNumber).append(third)
    }

    @JvmStatic
    fun failWithInvalidArgument(message: String, callback: CompletionCallback) {
        // The message is wrapped in an InvalidArgumentExecption and delivered as the callback's
        // result.
        callback.onResult(InvalidArgumentExecption(message))
    }

    @JvmStatic
    fun logThrowable(message: String, e: Throwable, tag: String) {
        // The throwable's string form is appended straight to the message, with no separator.
        cn.jiguang.w.f.i(tag, message + e)
    }

    @JvmStatic
    fun appendParts(builder: StringBuilder, first: String, separator: Char, second: String) {
        // first, separator and second are appended to the caller's builder, and nothing is
        // returned.
        builder.append(first)
        builder.append(separator)
        builder.append(second)
    }
}
