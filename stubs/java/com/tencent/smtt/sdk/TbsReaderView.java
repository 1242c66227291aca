// Stand-in for the X5 kernel's document reader view (TbsReaderView), written from ReaderView's calls.
// Plain: it accepts every file type and shows the opened file's name instead of rendering it.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class TbsReaderView extends FrameLayout {
    public interface ReaderCallback {
        void onCallBackAction(Integer messageId, Object execId, Object obj);
    }

    public ReaderCallback callback;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    public boolean preOpen(String fileType, boolean arg1) {
        return true;
    }

    /**
     * Reads "filePath" from the bundle.
     */
    public void openFile(Bundle data) {
        removeAllViews();
        TextView name = new TextView(getContext());
        name.setGravity(Gravity.CENTER);
        name.setText(new File(data.getString("filePath")).getName());
        addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Closes the opened file.
     */
    public void onStop() {
        removeAllViews();
    }
}
