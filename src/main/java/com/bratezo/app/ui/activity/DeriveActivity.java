/*
 * Confirmation screen shown after a file export. It displays a fixed saved-to message followed by
 * the path from the content extra. Both the back arrow and the confirm button close the screen
 * through onKeyBack.
 */
package com.bratezo.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratezo.app.R;
import com.bratezo.app.uibase.BaseActivity;

public class DeriveActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_derive);
        onInit();
    }

    public void onInit() {

        AppCompatTextView mTitle=findViewById(R.id.title);
        mTitle.setText("文件导出");

        AppCompatImageView mBack=findViewById(R.id.back_account);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyBack();
            }
        });

        // With no content extra, path is null, and string concatenation then appends the text
        // "null" after the message.
        String path=getIntent().getStringExtra("content");
        TextView mContent =findViewById(R.id.text_content);
        mContent.setText("已保存至路径下,\n您可以在手机文件管理器目录中查找。\n"+path);

        // The confirm button uses the same exit path as the back arrow, so any change to closing
        // behaviour belongs in onKeyBack.
        TextView mEnter=findViewById(R.id.btn_enter);
        mEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyBack();
            }
        });

    }

    @Override
    public void onKeyBack() {
        onFinishActivity();
    }
}
