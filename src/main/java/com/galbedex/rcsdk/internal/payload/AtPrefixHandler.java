/*
 * Accepts as a reply any text that contains "AT+", ignoring letter case.
 */
package com.galbedex.rcsdk.internal.payload;

import com.galbedex.rcsdk.async.AsyncRequestHandler2;

import kotlin.text.StringsKt;

public final class AtPrefixHandler implements AsyncRequestHandler2.Predicate2<String> {
    @Override
    public boolean onHandle(String data) {
        return StringsKt.contains(data, "AT+", true);
    }
}
