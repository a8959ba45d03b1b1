/*
 * Shows the user's jifen balance and record history in three swipeable tabs (all, income and
 * expend), whose index is sent as quotaType with each request. The three XListView pages share one
 * adapter over jifenList, so selecting a tab clears the rows and reloads them. initData requests
 * the page numbered by page. onRefreshPage keeps a result only if its quotaType matches the
 * current tab, then advances page. Only the list held in mListview carries the refresh listener.
 */
package com.ixdevex.wallet.ui.totalassets.jifen;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.adapter.common.MyPageAdapter;
import com.ixdevex.wallet.adapter.pcenter.JifenAdapter;
import com.ixdevex.wallet.bean.JifenEntity;
import com.ixdevex.wallet.frame.listview.xlistview.XListView;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 用户积分界面，可查询所有记录，收入记录、支出记录等
 */
public class JifenActivity extends BaseActivity {
	
	private TextView tv_jifen ;
	
	private TextView tv_all ;
	private TextView tv_income ;
	private TextView tv_expend ;
	
	private ViewPager viewpager ;
	private List<View> viewList = new ArrayList<View>();
	private MyPageAdapter pageAdapter ;
	
	public XListView mListview ;
	
	private List<JifenEntity> jifenList = new ArrayList<JifenEntity>();
	private JifenAdapter adapter ;
	
	private ImageView iv_line ;
	private LinearLayout.LayoutParams lp ;
	
	/**
	 * Index of the selected tab: 0 is all, 1 is income and 2 is expend, matching the labels in
	 * onClick. It is also sent as the query type.
	 */
	private int quotaType = 0 ;
	/**
	 * Next page to request, starting at 1. It is reset on a tab change or a refresh, and raised
	 * only when a non-empty batch arrives.
	 */
	private int page = 1 ;
	private int pagesize = 10 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this ;
		layoutId = R.layout.activity_jifen ;
		super.onCreate(savedInstanceState);
		initView();
		initPage();
		initData();
		initListener();
	}
	private void initView() {
		setTopTitle(R.string.activity_jifen);
		setTopTitleColor(R.color.white);
		setLeftIcon(R.drawable.arrow_white_left_back);
		setTopRyColor(R.color.activity_jifen_top);
		setLineVisibility(View.GONE);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_income = (TextView) findViewById(R.id.tv_income);
		tv_expend = (TextView) findViewById(R.id.tv_expend);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setOffscreenPageLimit(1);
		adapter = new JifenAdapter(this, jifenList);
		iv_line = (ImageView) findViewById(R.id.iv_line);
		// The indicator is a third of the screen wide and 2*density pixels tall, one segment per
		// tab; for example, width 1080 at density 3 gives 360 by 6 pixels.
		lp = new LinearLayout.LayoutParams(widthPixels/3, (int) (2*density));
		iv_line.setLayoutParams(lp);
	}
	private void initPage() {
		for (int i = 0; i < 3; i++) {
			XListView listview = new XListView(JifenActivity.this) ;
			listview.setPullLoadEnable(false);
			listview.setPullRefreshEnable(true);
			listview.setDivider(null); 
			listview.setCacheColorHint(0);
			listview.setSelector(R.color.transparent);
			if (i == 0) {
				mListview = listview ;
				// Only the first list gets the listener here; onPageSelected moves it to whichever
				// list becomes current.
				setXListViewListener(listview);
			}
			viewList.add(listview);
			listview.setAdapter(adapter);
		}
		pageAdapter = new MyPageAdapter(viewList);
		viewpager.setAdapter(pageAdapter);
	}
	private void initData(){
		QbHttp.getInstance().jifenList(this,quotaType, page, pagesize);
	}
	private void initListener() {
		tv_all.setOnClickListener(this);
		tv_income.setOnClickListener(this);
		tv_expend.setOnClickListener(this);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				quotaType = position;
				page = 1;
				jifenList.clear();
				adapter.setIsNullView(0);
				adapter.notifyDataSetChanged();
				initData();
				mListview = (XListView) viewList.get(position);
				setXListViewListener(mListview);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Slides the indicator with the finger by a third of the screen per whole page
				// plus a third of the page offset; for example, width 1080, position 1 and offset
				// 540 give 360 + 180 = 540.
				lp.leftMargin = widthPixels*position/3 + (positionOffsetPixels/3);
				iv_line.setLayoutParams(lp);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_all:
			viewpager.setCurrentItem(0);
			break;
		case R.id.tv_income:
			viewpager.setCurrentItem(1);
			break;
		case R.id.tv_expend:
			viewpager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
	private void setXListViewListener(XListView listview) {
		if (listview != null) {
			listview.setXListViewListener(new XListView.IXListViewListener() {

				@Override
				public void onRefresh() {
					// Refresh only rewinds page; the old rows stay until onRefreshPage sees page 1
					// and clears them.
					page = 1;
					initData();
				}

				@Override
				public void onLoadMore() {
					initData();
				}
			});
		}
	}
	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}
	
	public void onRefreshPage(String myintegral, String mintegral,
			int quotaType, List<JifenEntity> list) {
		tv_jifen.setText(myintegral);
		if (mListview != null) {
			mListview.stopLoadMore();
			mListview.stopRefresh();
		}
		// A response for a tab that is no longer selected is dropped here, though the balance text
		// and the stop calls above still run.
		if (this.quotaType == quotaType) {
			if (list.size() > 0) {
				if (page == 1) {
					jifenList.clear();
				}
				page++;
				jifenList.addAll(list);
				// A batch shorter than pagesize marks the last page, so load-more is switched off;
				// a full batch of 10 switches it on.
				if (list.size() < pagesize) {
					if (mListview != null) {
						mListview.setPullLoadEnable(false);
					}
				} else {
					if (mListview != null) {
						mListview.setPullLoadEnable(true);
					}
				}
			} else {
				adapter.setIsNullView(1);
			}
			adapter.notifyDataSetChanged();
		}
	}
	public void onRefreshFail(){
		mListview.stopLoadMore();
		mListview.stopRefresh();
		adapter.setIsNullView(1);
		adapter.notifyDataSetChanged();
	}
}
