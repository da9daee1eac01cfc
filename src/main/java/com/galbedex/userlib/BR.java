package com.galbedex.userlib;

/**
 * Ids of the data-binding variables that the userlib layouts declare, as the data-binding compiler
 * numbers them (0 is "all", then the names in order).
 */
public class BR {
  /**
   * Id 0 stands for every variable: notifying it refreshes all bindings.
   */
  public static final int _all = 0;

  public static final int click = 1;

  public static final int viewModel = 2;
}
