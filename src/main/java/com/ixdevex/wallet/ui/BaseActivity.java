/*
 * Base screen that inflates a subclass-chosen layout, can make the status and navigation bars
 * translucent, records screen density and size, and looks up a shared title bar and loading and
 * reload overlays by fixed ids. Subclasses must assign activity, layoutId and isTransparentBar
 * before calling super.onCreate, because onCreate reads them at once. Clicks on the back icon and
 * two right-side slots go through onClick to overridable hooks. Overlay changes are posted as
 * messages to mHandler, so the views change when the handler runs them.
 */
package com.ixdevex.wallet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.frame.common.AppManager;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.myview.LoadingLayout;
import com.ixdevex.wallet.frame.myview.ReLoadLayout;

/**
 * Activity详细基类
 *
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Set by the subclass before super.onCreate; every view lookup and fromToActivity go through
	 * it, so a null here makes initview throw NullPointerException.
	 */
	protected Activity activity;
	/**
	 * Layout resource passed to setContentView in onCreate.
	 */
	protected int layoutId;
	/**
	 * Read once in onCreate; changing it later does not alter the window flags.
	 */
	protected boolean isTransparentBar = false;
	//显示屏密度
	protected float density;
	protected int widthPixels,heightPixels;
	//标题父布局
	protected RelativeLayout mTopRy;
	protected View line;
	//标题【返回】
	protected ImageView mLeftBack;
	//标题【文本】
	protected TextView mTopTitle;
	//右-布局
	protected RelativeLayout ry_right1,ry_right2,ry_right3;
	//右【图片】
	protected ImageView iv_right1,iv_right2;
	//右【文本】
	protected TextView tv_right;

	//公有属性
	protected LoadingLayout loading_layout;//加载层
	protected ReLoadLayout reload_layout;//刷新层

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(layoutId);
		if (isTransparentBar) {
			// The translucent bar flags need API 19 or later; older devices keep the normal bars.
			if (Build.VERSION.SDK_INT >= 19){
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
		}
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		//获取屏幕信息  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		// Lookup must run before initlistener, which binds only the views it found.
		initview();
		initlistener();
		// Registered with AppManager here and handed back to it in onDestroy.
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * An id missing from the layout leaves its field null; the setters below check for null, so a
	 * layout may omit parts of the title bar.
	 */
	private void initview(){
		mTopRy =  (RelativeLayout)activity.findViewById(R.id.topRy);
		mLeftBack = (ImageView)activity. findViewById(R.id.left_back);
		mTopTitle = (TextView) activity.findViewById(R.id.top_title);
		ry_right1 = (RelativeLayout) activity.findViewById(R.id.ry_right1);
		ry_right2 = (RelativeLayout) activity.findViewById(R.id.ry_right2);
		ry_right3 = (RelativeLayout) activity.findViewById(R.id.ry_right3);
		
		iv_right1 = (ImageView) activity.findViewById(R.id.iv_right1);
		iv_right2 = (ImageView) activity.findViewById(R.id.iv_right2);
		tv_right = (TextView) activity.findViewById(R.id.tv_right);
		line = activity.findViewById(R.id.line);
		//加载、刷新层
		loading_layout = (LoadingLayout)activity.findViewById(R.id.loading_layout);
		reload_layout = (ReLoadLayout)activity.findViewById(R.id.reload_layout);
	}

	//事件绑定
	private void initlistener(){
		// Only the back icon and the first and third right slots are bound; ry_right2 gets no
		// listener here and has no case in onClick.
		if(mLeftBack!=null){
			mLeftBack.setOnClickListener(this);
		}
		if(ry_right3!=null){
			ry_right3.setOnClickListener(this);
		}
		if(ry_right1!=null){
			ry_right1.setOnClickListener(this);
		}
	}

	/***************************标题设计*********************************/
	//标题设计
	 protected void setTopTitle(int resid) {
	        // A zero or negative id is ignored and the current title stays.
	        if (mTopTitle != null && resid > 0) {
	        	mTopTitle.setText(resid);
	        }
	    }
	 protected void setTopTitle(String topTitle) {
	        // Text that StringUtils.isNotEmpty rejects is ignored, so this cannot clear the title.
	        if (mTopTitle != null && StringUtils.isNotEmpty(topTitle)) {
	            mTopTitle.setText(topTitle);
	        }
	    } 
	 //标题
	 protected void setTopTitleColor(int color){
		 if(mTopTitle != null)
		 {
			 // color is a color resource id resolved through getResources, not a packed ARGB
			 // value.
			 mTopTitle.setTextColor(getResources().getColor(color));
		 }
	 }
	 //右文本颜色
	 protected void setTopRightTxtColor(int color){
		 if(tv_right != null)
		 {
			 tv_right.setTextColor(getResources().getColor(color));
		 }
	 }
	 //左图标
	 protected void setLeftIcon(int resId) {
	        if (mLeftBack != null && resId > 0) {
	        	// Clears the default background first so that only the new icon shows.
	        	mLeftBack.setBackgroundResource(R.color.transparent);
	        	mLeftBack.setImageResource(resId);
	        }
	 }
	 //背景颜色设置
	 protected void setTopRyColor(int resId){
		 if(mTopRy != null)
		 {
			 mTopRy.setBackgroundResource(resId);
		 }
	 }
	 //标题底部线显示
	 protected void setLineVisibility(int visibility){
		 if(line != null)
		 {
			 line.setVisibility(visibility);
		 }
	 }
	 /**********************************************************************/
		 
		 
		 
	 /*******************************Activity统一跳转*****************************/
	 //Activity跳转统一使用
		protected void fromToActivity(Context from, Class<?> cls) {
			Intent intent = new Intent();
			// from only supplies the Context for the Intent; the start itself goes through
			// activity.
			intent.setClass(from, cls);
			activity.startActivity(intent);
		}
		
	/**隐藏键盘**/
	protected void  hideSystemKeyBoard(){
		InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
		  // Hides the keyboard only when some view has focus and is attached to a window.
		  if (getCurrentFocus()!=null &&getCurrentFocus().getWindowToken()!=null)
		  {
			  manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 
		                InputMethodManager.HIDE_NOT_ALWAYS);
		  }
	}
		
	 /**********************************************************************/	
	  public void onClick(View v) {
	    	// Dispatches by view id to hooks that subclasses override; the default hooks do
	    	// nothing.
	    	switch (v.getId()) {
			case R.id.left_back:
				//左点击
				leftClick();
				break;
			case R.id.ry_right1:
				//右点击
				setRightClick1();
				break;
			case R.id.ry_right3:
				//右点击
				setRightClick3();
				break;
			default:
				break;
			}
	    }
	    protected void setRightClick1() {
	    	
		}
	    protected void setRightClick3() {
			
		}
	    protected void leftClick() {}
	    
	    
	  /********************************加载层+刷新层******************************/
	    public Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				final View.OnClickListener onClickListener;
				// The handler comes from the no-argument Handler constructor, so it runs messages
				// on the thread that built the activity, normally the main thread.
				switch (msg.what) {
				case SHOWPROGRESSVIEW:
					if (loading_layout != null) {
						loading_layout.setVisibility(View.VISIBLE);
						loading_layout.showLoading();
					}
					break;
				case HIDEPROGRESSVIEW:
					if (loading_layout != null) {
						loading_layout.setVisibility(View.GONE);
					}
					if (reload_layout != null) {
						reload_layout.setVisibility(View.GONE);
					}
					break;
				case RERLOADDATA:
					// A null listener is ignored; any other obj must be a View.OnClickListener, or
					// the cast throws ClassCastException.
					if (msg.obj != null) {
						onClickListener = (View.OnClickListener) msg.obj;
						// Needs both overlays; if either is missing from the layout nothing
						// changes.
						if (reload_layout != null && loading_layout != null) {
							loading_layout.setVisibility(View.GONE);
							reload_layout.setVisibility(View.VISIBLE);
							reload_layout.btn_reload
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// A tap on reload swaps back to the loading overlay
											// before calling the caller's listener, so that
											// listener can restart the work and later call
											// hideProgressView or reRloadData again.
											reload_layout
													.setVisibility(View.GONE);
											loading_layout
													.setVisibility(View.VISIBLE);
											loading_layout.showLoading();
											onClickListener.onClick(v);
										}
									});
						}
					}
					break;
				default:
					break;
				}
			}
		};
		/**
		 * Message codes for mHandler; each public method below posts one of them.
		 */
		public static final int SHOWPROGRESSVIEW = 0x000002;
		public static final int HIDEPROGRESSVIEW = 0x000003;
		public static final int RERLOADDATA = 0x000004;
		
		
		public void showProgressView() {
			Message message = new Message();
			message.what = SHOWPROGRESSVIEW;
			mHandler.sendMessage(message);
		}
		
		public void hideProgressView() {
			Message message = new Message();
			message.what = HIDEPROGRESSVIEW;
			mHandler.sendMessage(message);
		}
		
		/**刷新**/
		public void reRloadData(View.OnClickListener onClickListener) {
			// The listener travels in msg.obj and is wired to the reload button only when the
			// handler runs.
			Message message = new Message();
			message.what = RERLOADDATA;
			message.obj = onClickListener;
			mHandler.sendMessage(message);
		}
		
		
	/**************************************************************/
		@Override
		protected void onDestroy() {
			// Hands this activity to AppManager before the framework teardown, pairing with
			// addActivity in onCreate.
			AppManager.getAppManager().finishActivity(this);
			super.onDestroy();
		}
}
