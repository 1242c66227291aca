/*
 * Generic text screen. The title and body come from the title and content extras of the launching
 * intent, and the back arrow closes the screen through onKeyBack.
 */
package com.bratezo.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratezo.app.R;
import com.bratezo.app.uibase.BaseActivity;

public class ServiceActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        onInit();
    }

    public void onInit() {

        Intent intent=getIntent();

        String content =intent.getStringExtra("content");
        // If either extra is absent, getStringExtra returns null, and setText(null) leaves that
        // view empty.
        String tagName =intent.getStringExtra("title");

        AppCompatTextView mTitle=findViewById(R.id.title);
        mTitle.setText(tagName);

        AppCompatImageView mBack=findViewById(R.id.back_account);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyBack();
            }
        });

       AppCompatTextView mShow=findViewById(R.id.text_content);
       mShow.setText(content);
    }


    @Override
    public void onKeyBack() {
        onFinishActivity();
    }
}
