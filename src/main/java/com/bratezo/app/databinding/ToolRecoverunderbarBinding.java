/*
 * View binding exposing a LinearLayoutCompat root through getRoot, read straight from the public
 * rootView field, null until assigned.
 */
package com.bratezo.app.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class ToolRecoverunderbarBinding implements ViewBinding {
  @NonNull
  public LinearLayoutCompat rootView;

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
