// Stand-in for NiceSpinner's selection listener (org.angmarch.views), written from the project's callers.
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
