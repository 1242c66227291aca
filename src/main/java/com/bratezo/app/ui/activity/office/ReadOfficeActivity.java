/*
 * Shows one document file in the reader. The launching intent's "path" extra names the file, and
 * onInit hands that file to the ReaderView. The back arrow and the back key both finish the
 * activity. The reader is stopped when the activity is destroyed.
 */
package com.bratezo.app.ui.activity.office;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratezo.app.R;
import com.bratezo.app.uibase.BaseActivity;
import com.bratezo.app.widget.ReaderView;

import java.io.File;

/**
 * 文档预览
 */
public class ReadOfficeActivity extends BaseActivity {
    /**
     * Set in onInit. onDestroy calls onStop on it, so onInit must have run before the activity is
     * destroyed.
     */
    public ReaderView readerView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_office);

        onInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        readerView.onStop();
    }

    public void onInit() {
        AppCompatTextView txt_title = findViewById(R.id.txt_title);
        txt_title.setText("文档预览");
        AppCompatImageView mIV_title_back = findViewById(R.id.iv_title_back);
        mIV_title_back.setVisibility(View.VISIBLE);
        mIV_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyBack();
            }
        });

        readerView = findViewById(R.id.reader_view);
        // The intent must carry a "path" extra. Without it getStringExtra returns null, and new
        // File throws NullPointerException on a null path.
        readerView.displayFile(new File(getIntent().getStringExtra("path")));
    }

    @Override
    public void onKeyBack() {
        onFinishActivity();
    }
}
