package org.britevel.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for the short drone parameter selection list item layout; getRoot is its only
 * member.
 */
public final class RyLayoutItemSelectSetShortDroneParameterBinding implements ViewBinding {

  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
