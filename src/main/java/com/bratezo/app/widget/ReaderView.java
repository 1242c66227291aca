/*
 * Frame layout that hosts one TbsReaderView to display a local document. displayFile checks the
 * file and prepares a temp directory under the app's external files directory. It then asks the
 * reader to preOpen by file extension and opens the file only when that succeeds. onStop and
 * onStopDisplay pass a stop to the reader when the host stops.
 */
package com.bratezo.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

import app.scan.CommonLog;

public class ReaderView extends FrameLayout implements TbsReaderView.ReaderCallback {
    private final String TAG = this.getClass().getSimpleName();
    private TbsReaderView mTbsReaderView;

    public ReaderView(@NonNull Context context) {
        this(context, null);
    }

    public ReaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 获取文件类型
     *
     * @param mPath：文件路径
     * @return 文件类型
     */
    private String getFileType(String mPath) {
        // Returns the text after the last dot, or "" for an empty path or a path with no dot; for
        // example, "/docs/report.pdf" gives "pdf" and "a.tar.gz" gives "gz".
        String mType = "";
        if (TextUtils.isEmpty(mPath)) {
            CommonLog.logDebugWithTag(TAG, "路径无效---->null");
            return mType;
        } else {
            CommonLog.logDebugWithTag(TAG, "路径:" + mPath);
        }
        int i = mPath.lastIndexOf('.');
        if (i > -1) {
            mType = mPath.substring(i + 1);
            CommonLog.logDebugWithTag(TAG, "文件类型------>" + mType);
        } else {
            CommonLog.logDebugWithTag(TAG, "i <= -1");
        }
        return mType;
    }

    private TbsReaderView getTbsReaderView(Context context) {
        return new TbsReaderView(context, this);
    }

    private void init() {
        //获取TbsReaderView对象
        mTbsReaderView = new TbsReaderView(getContext(), this);
        addView(mTbsReaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void displayFile(File mFile) {
        if (mFile == null || TextUtils.isEmpty(mFile.toString())) {
            CommonLog.logError("文件路径无效！");
            return;
        }

        // The root of the app's external files directory serves as the reader's temp path; it is
        // created if it is missing.
        String bsReaderTemp = getContext().getExternalFilesDir("").getAbsolutePath();
        //创建临时文件夹
        File bsReaderTempPath = new File(bsReaderTemp);
        if (!bsReaderTempPath.exists()) {
            bsReaderTempPath.mkdirs();
        }
        Bundle data = new Bundle();
        CommonLog.logDebug(mFile.toString());
        data.putString("filePath", mFile.toString());
        data.putString("tempPath", bsReaderTemp);
        if (mTbsReaderView == null) {
            mTbsReaderView = getTbsReaderView(getContext());
        }
        // openFile is called only when preOpen accepts the extension; otherwise the call ends
        // without any message.
        boolean result = mTbsReaderView.preOpen(getFileType(mFile.toString()), false);
        if (result) {
            mTbsReaderView.openFile(data);
        }
    }

    @Override
    public void onCallBackAction(Integer messageId, Object execId, Object obj) {
        // Reader events are only logged by id; nothing reacts to them.
        CommonLog.logError("****************************************************" + messageId);
    }

    /**
     * onStop and onStopDisplay both only forward to the reader's onStop.
     */
    public void onStop() {
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }

    public void onStopDisplay() {
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }
}
