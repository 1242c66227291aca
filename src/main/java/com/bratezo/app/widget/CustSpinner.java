/*
 * Spinner that fills itself from a string array, can show a one-time placeholder in place of a
 * selection, and forwards selections together with the item's text. setContent installs the
 * adapter and setDefaultContent arms the placeholder. The wrapper installed by the custom
 * setOnItemSelectedListener uses up the placeholder on the next selection event and does not
 * forward that event. setSelection calls the same listener again, so choosing the current item
 * still reaches the caller.
 */
package com.bratezo.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.List;

public class CustSpinner extends AppCompatSpinner {
    private List<String> contents;
    /**
     * Placeholder text shown once; it is emptied by the first selection event that displays it.
     */
    private String defaultContent;
    private Context context;

    public CustSpinner(Context context) {
        super(context);
        onCreate(context);
    }

    public CustSpinner(Context context, int mode) {
        super(context, mode);
        onCreate(context);
    }

    public CustSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public CustSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    private void onCreate(Context context) {
        this.context = context;
    }

    /**
     * 设置下拉框内容
     *
     * @param contents 下拉框字符序列
     */
    public void setContent(CharSequence[] contents) {
        // The closed spinner uses the plain item layout and the open list uses a single-choice
        // row.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), android.R.layout.simple_spinner_item, contents);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        this.setAdapter(adapter);
    }

    public void setDefaultContent(String defaultContent) {
        this.defaultContent = defaultContent;
    }


    public void setOnItemSelectedListener(final OnItemSelectedListener onItemSelectedListener) {
        setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // While a placeholder is pending, a selection only relabels the view and the
                // caller is not told; for example, the spinner's first selection of item 0 shows
                // the placeholder instead.
                if (!TextUtils.isEmpty(defaultContent)) {
                    if (view instanceof TextView) {
                        ((TextView) view).setText(defaultContent);
                        defaultContent = "";
                    }
                } else {
                    if (position == 0) {
                        if (view instanceof TextView) {
                            ((TextView) view).setText((CharSequence) parent.getItemAtPosition(0));
                        }
                    }
                    // The item becomes text through String.valueOf, so a null item arrives as
                    // "null".
                    onItemSelectedListener.onItemSelected(parent, view, position, id, String.valueOf(parent.getItemAtPosition(position)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        boolean sameSelected = position == getSelectedItemPosition();
        if (sameSelected) {
            // Calls the registered listener directly, so choosing the position already shown still
            // gives a callback, which the framework alone would not send.
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id, String content);
    }
}
