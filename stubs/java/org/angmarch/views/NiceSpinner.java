// Stand-in for NiceSpinner (org.angmarch.views), written from the project's callers: shows the
// chosen item, offers the list in a dialog on a tap and reports the choice.
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

public class NiceSpinner extends AppCompatTextView {
    private List<?> items;
    private OnSpinnerItemSelectedListener listener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
    }

    public <T> void attachDataSource(List<T> list) {
        items = list;
        setText(list.isEmpty() ? "" : String.valueOf(list.get(0)));
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.listener = listener;
    }

    private void showList() {
        if (items == null || items.isEmpty()) {
            return;
        }
        CharSequence[] texts = new CharSequence[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        // The list opens in an AlertDialog in this stub, whereas the library's NiceSpinner drops
        // it down in a popup under the view.
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setItems(texts, null).create();
        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                setText(String.valueOf(items.get(position)));
                if (listener != null) {
                    listener.onItemSelected(NiceSpinner.this, view, position, id);
                }
            }
        });
        dialog.show();
    }
}
