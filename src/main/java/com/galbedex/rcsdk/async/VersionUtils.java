/*
 * Reads the integer before the first space of a version string.
 */
package com.galbedex.rcsdk.async;

import java.util.List;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class VersionUtils {

  public static final VersionUtils INSTANCE = new VersionUtils();

  /**
   * Null, empty or non-numeric leading text returns 0, so "12 beta" gives 12 and "v12" gives 0.
   */
  public final int parseLeadingInt(String version) {
    int result = 0;

    try {
      Intrinsics.checkNotNull(version);
      String[] delimiters = new String[]{" "};
      List<?> parts = StringsKt.split(version, delimiters, false, 0);
      String first = (String) parts.get(0);
      result = Integer.parseInt(first);
    } catch (Exception e) {
    }

    return result;
  }

}
