/*
 * Plays the audio file named by the "path" intent extra on a loop, shows its date, size and
 * duration, and offers a share button. Everything is set up inside one try block in onInit, so a
 * missing path or a file the player cannot open skips the rest of the setup.
 */
package com.bratezo.app.ui.activity.music;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.remote.EventLogger;
import app.scan.FileScanner;
import app.scan.FileShareHelper;
import com.bratezo.app.R;
import com.bratezo.app.uibase.BaseActivity;

import java.io.File;

/**
 * 音乐播放
 */
public class PlayMusicActivity extends BaseActivity {
    public MediaPlayer mediaPlayer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_preview);

        onInit();
    }

    @Override
    public void onDestroy() {
        // Stops only a playing player but always releases it, then clears the field so a second
        // call does nothing.
        super.onDestroy();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void onInit() {
        AppCompatTextView txt_title = findViewById(R.id.txt_title);
        txt_title.setText("音乐试听");
        AppCompatImageView mIV_title_back = findViewById(R.id.iv_title_back);
        mIV_title_back.setVisibility(View.VISIBLE);
        mIV_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyBack();
            }
        });

        try {
            // A missing extra gives null, and new File(null) throws a NullPointerException, which
            // the catch below only logs.
            String path = getIntent().getStringExtra("path");

            final File file = new File(path);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(true);
            // prepare() blocks until the player is ready. That is what lets getDuration() further
            // down return the real length.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });

            final AppCompatTextView txt_title_two = findViewById(R.id.txt_title_two);
            txt_title_two.setText("分享");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_share);
            // setCompoundDrawables draws using the drawable's own bounds, so without this 60×60
            // box the icon would not appear.
            drawable.setBounds(0, 0, 60, 60);
            txt_title_two.setCompoundDrawables(drawable, null, null, null);
            txt_title_two.setVisibility(View.VISIBLE);
            txt_title_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileShareHelper.shareFile(file, "audio/*", PlayMusicActivity.this);
                    EventLogger.logEvent(PlayMusicActivity.this, "hf_fenxiang", "音乐分享");
                }
            });

            String duration = FileScanner.formatDuration(mediaPlayer.getDuration());
            String fileSize = FileScanner.getFormattedSize(this, file);
            String lastModified = FileScanner.formatLastModified(file);
            TextView txt_music_data = findViewById(R.id.txt_music_data);
            txt_music_data.setText(String.format("%s：%s", "日期", lastModified));

            TextView txt_music_size = findViewById(R.id.txt_music_size);
            txt_music_size.setText(String.format("%s：%s", "大小", fileSize));

            TextView txt_music_time = findViewById(R.id.txt_music_time);
            txt_music_time.setText(String.format("%s：%s", "时长", duration));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onKeyBack() {
        onFinishActivity();
    }
}
