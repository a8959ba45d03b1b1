/*
 * First-launch guide: on the first run it shows four swipeable intro pages with a sliding dot
 * indicator and an enter button on the last page, then opens SplashActivity; on later runs it
 * opens SplashActivity at once. The first-run preference is cleared as soon as the pager setup is
 * scheduled, so the guide appears only once even if the user leaves it midway. Pager setup waits
 * for the first layout pass, because the indicator width comes from the measured dot container.
 */
package com.ixdevex.wallet.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.ixdevex.wallet.R;
import com.ixdevex.wallet.adapter.common.MyFragmentPagerAdapter;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity implements View.OnClickListener
{
	protected float density;
	protected int widthPixels,heightPixels;
	private ViewPager listContent;
	private LinearLayout dotLy,ly_enter;
	private ImageView iv_dot;
	
	private int ly_dotWidth,ly_dotHeight;
	private LinearLayout.LayoutParams lp;
	
	private boolean isFirst = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if (Build.VERSION.SDK_INT >= 19) 
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_guide_layout);
		//开启百度统计
	    StatService.start(this);
	    DisplayMetrics dm = new DisplayMetrics();  
	    //获取屏幕信息  
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
		
        // Defaults to true, so a missing preference counts as a first launch.
        isFirst = StringUtils.getPrefsBoolean(Constant.APP_FIRST, true);
		if(isFirst){
			initView();
			
			StringUtils.setPrefsBoolean(Constant.APP_FIRST, false);
		}else{
			fromToActivity();
		}
	}
	
	private void initView(){
		ly_enter = (LinearLayout) findViewById(R.id.ly_enter);
		dotLy = (LinearLayout) findViewById(R.id.dotLy);
		iv_dot = (ImageView) findViewById(R.id.iv_dot);
		listContent = (ViewPager) findViewById(R.id.listContent);
		
		// Widths read before layout are zero, so sizing waits for the first global layout.
		listContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				// Removed at once so that the setup below runs a single time, not on every later
				// layout.
				listContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				
				ly_dotWidth = dotLy.getWidth();
				ly_dotHeight = dotLy.getHeight();
				// The dot is a third of the container wide, one slot for each of the first three
				// pages; a 300 px container gives a 100 px dot.
				lp = new LinearLayout.LayoutParams(ly_dotWidth / 3, ly_dotHeight);
				iv_dot.setLayoutParams(lp);
				// lp is created above, before the listener is attached, so onPageScrolled never
				// sees it null.
				initListener();
				initPage();
			}
		});
	}
	
	private void initPage(){
		List<Fragment> viewList;
		viewList = new ArrayList<Fragment>();

		InitFragment init1 = InitFragment.newInstance(0);
		InitFragment init2 = InitFragment.newInstance(1);
		InitFragment init3 = InitFragment.newInstance(2);
		InitFragment init4 = InitFragment.newInstance(3);
		
		viewList.add(init1);
		viewList.add(init2);
		viewList.add(init3);
		viewList.add(init4);
		//初始化Adapter
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),viewList);
		listContent.setAdapter(adapter);
		// A limit of 4 keeps all four pages alive, so swiping never recreates them.
		listContent.setOffscreenPageLimit(4);
	}
	
	private void initListener(){
		ly_enter.setOnClickListener(this);
		
		listContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageSelected(int position) {
				// Pages 0 to 2 show the dots; page 3 hides them and shows the enter button
				// instead.
				if(position==0){
					dotLy.setVisibility(View.VISIBLE);
					ly_enter.setVisibility(View.GONE);
				} else if (position == 1) {
					dotLy.setVisibility(View.VISIBLE);
					ly_enter.setVisibility(View.GONE);
				} else if (position == 2) {
					dotLy.setVisibility(View.VISIBLE);
					ly_enter.setVisibility(View.GONE);
				} else if (position == 3) {
					dotLy.setVisibility(View.GONE);
					ly_enter.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The margin moves one slot per page plus the swipe fraction: with a 300 px
				// container, position 1 and offset 0.5 give 100 + 50 = 150 px.
				lp.leftMargin = (ly_dotWidth * position / 3)
						+ (int) (ly_dotWidth * positionOffset / 3);
				iv_dot.setLayoutParams(lp);
			}

		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ly_enter:/* 立即体验 */
				fromToActivity();
				break;
				
			default:
				break;
		}
	}
	
	/*************** 首启动Activity 跳转逻辑 *****************/
	private void fromToActivity()
	{
		// Finishing here removes the guide from the back stack, so back from the splash does not
		// return to it.
		Intent intent = new Intent(this, SplashActivity.class);
		this.startActivity(intent);
		this.finish();
	}
}
