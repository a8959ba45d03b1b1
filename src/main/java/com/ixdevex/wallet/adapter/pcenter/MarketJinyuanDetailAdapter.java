/*
 * Feeds a ListView with market jinyuan change records, one row per record showing its description,
 * time, change and the amount after it, read directly from the record. An empty list yields one
 * null slot, which getView renders as an empty-state or loading placeholder according to
 * isNullView, set through setIsNullView. Record rows reuse recycled views through a ViewHolder
 * stored under a view tag.
 */
package com.ixdevex.wallet.adapter.pcenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.MarketJinyuanDetailEntity;
import com.ixdevex.wallet.ui.totalassets.marketjinyuan.MarketJinyuanDetailActivity;

import java.util.List;

/**
 * 市场金圆明细适配器
 */
public class MarketJinyuanDetailAdapter extends BaseAdapter {
	private MarketJinyuanDetailActivity activity;
	private List<MarketJinyuanDetailEntity> list;
	/**
	 * Only read when the list is empty: 1 selects the empty-state layout, and any other value
	 * selects the loading layout.
	 */
	public int isNullView = 0;//1：空视图  其他：加载视图

	public MarketJinyuanDetailAdapter(MarketJinyuanDetailActivity activity, List<MarketJinyuanDetailEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// An empty list still yields one row, for the placeholder.
		return list.size() == 0 ? 1 : list.size();
	}

	@Override
	public MarketJinyuanDetailEntity getItem(int position) {
		// Null tells getView to draw a placeholder.
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final MarketJinyuanDetailEntity entity = getItem(position);
		if(entity == null){
			if(isNullView == 1){
				view = LayoutInflater.from(activity).inflate(R.layout.listview_nullcontent, null);
				// A view inflated with a null parent has no layout params, so the placeholder is
				// given full width and the list's current height.
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, activity.mListview.getHeight());
				view.setLayoutParams(param);
				ImageView iv_hint = (ImageView) view.findViewById(R.id.iv_hint);
				TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
				LinearLayout ly_main = (LinearLayout) view.findViewById(R.id.ly_main);
			}else{
				view = LayoutInflater.from(activity).inflate(R.layout.listview_loading, null);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, activity.mListview.getHeight());
				view.setLayoutParams(param);
			}
		}else{
			ViewHolder holder = null;
			// Uses the same row layout and tag key as JinyuanDetailAdapter, so a holder found
			// under this key always holds the same four views, and placeholders, which carry no
			// tag, are never reused here.
			if (view == null || view.getTag(R.id.tag_item_jinyuan_detail) == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.item_jinyuan_detail, null);
				holder = new ViewHolder();
				holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.tv_after = (TextView) view.findViewById(R.id.tv_after);
				holder.tv_change = (TextView) view.findViewById(R.id.tv_change);

				view.setTag(R.id.tag_item_jinyuan_detail, holder);
			} else {
				holder = (ViewHolder) view.getTag(R.id.tag_item_jinyuan_detail);
			}
			holder.tv_type.setText(entity.getDescription());
			holder.tv_time.setText(entity.getAddtime_str());
			String quato = entity.getQuota();
			// The sign is read from the quota text. A value without "-", such as "12.5", is shown
			// as "+12.5", while a negative value is shown as is.
			if(quato.contains("-")){
				holder.tv_after.setText("减少后市场金圆数：" + entity.getNewmoney());
				holder.tv_change.setText(quato);
			}else{
				holder.tv_after.setText("增加后市场金圆数：" + entity.getNewmoney());
				holder.tv_change.setText("+" + quato);
			}
		}

		return view;
	}
	
	private static class ViewHolder {
		private TextView tv_type;
		private TextView tv_time;
		private TextView tv_after;
		private TextView tv_change;
	}
	
	//空视图状态
	public void setIsNullView(int isNullView){
		this.isNullView = isNullView;
	}
}
