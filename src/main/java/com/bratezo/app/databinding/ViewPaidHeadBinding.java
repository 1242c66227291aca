/*
 * View binding returning its LinearLayout root from the public rootView field; getRoot yields null
 * until it is assigned.
 */
package com.bratezo.app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewPaidHeadBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
