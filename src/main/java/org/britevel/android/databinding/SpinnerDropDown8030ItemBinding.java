/*
 * Implements ViewBinding with no fields or factory methods; getRoot returns null.
 */
package org.britevel.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SpinnerDropDown8030ItemBinding implements ViewBinding {

  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
