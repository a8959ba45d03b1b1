/*
 * Lists balance records in three tabs held in a ViewPager, with one XListView per tab. All three
 * lists share a single adapter and a single backing list. quotaType is the selected tab index and
 * is sent with page and pagesize to QbHttp.moneyList. Replies arrive in onRefreshPage or
 * onRefreshFail, which fill the shared list and stop the current list's spinners. Changing tabs
 * clears the list and requests page 1 again. An indicator line under the tab titles follows the
 * pager as it scrolls.
 */
package com.ixdevex.wallet.ui.totalassets.balance;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.adapter.common.MyPageAdapter;
import com.ixdevex.wallet.adapter.pcenter.BalanceDetailAdapter;
import com.ixdevex.wallet.bean.BalanceDetailEntity;
import com.ixdevex.wallet.frame.listview.xlistview.XListView;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额明细
 * */
public class BalanceDetailActivity extends BaseActivity {

	private TextView tv_all,tv_income,tv_expend;
	private ViewPager viewpager;
	/**
	 * The list of the selected tab; only this one carries the refresh/load-more listener, and
	 * onRefreshPage stops its spinners.
	 */
	public XListView mListview;
	private ImageView iv_line;

	private LinearLayout.LayoutParams lp;
	private List<View> viewList = new ArrayList<View>();
	private MyPageAdapter pageAdapter;
	private BalanceDetailAdapter adapter;
	private List<BalanceDetailEntity> balanceList = new ArrayList<BalanceDetailEntity>();
	/**
	 * quotaType is the tab index 0..2. page is the next page to request and starts at 1. pagesize
	 * is the number of rows asked for per request.
	 */
	private int quotaType = 0,page = 1,pagesize=10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		layoutId = R.layout.activity_balance_detail;
		super.onCreate(savedInstanceState);
		initView();
		initPage();
		initData();
		initListener();
	}

	private void initView(){
		setTopTitle(R.string.activity_balance_detail);

		tv_all = (TextView)findViewById(R.id.tv_all);
		tv_income = (TextView)findViewById(R.id.tv_income);
		tv_expend = (TextView)findViewById(R.id.tv_expend);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setOffscreenPageLimit(1);
		adapter = new BalanceDetailAdapter(this, balanceList);

		iv_line = (ImageView)findViewById(R.id.iv_line);
		// The indicator is a third of the screen wide and 2 * density pixels tall; on a
		// 1080-pixel-wide screen it is 360 pixels wide.
		lp = new LinearLayout.LayoutParams( widthPixels / 3, (int)(2 * density));
		iv_line.setLayoutParams(lp);
	}

	private void initPage(){
		// Every list uses the same adapter and balanceList, which is why a tab change must clear
		// the list before loading.
		for (int i = 0; i < 3; i++) {
			XListView listview = new XListView(this);
			// Load-more stays off until onRefreshPage receives a full page.
			listview.setPullLoadEnable(false);
			listview.setPullRefreshEnable(true);
			listview.setDivider(null);
			listview.setCacheColorHint(0);
			listview.setSelector(R.color.transparent);
			// Only the first list gets the listener here; onPageSelected attaches it to the other
			// lists when they are shown.
			if(i == 0){
				mListview = listview;
				setXListViewListener(listview);
			}
			viewList.add(listview);
			listview.setAdapter(adapter);
		}
		pageAdapter = new MyPageAdapter(viewList);
		viewpager.setAdapter(pageAdapter);
	}

	private void initData(){
		QbHttp.getInstance().moneyList(this, quotaType,page, pagesize);
	}

	private void setXListViewListener(XListView listview){
		if(listview != null){
			listview.setXListViewListener(new XListView.IXListViewListener() {

				@Override
				public void onRefresh() {
					// Going back to page 1 makes onRefreshPage clear the old rows before adding
					// the new ones.
					page = 1;
					initData();
				}

				@Override
				public void onLoadMore() {
					// page was already advanced by the last successful reply, so this fetches the
					// following page.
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
			public void onPageSelected(int position) {
				quotaType = position;
				page = 1;
				// Clears the previous tab's rows and the empty-view flag before the new request,
				// so the old tab's records never show under the new title.
				balanceList.clear();
				adapter.setIsNullView(0);
				adapter.notifyDataSetChanged();
				initData();
				mListview = (XListView)viewList.get(position);
				setXListViewListener(mListview);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Moves the indicator by a third of the scrolled distance. For example, on a
				// 1080-pixel screen, position 1 with 540 pixels of offset gives 360 + 180 = 540.
				lp.leftMargin = widthPixels * position / 3 + positionOffsetPixels / 3;
				iv_line.setLayoutParams(lp);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_all:
			// Tapping a title only changes the pager page; the list reset and reload happen in
			// onPageSelected.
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

	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}

	public void onRefreshPage(int quotaType,List<BalanceDetailEntity> list) {
		if(mListview != null){
			mListview.stopLoadMore();
			mListview.stopRefresh();
		}
		// A reply for a different quotaType is ignored, so a late answer after a tab switch cannot
		// mix another tab's rows into this list.
		if(this.quotaType == quotaType){
			if(list.size() > 0){
				if(page == 1){
					balanceList.clear();
				}
				page++;
				balanceList.addAll(list);
				// A short page means there is nothing more to load. With pagesize 10, a reply of 7
				// rows turns load-more off, and a reply of 10 turns it on.
				if(list.size() < pagesize){
					if(mListview != null){
						mListview.setPullLoadEnable(false);
					}
				}else{
					if(mListview != null){
						mListview.setPullLoadEnable(true);
					}
				}
			}else{
				// An empty reply raises the empty-view flag but keeps rows already loaded on
				// earlier pages.
				adapter.setIsNullView(1);
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void onRefreshFail() {
		// Unlike onRefreshPage, this does not compare quotaType; any failure marks the shared
		// adapter as empty.
		mListview.stopLoadMore();
		mListview.stopRefresh();
		adapter.setIsNullView(1);
		adapter.notifyDataSetChanged();
	}

}
