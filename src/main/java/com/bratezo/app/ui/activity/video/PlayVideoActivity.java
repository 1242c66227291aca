/*
 * Plays one video file in a loop and shows its duration, last-modified date and size, with a share
 * button. onInit sets up the title bar, the VideoView listeners, the metadata labels and the share
 * action, all from the "path" extra. The same File object feeds sharing and the size and date
 * labels. onDestroy stops playback and drops the view reference.
 */
package com.bratezo.app.ui.activity.video;

import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratezo.app.R;
import com.bratezo.app.uibase.BaseActivity;

import java.io.File;

import app.remote.EventLogger;
import app.scan.FileScanner;
import app.scan.FileShareHelper;

/**
 * 视频播放
 * 
 *
 */
public class PlayVideoActivity extends BaseActivity {
	
	public VideoView play_video = null;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_play_video);
		
		onInit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a view that is still playing is stopped and cleared here; otherwise the reference
		// is kept.
		if (this.play_video != null && this.play_video.isPlaying()) {
			this.play_video.resume();
			this.play_video.stopPlayback();
			this.play_video = null;
		}
	}

	public void onInit() {
		AppCompatTextView txtview = findViewById(R.id.txt_title);
		txtview.setText("视频预览");

		AppCompatImageView img_back = findViewById(R.id.img_menu_left);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onKeyBack();
			}
		});

		// The "path" extra is required: without it path is null and new File(null) throws.
		String path = getIntent().getStringExtra("path");
		final File file = new File(path);

		TextView txt_length = findViewById(R.id.txt_length);
		play_video = findViewById(R.id.play_video);
		play_video.setVideoPath(path);
		// Playback starts as soon as the player is prepared, with no user action.
		play_video.setOnPreparedListener(MediaPlayer::start);
		// After the first pass ends, looping is switched on and playback restarts, so the video
		// repeats from then on.
		play_video.setOnCompletionListener(mp -> {
			mp.setLooping(true);
			mp.start();
		});

		// A file the retriever cannot read leaves the length empty; the player's error listener
		// below then shows the toast.
		try {
			MediaMetadataRetriever metaRet = new MediaMetadataRetriever();
			metaRet.setDataSource(path);
			// The duration metadata is a millisecond count as text; if it is missing, parseLong
			// throws and the catch below absorbs it.
			txt_length.setText(String.format("%s：%s", "时长", FileScanner.formatDuration(Long.parseLong(metaRet.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)))));
			metaRet.release();
		} catch (Exception e) {
			e.printStackTrace();
		}

		AppCompatTextView btn_share = findViewById(R.id.btn_save);
		btn_share.setText("分享");
		Drawable imgDrawable = getResources().getDrawable(R.drawable.icon_share_48dp);
		// setCompoundDrawables draws nothing unless bounds are set, so the icon is fixed at 60 by
		// 60 pixels.
		imgDrawable.setBounds(0, 0, 60, 60);
		btn_share.setCompoundDrawables(imgDrawable, null, null, null);
		btn_share.setVisibility(View.VISIBLE);
		btn_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String mime_type = "video/*";
				FileShareHelper.shareFile(file, mime_type, PlayVideoActivity.this);

				EventLogger.logEvent(PlayVideoActivity.this, "hf_fenxiang", "视频分享");
			}
		});

		// Returning true marks the error as handled, so VideoView shows no dialog of its own and
		// the completion listener is not called.
		play_video.setOnErrorListener((mp, what, extra) -> {
			Toast.makeText(PlayVideoActivity.this,"节目无法播放",Toast.LENGTH_LONG).show();
			return true;
		});

		String file_size = FileScanner.getFormattedSize(this, file);
		String file_date = FileScanner.formatLastModified(file);

		TextView txt_date = findViewById(R.id.txt_date);
		txt_date.setText(String.format("%s：%s", "日期", file_date));

		TextView txt_size = findViewById(R.id.txt_size);
		txt_size.setText(String.format("%s：%s", "大小", file_size));
	}
	
	@Override
	public void onKeyBack() {
		onFinishActivity();
	}

}
