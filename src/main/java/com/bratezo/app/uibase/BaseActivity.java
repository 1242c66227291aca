/*
 * Base for the app's activities: it sets up the status bar before the window content is created,
 * routes back presses to the subclass's onKeyBack, and offers helpers. These start activities with
 * fade animations, optionally delayed or finishing the current one, share an image URI, swap
 * fragments with a slide animation, and show or hide one reusable progress dialog.
 */
package com.bratezo.app.uibase;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bratezo.app.R;
import com.umeng.analytics.MobclickAgent;

import callback.LoadCallback;

public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * Called from both onBackPressed and onKeyDown when the back key is seen.
	 */
	public abstract void onKeyBack();

	private ProgressDialog mProgressDialog;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		onKeyBack();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// On API 21 and up the content is laid out under a transparent status bar drawn with dark
		// icons; older versions fall back to the translucent status flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			//取消状态栏透明
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//添加Flag把状态栏设为可绘制模式
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			//设置状态栏背景色 透明
			window.setStatusBarColor(Color.TRANSPARENT);

		} else {
			//设置状态栏透明
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		super.onCreate(savedInstanceState);

		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		// Replaces the process-wide VM policy with the one built from this fresh builder.
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
	}

	public void onFinishActivity() {
		// Reports the process kill to the analytics SDK before finishing, then fades out.
		MobclickAgent.onKillProcess(this);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	public void openShareActivity(String url) {

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		// The string is parsed as given; the receiver is granted read and write access to that
		// URI.
		Uri uri = Uri.parse(url);
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.setType("image/*");
		startActivity(shareIntent);
	}

	public void startActivity(final Intent intent, final boolean isFinish) {
		// The new activity is started first, so with isFinish true this one finishes only after
		// the start request.
		ContextCompat.startActivity(this, intent, ActivityOptionsCompat.makeCustomAnimation(getApplicationContext(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle());
		if (isFinish) {
			finish();
		}
	}

	public void startActivity(final Intent intent, final boolean isFinish, long delay) {

		// new Handler() binds to the calling thread's looper, so this must be called from a thread
		// that has one, normally the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(intent, isFinish);
			}
		}, delay);
	}

	public void onToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void replaceFragment(int containerViewId, Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		transaction.replace(containerViewId, fragment);
		// commit runs asynchronously and throws if called after the activity has saved its state.
		transaction.commit();
	}

	public void showProgressDialog(String msg) {

		// Created once and reused; if it is already showing it is dismissed and shown again with
		// the new message.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this, R.style.ProgressStyle);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(true);
		}
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	/**
	 * After delay milliseconds the dialog is dismissed and the callback gets code 0 and a null
	 * message; if the dialog was never created, the callback is not called.
	 */
	public void hideProgressDialog(int delay, final LoadCallback callback) {

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					if(callback != null){

						callback.onLoad(0 , null);
					}
				}

			}
		}, delay);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//监听到返回按钮点击事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onKeyBack();
		}
		// Returning false leaves the key event unconsumed.
		return false;
	}
}
