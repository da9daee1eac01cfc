/*
 * Contract for connection identifiers: a required main key and an optional sub key.
 */
package com.galbedex.rcsdk.transport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface CommKey {

    @Nullable
    String getSubKey();

    @NonNull
    String getKey();

}
