/*
 * Feeds the home screen's list of yesterday's earnings records. Each record is bound into a
 * recycled row holding a type label, a time, and left and right amounts. The label comes from
 * comparing the record's type with the Constant type codes. There is no placeholder row, so an
 * empty list shows nothing.
 */
package com.ixdevex.wallet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.HomeBottomEntity;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.ui.main.HomeFragment;

import java.util.List;

public class HomeBottomAdapter extends BaseAdapter {

	private HomeFragment fragment;
	private List<HomeBottomEntity> list;
	
	public HomeBottomAdapter(HomeFragment fragment, List<HomeBottomEntity> list) {
		this.list = list;
		this.fragment = fragment;
	}
	
	@Override
	public int getCount() {
		// The count is the list size with no extra row, unlike the freeze-record adapter.
		return list.size();
	}

	@Override
	public HomeBottomEntity getItem(int position) {
		// An index outside the list throws IndexOutOfBoundsException from List.get.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeBottomEntity item = getItem(position);
		ViewHolder holder;
		// A view without this tag gets a fresh inflate and holder. Views that already have the tag
		// reuse their cached TextViews.
		if (convertView == null || convertView.getTag(R.id.tag_item_home_bottom) == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_home_bottom, null);
			holder = new ViewHolder();
			holder.tv_moudle = (TextView) convertView.findViewById(R.id.tv_moudle);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
			holder.tv_right = (TextView) convertView.findViewById(R.id.tv_right);
			convertView.setTag(R.id.tag_item_home_bottom, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.tag_item_home_bottom);
		}
		
		// Only types 20 to 24 have labels. Any other type shows none.
		int type = item.getType();
		if(type == Constant.TYPE_FH) {
			holder.tv_moudle.setText("昨日分红收益");
		} 
		else if(type == Constant.TYPE_SELL) {
			holder.tv_moudle.setText("昨日销售奖励");
		} 
		else if(type == Constant.TYPE_MANAGE) {
			holder.tv_moudle.setText("昨日管理奖励");
		}
		else if(type == Constant.TYPE_LEADER) {
			holder.tv_moudle.setText("昨日领导分红");
		} 
		else if(type == Constant.TYPE_CHEFANG) {
			holder.tv_moudle.setText("昨日车房福利");
		}
		else {
			// Clearing the label matters because a recycled row would otherwise keep the text of
			// the record it last showed.
			holder.tv_moudle.setText("");
		}
		holder.tv_time.setText(item.getTimeString());
		// The plus sign is always added. For example, a left amount of 12.5 shows as "+12.5".
		holder.tv_left.setText("+"+item.getLeftadd());
		holder.tv_right.setText("+"+item.getRightadd());
		
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_moudle;
		private TextView tv_time;
		private TextView tv_left;
		private TextView tv_right;
	}
}
