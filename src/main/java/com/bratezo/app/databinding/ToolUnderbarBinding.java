/*
 * View binding whose getRoot returns the RelativeLayout held in public rootView, which is null
 * until something assigns it.
 */
package com.bratezo.app.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ToolUnderbarBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
