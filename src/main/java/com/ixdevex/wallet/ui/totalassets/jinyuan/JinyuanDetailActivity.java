/*
 * Lists jinyuan detail records in three swipeable tabs (all, income and expend), whose index is
 * sent as quotaType to jinyuanList along with page and pagesize. All three XListView pages share
 * one adapter over jinyuanList, so a tab change clears the rows, resets page to 1 and requests
 * again. onRefreshPage keeps a batch only when its quotaType matches the selected tab, then
 * appends it and advances page; it takes no header figures. Pull-to-refresh and load-more work
 * only on the list in mListview, which follows the selected tab.
 */
package com.ixdevex.wallet.ui.totalassets.jinyuan;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.adapter.common.MyPageAdapter;
import com.ixdevex.wallet.adapter.pcenter.JinyuanDetailAdapter;
import com.ixdevex.wallet.bean.JinyuanDetailEntity;
import com.ixdevex.wallet.frame.listview.xlistview.XListView;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 金圆明细界面，可查询所有记录，收入记录、支出记录等
 */
public class JinyuanDetailActivity extends BaseActivity {
	private TextView tv_all ;
	private TextView tv_income ;
	private TextView tv_expend ;
	
	private ViewPager viewpager ;
	private List<View> viewList = new ArrayList<View>();
	private MyPageAdapter pageAdapter ;
	
	public XListView mListview ;
	
	private List<JinyuanDetailEntity> jinyuanList = new ArrayList<JinyuanDetailEntity>();
	private JinyuanDetailAdapter adapter ;
	
	private ImageView iv_line ;
	private LinearLayout.LayoutParams lp ;
	
	/**
	 * Selected tab index, 0 to 2, in the order of the labels handled in onClick; also the type
	 * sent with each request.
	 */
	private int quotaType = 0 ;
	/**
	 * Next page number, starting at 1. It is reset on a tab change or refresh and incremented
	 * after each non-empty batch.
	 */
	private int page = 1 ;
	private int pagesize = 10 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this ;
		layoutId = R.layout.activity_jinyuan_detail ;
		super.onCreate(savedInstanceState);
		initView();
		initPage();
		initData();
		initListener();
	}
	
	private void initView() {
		setTopTitle(R.string.activity_jinyuan_detail);
		
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_income = (TextView) findViewById(R.id.tv_income);
		tv_expend = (TextView) findViewById(R.id.tv_expend);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setOffscreenPageLimit(1);
		adapter = new JinyuanDetailAdapter(this, jinyuanList);
		iv_line = (ImageView) findViewById(R.id.iv_line);
		// Indicator sized to one tab: a third of the screen wide and 2*density pixels tall.
		lp = new LinearLayout.LayoutParams(widthPixels/3, (int) (2*density));
		iv_line.setLayoutParams(lp);
	}
	private void initPage() {
		for (int i = 0; i < 3; i++) {
			XListView listview = new XListView(JinyuanDetailActivity.this) ;
			listview.setPullLoadEnable(false);
			listview.setPullRefreshEnable(true);
			listview.setDivider(null); 
			listview.setCacheColorHint(0);
			listview.setSelector(R.color.transparent);
			if (i == 0) {
				mListview = listview ;
				// Only the first list gets the listener at start; onPageSelected moves it to the
				// list of the selected tab.
				setXListViewListener(listview);
			}
			viewList.add(listview);
			listview.setAdapter(adapter);
		}
		pageAdapter = new MyPageAdapter(viewList);
		viewpager.setAdapter(pageAdapter);
	}
	private void initData(){
		QbHttp.getInstance().jinyuanList(this,quotaType, page, pagesize);
	}
	private void setXListViewListener(XListView listview) {
		if (listview != null) {
			listview.setXListViewListener(new XListView.IXListViewListener() {

				@Override
				public void onRefresh() {
					// Refresh rewinds page but leaves the rows; onRefreshPage clears them when the
					// page-1 batch arrives.
					page = 1;
					initData();
				}

				@Override
				public void onLoadMore() {
					// Requests the current page, which onRefreshPage already advanced past the
					// last batch; after two full batches it is 3.
					initData();
				}
			});
		}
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
				jinyuanList.clear();
				adapter.setIsNullView(0);
				adapter.notifyDataSetChanged();
				initData();
				mListview = (XListView) viewList.get(position);
				setXListViewListener(mListview);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// For example, width 720, position 2 and offset 0 give 480, the start of the third
				// segment.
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
	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}
	public void onRefreshPage(int quotaType, List<JinyuanDetailEntity> list) {
		if (mListview != null) {
			mListview.stopLoadMore();
			mListview.stopRefresh();
		}
		// A batch for a tab no longer selected is ignored, though the list indicators above were
		// already stopped.
		if (this.quotaType == quotaType) {
			if (list.size() > 0) {
				if (page == 1) {
					jinyuanList.clear();
				}
				page++;
				jinyuanList.addAll(list);
				// A batch shorter than pagesize ends paging, so load-more is disabled; a full
				// batch of 10 enables it.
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
				// An empty batch keeps any rows already shown and only raises the adapter's
				// null-view flag.
				adapter.setIsNullView(1);
			}
			adapter.notifyDataSetChanged();
		}
	}
	public void onRefreshFail(){
		// On failure, the current list's indicators stop and the null-view flag is raised without
		// touching jinyuanList.
		mListview.stopLoadMore();
		mListview.stopRefresh();
		adapter.setIsNullView(1);
		adapter.notifyDataSetChanged();
	}
}
