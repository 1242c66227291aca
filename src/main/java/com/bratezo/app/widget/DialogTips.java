/*
 * Tip dialog that cannot be cancelled, with a title, a message, an optional image above the
 * message and up to two buttons, all from a custom layout. The constructors store the texts and
 * icon and onCreate applies them. Each button tap hands the dialog plus TYPE_BTN_LEFT or
 * TYPE_BTN_RIGHT to the callback without dismissing.
 */
package com.bratezo.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bratezo.app.R;

public class DialogTips extends AlertDialog {
    public Context context;
    public onClickCallback callback;
    public String title = null;
    public String info = null;
    /**
     * Drawable resource id shown above the message; -1 means no image, and constructors without an
     * icon leave it at -1.
     */
    public int icon = -1;
    public String leftbtn = null;
    public String rightbtn = null;
    public static final int TYPE_BTN_RIGHT = 0;
    public static final int TYPE_BTN_LEFT = 1;

    public DialogTips(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Leaves all texts null, so the layout's own texts show and both buttons keep the visibility
     * the layout gives them.
     */
    public DialogTips(@NonNull Context context, onClickCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    /**
     * args are read in order as title, message, left text and right text. With fewer than two args
     * all stay null, and a button text that is not given stays null. The icon is stored either way.
     */
    public DialogTips(@NonNull Context context, onClickCallback callback, int icon, String... args) {
        super(context);
        this.context = context;
        this.callback = callback;
        if (args != null && args.length > 1) {
            title = args[0];
            info = args[1];
            leftbtn = args.length > 2 ? args[2] : null;
            rightbtn = args.length > 3 ? args[3] : null;
        }
        this.icon = icon;
    }

    public DialogTips(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_tips);
        setCancelable(false);//无法点击取消
        setCanceledOnTouchOutside(false);//点击外面不取消对话框
        TextView dialogTitle = findViewById(R.id.dialog_title);
        // Null or empty texts keep whatever the layout already shows.
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
        }
        TextView dialogInfo = findViewById(R.id.dialog_info);
        if (!TextUtils.isEmpty(info)) {
            dialogInfo.setText(info);
        }
        if (icon != -1) {
            Drawable drawable = getContext().getResources().getDrawable(icon);
            // The bounds are a fixed 302 by 208 pixels, independent of screen density and of the
            // image's own size; setCompoundDrawables needs explicit bounds to draw.
            drawable.setBounds(0, 0, 302, 208);
            // The slots are in the order left, top, right, bottom, so the image sits above the
            // message text.
            dialogInfo.setCompoundDrawables(null, drawable, null, null);
        }

        TextView dialogLeftBtn = findViewById(R.id.dialog_leftbtn);
        // A button is shown only when its text was given; the listener is attached either way.
        if (!TextUtils.isEmpty(leftbtn)) {
            dialogLeftBtn.setText(leftbtn);
            dialogLeftBtn.setVisibility(View.VISIBLE);
        }
        dialogLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Left reports TYPE_BTN_LEFT (1) and right reports TYPE_BTN_RIGHT (0). The
                // callback has to dismiss, because back presses and outside taps are disabled.
                if (callback != null) {
                    callback.onCall(DialogTips.this, TYPE_BTN_LEFT);
                }
            }
        });

        TextView dialogRightBtn = findViewById(R.id.dialog_rightbtn);
        if (!TextUtils.isEmpty(rightbtn)) {
            dialogRightBtn.setText(rightbtn);
            dialogRightBtn.setVisibility(View.VISIBLE);
        }
        dialogRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCall(DialogTips.this, TYPE_BTN_RIGHT);
                }
            }
        });

    }

    public interface onClickCallback {
        void onCall(DialogTips dialog, int which);
    }

    /**
     * Replaces the callback; the listeners read the field on each tap, so this also works after
     * the dialog is shown.
     */
    public void setOnClickCallBack(onClickCallback callback) {
        this.callback = callback;
    }

}
