/*
 * Base for fragments that inflate a layout, build their views, and fetch data only once the
 * fragment is both visible and initialised. onCreateView sets mContext and mView, marks the view
 * ready, calls initView, then attempts a forced load. setUserVisibleHint records visibility and
 * attempts another forced load. Subclasses can rely on mView and mContext only from onCreateView
 * onward.
 */
package com.bratezo.app.uibase;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bratezo.app.R;

public abstract class BaseFragement extends Fragment {

	private ProgressDialog mProgressDialog;

	public View mView;

	public Context mContext;

	//标识fragment视图已经初始化完毕
	public boolean isViewInitiated;
	//标识fragment是否已经可见
	public boolean isVisibleToUser;
	//标识fragment数据请求
	public boolean isDataRequested;

	public abstract int getLayoutId();

	public abstract void initView();

	public abstract void getDataFromServer();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mContext = getContext();
		// Inflated with no parent, so the root view's own layout params from the XML are not
		// applied.
		mView = inflater.inflate(getLayoutId(), null);

		isViewInitiated = true;
		initView();

		//准备请求数据
		prepareGetData();
		return mView;
	}

	private boolean prepareGetData() {
		// Always forces, so every call from onCreateView or setUserVisibleHint reloads whenever
		// the view is ready and visible.
		return prepareGetData(true);
	}

	public boolean prepareGetData(boolean forceUpdate) {
		// With the view ready and visible, forceUpdate true loads again even after an earlier
		// request; false loads only the first time.
		if (isVisibleToUser && isViewInitiated && (!isDataRequested || forceUpdate)) {
			getDataFromServer();
			isDataRequested = true;
			return true;
		}
		return false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Called before the view exists, isViewInitiated is still false, so the load waits until
		// onCreateView runs.
		this.isVisibleToUser = isVisibleToUser;
		prepareGetData();
	}

	public void onStartActivity(Intent intent, boolean isFinish, long delay) {

		// The host must be a BaseActivity, or the cast throws.
		BaseActivity activity = (BaseActivity) getActivity();
		activity.startActivity(intent, isFinish, delay);
	}

	public void onToast(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
	}

	public void showProgressDialog() {

		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext, R.style.ProgressStyle);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(true);
		}
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		mProgressDialog.setMessage("加载中...");
		mProgressDialog.show();
	}

	public void hideProgressDialog(int delay) {

		// Only dismisses if showProgressDialog has created the dialog before.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}

			}
		}, delay);
	}
}
