/*
 * Tip dialog that cannot be cancelled, with a title, a message and one optional right button, all
 * from a custom layout. The varargs constructor supplies the texts and onCreate applies them. A
 * tap on the right button reports TYPE_BTN_RIGHT, together with the dialog, to the callback, which
 * decides whether to dismiss.
 */
package com.bratezo.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bratezo.app.R;

public class DialogPrivate extends AlertDialog {
    public Context context;
    public onClickCallback callback;
    public String title = null;
    public String info = null;
    public String leftbtn = null;
    public String rightbtn = null;
    public static final int TYPE_BTN_RIGHT = 0;
    public static final int TYPE_BTN_LEFT = 1;

    /**
     * args are read in order as title, message and right-button text. With fewer than two args all
     * three stay null, and with two the button text stays null.
     */
    public DialogPrivate(@NonNull Context context, onClickCallback callback, String... args) {
        super(context);
        this.context = context;
        this.callback = callback;
        if (args != null && args.length > 1) {
            title = args[0];
            info = args[1];
            rightbtn = args.length > 2 ? args[2] : null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_private_tips);
        setCancelable(false);//无法点击取消
        setCanceledOnTouchOutside(false);//点击外面不取消对话框
        TextView dialogTitle = findViewById(R.id.dialog_title);
        // Null or empty texts leave whatever the layout defines in place.
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
        }
        TextView dialogInfo = findViewById(R.id.dialog_info);
        if (!TextUtils.isEmpty(info)) {
            dialogInfo.setText(info);
        }
        TextView dialogRightBtn = findViewById(R.id.dialog_rightbtn);
        // The button is made visible only when it has text; the listener is attached either way.
        if (!TextUtils.isEmpty(rightbtn)) {
            dialogRightBtn.setText(rightbtn);
            dialogRightBtn.setVisibility(View.VISIBLE);
        }
        dialogRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; because cancelling is disabled, the callback
                // has to close it.
                if (callback != null) {
                    callback.onCall(DialogPrivate.this, TYPE_BTN_RIGHT);
                }
            }
        });

    }

    /**
     * which is TYPE_BTN_RIGHT (0) here; this class never sends TYPE_BTN_LEFT.
     */
    public interface onClickCallback {
        void onCall(DialogPrivate dialog, int which);
    }

    /**
     * Swaps the callback; the click listener reads the field on each tap.
     */
    public void setOnClickCallBack(onClickCallback callback) {
        this.callback = callback;
    }

}
