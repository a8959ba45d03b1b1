/*
 * Feeds a ListView with point change records, one row per record showing its description, time,
 * the change and the points after it. The points after the change are computed by adding the
 * parsed change to the parsed point value. An empty list yields one null slot, which getView
 * renders as an empty-state or loading placeholder according to isNullView, set through
 * setIsNullView. Record rows reuse recycled views through a ViewHolder stored under a view tag.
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
import com.ixdevex.wallet.bean.JifenEntity;
import com.ixdevex.wallet.ui.totalassets.jifen.JifenActivity;

import java.util.List;

/**
 * 积分明细适配器
 */
public class JifenAdapter extends BaseAdapter {
	private JifenActivity activity;
	private List<JifenEntity> list;
	/**
	 * Only read when the list is empty: 1 selects the empty-state layout, and any other value
	 * selects the loading layout.
	 */
	public int isNullView = 0;//1：空视图  其他：加载视图

	public JifenAdapter(JifenActivity activity, List<JifenEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// One row is reported for an empty list so the placeholder has somewhere to appear.
		return list.size() == 0 ? 1 : list.size();
	}

	@Override
	public JifenEntity getItem(int position) {
		// Null marks the placeholder slot.
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final JifenEntity entity = getItem(position);
		if(entity == null){
			if(isNullView == 1){
				view = LayoutInflater.from(activity).inflate(R.layout.listview_nullcontent, null);
				// The placeholder fills the list's width and current height, because inflating
				// with a null parent sets no layout params.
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
			// Requiring the tag keeps recycled placeholder views from being bound as record rows.
			if (view == null || view.getTag(R.id.tag_itme_jifen) == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.item_jifen, null);
				holder = new ViewHolder();
				holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.tv_after = (TextView) view.findViewById(R.id.tv_after);
				holder.tv_change = (TextView) view.findViewById(R.id.tv_change);

				view.setTag(R.id.tag_itme_jifen, holder);
			} else {
				holder = (ViewHolder) view.getTag(R.id.tag_itme_jifen);
			}
			holder.tv_type.setText(entity.getDescription());
			holder.tv_time.setText(entity.getAddtime_str());
			String quota = entity.getQuota();
			// Double.parseDouble throws on null or non-numeric text. Example: jifen "100" and
			// quota "-30" give afterjifen 70.0, and string concatenation prints it as "70.0".
			double quotadouble = Double.parseDouble(quota);//变化的额度 正数或负数
			double jifendouble = Double.parseDouble(entity.getJifen());
			double afterjifen = jifendouble + quotadouble;
			// Both branches show the quota text unchanged, so a positive change has no "+"; only
			// the label in front of the after value depends on whether the text contains "-".
			if(quota.contains("-")){
				holder.tv_after.setText("减少后积分: " + afterjifen);
				holder.tv_change.setText(quota);
			}else{
				holder.tv_after.setText("增加后积分: " + afterjifen);
				holder.tv_change.setText(quota);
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
