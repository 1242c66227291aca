/*
 * Progress dialog that cannot be cancelled, built from a custom layout. onCreate inflates the
 * layout and binds the progress bar and two text views, and setProgressBar and setTextLoad update
 * those texts afterwards. Back presses and outside taps do nothing; only the cancel view closes
 * it, after calling the optional callback.
 */
package com.bratezo.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;

import com.bratezo.app.R;

public class DialogLoad extends AlertDialog {
    /**
     * The view fields stay null until onCreate runs, which happens on the first show.
     */
    public View view = null;
    public TextView txt_load = null;
    public TextView txt_progress = null;
    public Context context;
    public onClickCallback callback;
    public ContentLoadingProgressBar progressBar;

    public DialogLoad(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface onClickCallback {
        void onCall();
    }

    /**
     * Only this constructor stores context and the callback.
     */
    public DialogLoad(@NonNull Context context, onClickCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    public DialogLoad(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loadview, null);
        this.setContentView(view);
        //去除背景圆角阴影
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar = view.findViewById(R.id.load_progress);
        txt_load = view.findViewById(R.id.text_load);
        txt_progress = view.findViewById(R.id.text_progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Looked up through the dialog after setContentView, so it resolves inside the inflated
        // layout.
        TextView txt_cancel = findViewById(R.id.cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback is null for every constructor except the one that takes a callback,
                // unless setOnClickCallBack was called, hence the check.
                if (callback != null) {
                    callback.onCall();
                }
                dismiss();
            }
        });
    }


    /**
     * Replaces any callback; the new one takes effect on the next cancel click, because the
     * listener reads the field at that time.
     */
    public void setOnClickCallBack(onClickCallback callback) {
        this.callback = callback;
    }


    public void setProgressBar(String progress) {
        // Appends a percent sign, so "42" shows as "42%". Nothing is shown before onCreate, because
        // txt_progress is still null.
        progress = progress + "%";
        if (txt_progress != null) txt_progress.setText(progress);
    }

    public void setTextLoad(int count) {
        // The message is a fixed prefix, then the count, then a fixed suffix; for example, count
        // 12 puts "12" between them. The call is ignored before onCreate.
        StringBuffer buffer = new StringBuffer();
        buffer.append("已经扫描").append(count).append("个文件");
        if (txt_load != null) txt_load.setText(buffer.toString());
    }
}
