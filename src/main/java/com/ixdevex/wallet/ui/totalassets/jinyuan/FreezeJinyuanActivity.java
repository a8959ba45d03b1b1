/*
 * Shows the user's balance and a paged list of frozen jinyuan records in three swipeable tabs
 * (all, income and expend), whose index is sent as quotaType to freezejinyuanList. The three
 * XListView pages share one adapter over freezeList. Selecting a tab clears the rows, resets page
 * to 1 and requests again. onRefreshPage accepts a batch only when its quotaType matches the
 * selected tab, then appends it and advances page. The refresh listener lives only on the list
 * held in mListview, which follows the selected tab.
 */
package com.ixdevex.wallet.ui.totalassets.jinyuan;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.adapter.FreezeJinyuanAdapter;
import com.ixdevex.wallet.adapter.common.MyPageAdapter;
import com.ixdevex.wallet.bean.FreezeJinyuanEntity;
import com.ixdevex.wallet.frame.listview.xlistview.XListView;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 用户冻结金圆界面，可查询所有记录，收入记录、支出记录等
 */
public class FreezeJinyuanActivity extends BaseActivity {
	
	private TextView tv_jinyuan ;
	
	private TextView tv_all ;
	private TextView tv_income ;
	private TextView tv_expend ;
	
	private ViewPager viewpager ;
	private List<View> viewList = new ArrayList<View>();
	private MyPageAdapter pageAdapter ;
	
	public XListView mListview ;
	
	private List<FreezeJinyuanEntity> freezeList = new ArrayList<FreezeJinyuanEntity>();
	private FreezeJinyuanAdapter adapter ;
	
	private ImageView iv_line ;
	private LinearLayout.LayoutParams lp ;
	
	/**
	 * Selected tab index, 0 to 2, in the same order as the labels handled in onClick.
	 */
	private int quotaType = 0 ;
	/**
	 * Page to request next. It starts at 1, returns to 1 on a tab change or refresh, and grows by
	 * one per non-empty batch.
	 */
	private int page = 1 ;
	private int pagesize = 10 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this ;
		layoutId = R.layout.activity_freeze_jinyuan ;
		super.onCreate(savedInstanceState);
		initView();
		initPage();
		initData();
		initListener();
	}
	private void initView() {
		setTopTitle(R.string.activity_modify_pay_pwd);
		setTopTitle(R.string.activity_jinyuan);
		setTopTitleColor(R.color.app_red_text);
		setLeftIcon(R.drawable.arrow_white_left_back);
		setTopRyColor(R.color.activity_jinyuan_top);
		setLineVisibility(View.GONE);
		tv_jinyuan = (TextView) findViewById(R.id.tv_jinyuan);
		
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_income = (TextView) findViewById(R.id.tv_income);
		tv_expend = (TextView) findViewById(R.id.tv_expend);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// Keeps one page on each side of the current one alive; since all three lists share the
		// adapter, they show the same rows.
		viewpager.setOffscreenPageLimit(1);
		adapter = new FreezeJinyuanAdapter(this, freezeList);
		iv_line = (ImageView) findViewById(R.id.iv_line);
		// The indicator is one third of the screen wide, one segment per tab, and 2*density pixels
		// tall.
		lp = new LinearLayout.LayoutParams(widthPixels/3, (int) (2*density));
		iv_line.setLayoutParams(lp);
	}
	private void initPage() {
		for (int i = 0; i < 3; i++) {
			XListView listview = new XListView(FreezeJinyuanActivity.this) ;
			listview.setPullLoadEnable(false);
			listview.setPullRefreshEnable(true);
			listview.setDivider(null); 
			listview.setCacheColorHint(0);
			listview.setSelector(R.color.transparent);
			if (i == 0) {
				mListview = listview ;
				// Only the first list is wired at start; onPageSelected rewires the list of the
				// newly selected tab.
				setXListViewListener(listview);
			}
			viewList.add(listview);
			listview.setAdapter(adapter);
		}
		pageAdapter = new MyPageAdapter(viewList);
		viewpager.setAdapter(pageAdapter);
	}
	private void initData(){
		QbHttp.getInstance().freezejinyuanList(this,quotaType, page, pagesize);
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
				freezeList.clear();
				// Resets the adapter's null-view flag to 0 before the new request; onRefreshPage
				// and onRefreshFail set it back to 1.
				adapter.setIsNullView(0);
				adapter.notifyDataSetChanged();
				initData();
				mListview = (XListView) viewList.get(position);
				setXListViewListener(mListview);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// For example, width 720, position 0 and offset 360 put the indicator at 0 + 120 =
				// 120, partway toward the second tab at 240.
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
					// A refresh rewinds page without clearing; the rows are replaced when the
					// page-1 batch arrives.
					page = 1;
					initData();
				}

				@Override
				public void onLoadMore() {
					// Load-more requests the current page, which already points past the last
					// batch; after two full batches it is 3.
					initData();
				}
			});
		}
	}
	
	public void onRefreshPage(String mcoin,String mTotalFrozenCoin,
			int quotaType, List<FreezeJinyuanEntity> list) {
		// The header is updated from mcoin on every response, even one that the tab check below
		// then drops.
		tv_jinyuan.setText(mcoin);
		if (mListview != null) {
			mListview.stopLoadMore();
			mListview.stopRefresh();
		}
		// Results for a tab other than the selected one are ignored, so a late reply cannot mix
		// rows from two tabs.
		if (this.quotaType == quotaType) {
			if (list.size() > 0) {
				if (page == 1) {
					freezeList.clear();
				}
				page++;
				freezeList.addAll(list);
				// A short batch means no more pages, so load-more is disabled; a full batch of
				// pagesize rows enables it.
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
				// An empty first page drops the old rows; an empty later page keeps them. Either
				// way the empty state is flagged.
				if (page == 1) {
					freezeList.clear();
				}
				adapter.setIsNullView(1);
			}
			adapter.notifyDataSetChanged();
		}
	}
	public void onRefreshFail(){
		// Stops the current list's indicators and raises the null-view flag; rows already in
		// freezeList are kept.
		mListview.stopLoadMore();
		mListview.stopRefresh();
		adapter.setIsNullView(1);
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}
}
