/*
 * Lists market 金圆 records on three swipeable tabs: all records, incoming and outgoing. Each tab is
 * an XListView, and all three share one adapter and one backing list. The current tab index is
 * kept as quotaType and is sent, with page and pagesize, to QbHttp.marketmoneyList. Selecting a
 * tab clears the shared list, resets paging to page 1, reloads data and makes that tab's list the
 * target of the refresh and load-more callbacks. Results come back through onRefreshPage, which
 * discards any batch tagged with a tab other than the current one. Failures come back through
 * onRefreshFail. A 2dp indicator one third of the screen wide tracks the swipe position.
 */
package com.ixdevex.wallet.ui.totalassets.marketjinyuan;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.adapter.common.MyPageAdapter;
import com.ixdevex.wallet.adapter.pcenter.MarketJinyuanDetailAdapter;
import com.ixdevex.wallet.bean.MarketJinyuanDetailEntity;
import com.ixdevex.wallet.frame.listview.xlistview.XListView;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场金圆明细
 * */
public class MarketJinyuanDetailActivity extends BaseActivity {

	private TextView tv_all;     //全部明细
	private TextView tv_income;  //转入金圆明细
	private TextView tv_expend;  //转出金圆明细
	private ViewPager viewpager;
	private MyPageAdapter pageAdapter;
	private List<View> viewList = new ArrayList<View>(); //切换分页
	private MarketJinyuanDetailAdapter adapter;
	private List<MarketJinyuanDetailEntity> marketjinyuanList = new ArrayList<MarketJinyuanDetailEntity>();
	/**
	 * Equals the ViewPager position, since onPageSelected copies the position into it directly.
	 */
	private int quotaType = 0;   //区分0全部记录1转入记录2转出记录
	/**
	 * The next page to request. It goes back to 1 on refresh or tab change and moves forward after
	 * each non-empty batch.
	 */
	private int page = 1;
	/**
	 * A batch smaller than this is taken as the last page.
	 */
	private int pagesize = 10;

	//导航图片
	private LinearLayout.LayoutParams lp;
	/**
	 * The indicator under the tabs, moved by changing lp.leftMargin.
	 */
	private ImageView iv_line;

	/**
	 * The list of the current tab, which receives the stop-refresh and stop-load calls and the
	 * load-more toggle.
	 */
	public XListView mListview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		layoutId = R.layout.activity_market_jinyuan_detail;
		super.onCreate(savedInstanceState);
		initView();
		initPage();
		initData();
		initListener();
	}

	private void initView(){
		setTopTitle(R.string.activity_market_jinyuan_detail);

		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_income = (TextView) findViewById(R.id.tv_income);
		tv_expend = (TextView) findViewById(R.id.tv_expend);

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// Keeps one page on each side loaded.
		viewpager.setOffscreenPageLimit(1);
		// One adapter over one list, shared by all three tabs.
		adapter = new MarketJinyuanDetailAdapter(this,marketjinyuanList);
		//导航图片
		iv_line = (ImageView) findViewById(R.id.iv_line);
		// One third of the screen wide and 2dp tall; for example, density 3 gives 6 pixels.
		lp = new LinearLayout.LayoutParams(widthPixels/3,(int) (2.0F * density));
		iv_line.setLayoutParams(lp);
	}

	private void initPage(){
		for (int i = 0; i < 3; i++) {
			XListView mlistview = new XListView(this);
			// Load-more stays off until a full page arrives in onRefreshPage.
			mlistview.setPullLoadEnable(false);
			mlistview.setPullRefreshEnable(true);
			mlistview.setDivider(null); //去掉分割线
			mlistview.setCacheColorHint(0);
			mlistview.setSelector(R.color.transparent);

			// Only the first tab gets the pull listener here; the others get it when selected.
			if (0 == i) {
				this.mListview = mlistview;
				setXListViewListener(this.mListview);
			}
			viewList.add(mlistview);
			// Every tab uses the same adapter, so the visible tab always shows the shared list.
			mlistview.setAdapter(adapter);
		}
		pageAdapter = new MyPageAdapter(viewList);
		viewpager.setAdapter(pageAdapter);
	}

	private void initData() {
		//加载数据
		QbHttp.getInstance().marketmoneyList(this,quotaType,page,pagesize);
	}

	private void setXListViewListener(XListView listView) {
		if(listView != null){
			listView.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRefresh() {
					// Resetting to page 1 makes onRefreshPage replace the list instead of
					// appending to it.
					page = 1;
					initData();
				}

				@Override
				public void onLoadMore() {
					// Uses page as already advanced by the last successful batch.
					initData();
				}
			});
		}
	}

	private void initListener(){
		tv_all.setOnClickListener(this);
		tv_income.setOnClickListener(this);
		tv_expend.setOnClickListener(this);

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The indicator follows the finger. For example, with widthPixels 1080, position 1
				// and offset 540, the margin is 360 + 180 = 540.
				lp.leftMargin = widthPixels * position / 3 + positionOffsetPixels/3;
				iv_line.setLayoutParams(lp);
			}

			@Override
			public void onPageSelected(int position) {
				// Changed before initData so the request and the stale-batch check both use the
				// new tab.
				quotaType = position;
				page = 1;
				marketjinyuanList.clear();
				// Clears the empty-view flag so the list shows blank while the new tab loads.
				adapter.setIsNullView(0);
				adapter.notifyDataSetChanged();
				initData();
				// Retargets mListview so the stop calls and load-more toggle affect the visible
				// tab.
				mListview = (XListView) viewList.get(position);
				setXListViewListener(mListview);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.tv_all:
				viewpager.setCurrentItem(0);
				break;
			case R.id.tv_income:
				viewpager.setCurrentItem(1);
				break;
			case R.id.tv_expend:
				viewpager.setCurrentItem(2);
				break;
		}
	}

	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}

	public void onRefreshPage(int loadquotaType,List<MarketJinyuanDetailEntity> temList){
		if(mListview != null) {
			mListview.stopLoadMore();
			mListview.stopRefresh();
		}
		// A batch from a tab that has since been left is dropped, after the loading indicators
		// have been stopped.
		if(quotaType == loadquotaType){
			if (temList.size() > 0) {
				// Page 1 replaces the list; later pages append to it.
				if(page == 1){
					marketjinyuanList.clear();
				}
				page++;
				marketjinyuanList.addAll(temList);
				//控制上拉加载更多
				if (temList.size() < pagesize) {
					if(mListview != null) {
						mListview.setPullLoadEnable(false);
					}
				} else {
					if(mListview != null) {
						mListview.setPullLoadEnable(true);
					}
				}
			} else {
				// An empty batch sets the empty-view flag, even when earlier pages are still in
				// the list.
				adapter.setIsNullView(1);
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void onRefreshFail(){
		// Stops both the refresh and load-more indicators, then shows the empty view for the
		// current tab.
		mListview.stopLoadMore();
		mListview.stopRefresh();
		adapter.setIsNullView(1);
		adapter.notifyDataSetChanged();
	}

}
