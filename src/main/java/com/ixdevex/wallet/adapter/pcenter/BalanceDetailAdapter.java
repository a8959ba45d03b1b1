/*
 * Feeds a ListView with balance change records, one row per record showing its description, time,
 * signed change and the balance after the change. getCount and getItem reserve one extra slot when
 * the list is empty. getView turns that null item into either an empty-state placeholder or a
 * loading placeholder, depending on isNullView, which the caller sets through setIsNullView.
 * Record rows reuse recycled views through a ViewHolder stored under a view tag.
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
import com.ixdevex.wallet.bean.BalanceDetailEntity;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.ui.totalassets.balance.BalanceDetailActivity;

import java.util.List;

/**
 * 余额明细适配器
 */
public class BalanceDetailAdapter extends BaseAdapter {
	private BalanceDetailActivity activity;
	private List<BalanceDetailEntity> list;
	/**
	 * Only read when the list is empty: 1 shows the empty-state layout, and any other value,
	 * including the initial 0, shows the loading layout.
	 */
	public int isNullView = 0;//1：空视图  其他：加载视图

	public BalanceDetailAdapter(BalanceDetailActivity activity, List<BalanceDetailEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// An empty list still reports one row, so the placeholder has a slot to appear in.
		return list.size() == 0 ? 1 : list.size();
	}

	@Override
	public BalanceDetailEntity getItem(int position) {
		// Returns null for the placeholder slot, which is how getView tells it apart from a
		// record.
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final BalanceDetailEntity entity = getItem(position);
		if(entity == null){
			if(isNullView == 1){
				view = LayoutInflater.from(activity).inflate(R.layout.listview_nullcontent, null);
				// Inflating with a null parent leaves the view without layout params, so the
				// placeholder gets full width and the list's current height; before the list is
				// laid out that height is 0.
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
			// Placeholder views never get this tag, so a recycled placeholder is replaced rather
			// than bound as a record row.
			if (view == null || view.getTag(R.id.tag_itme_balance_detail) == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.item_balance_detail, null);
				holder = new ViewHolder();
				holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.tv_after = (TextView) view.findViewById(R.id.tv_after);
				holder.tv_change = (TextView) view.findViewById(R.id.tv_change);

				view.setTag(R.id.tag_itme_balance_detail, holder);
			} else {
				holder = (ViewHolder) view.getTag(R.id.tag_itme_balance_detail);
			}
			holder.tv_type.setText(entity.getDescription());
			holder.tv_time.setText(entity.getAddtime_str());
			String quato = entity.getQuota();
			// Double.parseDouble throws if quota or money is null or not numeric. Example: money
			// "100" and quota "-20.5" give aftermoney 79.5 and take the first branch below.
			double quatodouble = Double.parseDouble(quato);//变化的额度 正数或负数
			double moneydouble = Double.parseDouble(entity.getMoney());
			double aftermoney = moneydouble + quatodouble;
			// The sign is read from the raw text, not the parsed number, so "-0" takes the
			// decrease branch; only the other branch prefixes the formatted change with "+".
			if(quato.contains("-")){
				holder.tv_after.setText("减少后余额: " + ToolsUtil.formatMoney2("" + aftermoney));
				holder.tv_change.setText(ToolsUtil.formatMoney2("" + quatodouble));
			}else{
				holder.tv_after.setText("增加后余额: " + ToolsUtil.formatMoney2("" + aftermoney));
				holder.tv_change.setText("+" + ToolsUtil.formatMoney2("" + quatodouble));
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
