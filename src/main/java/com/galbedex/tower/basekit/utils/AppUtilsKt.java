/*
 * Returns true as soon as the receiver equals one of the varargs, checked in order; no match or no
 * items gives false.
 */
package com.galbedex.tower.basekit.utils;

import kotlin.jvm.internal.Intrinsics;

public final class AppUtilsKt {

    public static final boolean equalsAny(final String str, final String... items) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(items, "items");

        for (final String item : items) {
            if (str.equals(item)) {
                return true;
            }
        }

        return false;
    }
}
