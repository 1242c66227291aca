/*
 * Detail screen that sets a fixed title and shows a back arrow. The arrow closes the screen
 * through onKeyBack, which calls the base class's onFinishActivity.
 */
package com.bratezo.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratezo.app.R;
import com.bratezo.app.uibase.BaseActivity;

public class HelpActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        onInit();
    }

    public void onInit() {

       String content=getIntent().getStringExtra("content");

       AppCompatTextView mTitle=findViewById(R.id.title);
       mTitle.setText("详情信息");

       AppCompatImageView mBack=findViewById(R.id.back_account);
       mBack.setVisibility(View.VISIBLE);
       mBack.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               onKeyBack();
           }
       });

    }

    /**
     * The toolbar arrow routes here, so changing how this screen closes only needs this method.
     */
    @Override
    public void onKeyBack() {
        onFinishActivity();
    }
}
