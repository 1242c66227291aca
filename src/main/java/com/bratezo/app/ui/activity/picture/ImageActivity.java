/*
 * Shows one picture, given by the path extra of the starting Intent, together with its modified
 * date, its size and its pixel dimensions, and offers to share it. onCreate sets the layout and
 * calls onInit. onInit fills the info texts through FileScanner, loads the picture into a
 * ZoomImageView with Glide, and loads it a second time as a bitmap to read its width and height.
 * The back arrow goes through onKeyBack to onFinishActivity.
 */
package com.bratezo.app.ui.activity.picture;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bratezo.app.R;
import com.bratezo.app.uibase.BaseActivity;
import com.bratezo.app.widget.ZoomImageView;

import java.io.File;

import app.remote.EventLogger;
import app.scan.FileScanner;
import app.scan.FileShareHelper;

public class ImageActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        onInit();
    }

    public void onInit() {
        AppCompatTextView txt_title = findViewById(R.id.txt_context);
        txt_title.setText("图片预览");
        AppCompatImageView txt_back = findViewById(R.id.txt_back);
        txt_back.setVisibility(View.VISIBLE);
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyBack();
            }
        });

        try {
            // With no path extra this is null, so the File constructor throws a
            // NullPointerException and the catch below skips all remaining setup.
            String path = getIntent().getStringExtra("path");
            File file = new File(path);
            String size = FileScanner.getFormattedSize(this, file);
            String date = FileScanner.formatLastModified(file);
            TextView file_time = findViewById(R.id.file_time);
            file_time.setText(String.format("%s：%s", "日期", date));
            TextView file_size = findViewById(R.id.file_size);
            file_size.setText(String.format("%s：%s", "大小", size));
            // Filled later by the bitmap callback, once the picture's dimensions are known.
            TextView file_longtime = findViewById(R.id.file_longtime);

            ZoomImageView imgBitmap = findViewById(R.id.img_bitmap);

            // A GIF is shown animated, any other picture as it is, with both source and transformed
            // data cached on disk.
            Glide.with(this).asDrawable().diskCacheStrategy(DiskCacheStrategy.ALL).load(path).into(imgBitmap);
            // Load the bitmap separately to read its dimensions
            Glide.with(this).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    // A 1080 by 1920 bitmap gives the label followed by 1080 x 1920.
                    file_longtime.setText(String.format("%s：%d x %d", "尺寸", width, height));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
            AppCompatTextView txt_share = findViewById(R.id.txt_contribute);
            txt_share.setText("分享");
            Drawable drawable = getResources().getDrawable(R.drawable.files_share);
            // setCompoundDrawables draws the drawable at its own bounds, so they are set to 60 by
            // 60 pixels first.
            drawable.setBounds(0, 0, 60, 60);
            txt_share.setCompoundDrawables(drawable, null, null, null);
            txt_share.setVisibility(View.VISIBLE);
            txt_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the same File built from the path, offered as any image type.
                    FileShareHelper.shareFile(file, "image/*", ImageActivity.this);
                    EventLogger.logEvent(ImageActivity.this, "hf_fenxiang", "图片分享");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onKeyBack() {
        onFinishActivity();
    }
}
