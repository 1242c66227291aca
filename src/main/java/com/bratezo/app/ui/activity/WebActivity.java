package com.bratezo.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratezo.app.R;
import com.bratezo.app.uibase.BaseActivity;

import app.scan.LayoutResizer;

/**
 * Shows the "url" extra in a WebView, or else the "content" extra as HTML, under the "title" extra.
 */
public class WebActivity extends BaseActivity {

    public static void openWebView(BaseActivity activity, String url, String content, String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("content", content);
        intent.putExtra("title", title);
        activity.startActivity(intent, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The page may take typed input; BaseActivity's full-screen flags stop the window from
        // resizing for the keyboard, so the content is resized here.
        LayoutResizer.attachActivity(this);
        onInit();
    }

    public void onInit() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String content = intent.getStringExtra("content");

        AppCompatTextView mTitle = findViewById(R.id.title);
        mTitle.setText(intent.getStringExtra("title"));

        AppCompatImageView mBack = findViewById(R.id.back_account);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyBack();
            }
        });

        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onKeyBack() {
        onFinishActivity();
    }
}
