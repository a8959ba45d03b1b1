/*
 * Splash screen that starts AppInitLoader configuration, waits one second, then opens MainActivity
 * when UserUtil returns a user and LoginActivity otherwise, finishing itself in both cases.
 */
package com.ixdevex.wallet.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.ixdevex.wallet.R;
import com.ixdevex.wallet.frame.common.UserUtil;
import com.ixdevex.wallet.http.AppInitLoader;
import com.ixdevex.wallet.ui.login.LoginActivity;
import com.ixdevex.wallet.ui.main.MainActivity;

public class SplashActivity extends BaseActivity {
	/**
	 * MSG
	 */
	private static final int MSG_HOME = 0x101;

	/**
	 * DELAY
	 */
	private static final long DELAY = 1000;

	/**
	 * This private mHandler hides BaseActivity's field of the same name; the inherited progress
	 * methods still post to the base handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HOME:
				handleHomeSwitch();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// BaseActivity.onCreate reads these three fields, so they must be set before the super
		// call.
		activity = this;
		layoutId = R.layout.activity_splash;
		isTransparentBar = true;
		super.onCreate(savedInstanceState);
		initView();
		AppInitLoader.getInstance(SplashActivity.this).config(activity);
	}

	/**
	 * 延时后跳转
	 */
	private void initView() {
		// Routing runs when MSG_HOME arrives DELAY milliseconds later, on the thread that owns
		// this handler.
		mHandler.sendEmptyMessageDelayed(MSG_HOME, DELAY);
	}

	/**
	 * 跳转逻辑
	 */
	private synchronized void handleHomeSwitch() {
		if (UserUtil.getUser() != null) {
			fromToActivity(activity, MainActivity.class);
		} else {
			fromToActivity(activity, LoginActivity.class);
		}
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 百度统计入口
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 百度统计出口
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending routing, so leaving with back opens no screen after the splash.
		if (mHandler != null) {
			mHandler.removeMessages(MSG_HOME);
		}
	}
}
