/*
 * Lists jinyuan balance-change records for FreezeJinyuanActivity. When the list is empty it shows
 * a single full-height placeholder row. That row is either a loading view or an empty-content
 * view, depending on isNullView. The activity sets that flag once its data arrives. A real row
 * shows the description, time, new balance and change amount. Its label switches between decrease
 * and increase based on the sign text in the quota.
 */
package com.ixdevex.wallet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.FreezeJinyuanEntity;
import com.ixdevex.wallet.ui.totalassets.jinyuan.FreezeJinyuanActivity;

import java.util.List;

public class FreezeJinyuanAdapter extends BaseAdapter {

	private FreezeJinyuanActivity activity;
	private List<FreezeJinyuanEntity> list;
	/**
	 * A value of 1 selects the empty-content placeholder. Any other value, including the default
	 * 0, selects the loading placeholder.
	 */
	public int isNullView = 0;
	
	public FreezeJinyuanAdapter(FreezeJinyuanActivity activity, List<FreezeJinyuanEntity> list) {
		this.activity = activity;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// An empty list still reports one row so the placeholder can be drawn. For example, size 0
		// gives count 1, and getItem(0) then returns null.
		return list.size() == 0 ? 1 : list.size();
	}

	@Override
	public FreezeJinyuanEntity getItem(int position) {
		// Positions past the end return null. getView uses this null to know it must draw the
		// placeholder.
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FreezeJinyuanEntity item = getItem(position);
		if(item == null) {
			// 1 shows the empty-content view, otherwise the loading view
			if(isNullView == 1) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.listview_nullcontent, null);
				// The placeholder takes the list view's current height so it fills the visible
				// list area.
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.mListview.getHeight()));
				ImageView iv_hint = (ImageView) convertView.findViewById(R.id.iv_hint);
				TextView tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
				LinearLayout ly_main = (LinearLayout) convertView.findViewById(R.id.ly_main);
			}
			else {
				convertView = LayoutInflater.from(activity).inflate(R.layout.listview_loading, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.mListview.getHeight()));
			}
		}
		else {
			ViewHolder holder;
			// A recycled view may be a placeholder without a holder tag. In that case a new item
			// view is inflated instead of reusing it.
			if (convertView == null || convertView.getTag(R.id.tag_itme_jifen) == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_jifen, null);
				holder = new ViewHolder();
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_after = (TextView) convertView.findViewById(R.id.tv_after);
				holder.tv_change = (TextView) convertView.findViewById(R.id.tv_change);
				convertView.setTag(R.id.tag_itme_jifen, holder);
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.tag_itme_jifen);
			}
			
			holder.tv_type.setText(item.getDescription());
			holder.tv_time.setText(item.getAddtime_str());
			
			String quota = item.getQuota();
			// The sign is read from the text. "-20" shows the decrease label, while "20" or "+20"
			// shows the increase label. In both cases the quota is shown unchanged.
			if(quota.contains("-")) {
				holder.tv_after.setText("减少后金圆数: "+item.getNewjinyuan());
				holder.tv_change.setText(quota);
			} else {
				holder.tv_after.setText("增加后金圆数: "+item.getNewjinyuan());
				holder.tv_change.setText(quota);
			}
		}
		return convertView;
	}
	
	private static class ViewHolder {
		private TextView tv_type;
		private TextView tv_time;
		private TextView tv_after;
		private TextView tv_change;
	}
	
	/**
	 * This only stores the flag. The placeholder changes on the next getView call.
	 */
	public void setIsNullView(int isNullView) {
		this.isNullView = isNullView;
	}
}
