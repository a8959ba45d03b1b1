/*
 * Feeds a ListView with bank cards, one row per card showing the bank name and card number on one
 * of four backgrounds chosen by row position. When the list is empty, getCount reports one row and
 * getItem returns null for it. getView then shows either an empty-state layout, filled with a bank
 * card image and message, or a loading layout, as selected by isNullView through setIsNullView.
 * Card rows reuse recycled views through a ViewHolder kept under a view tag.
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
import com.ixdevex.wallet.bean.BankCardEntity;
import com.ixdevex.wallet.ui.pcenter.bankcard.BankCardActivity;

import java.util.List;

/**
 * 银行卡管理适配器
 */
public class BankCardAdapter extends BaseAdapter {
	private BankCardActivity activity;
	private List<BankCardEntity> list;
	/**
	 * Row backgrounds, cycled by position in getView.
	 */
	private int[] bacAry = {R.drawable.band_card_bac1, R.drawable.band_card_bac2, R.drawable.band_card_bac3, R.drawable.band_card_bac4};
	/**
	 * Only read when the list is empty: 1 selects the empty-state layout, and any other value
	 * selects the loading layout.
	 */
	public int isNullView = 0;//1：空视图  其他：加载视图

	public BankCardAdapter(BankCardActivity activity, List<BankCardEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// An empty list still counts as one row, so the placeholder can be shown.
		return list.size() == 0 ? 1 : list.size();
	}

	@Override
	public BankCardEntity getItem(int position) {
		// Null marks the placeholder slot for getView.
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final BankCardEntity entity = getItem(position);
		if(entity == null){
			if(isNullView == 1){
				view = LayoutInflater.from(activity).inflate(R.layout.listview_nullcontent, null);
				// A view inflated without a parent has no layout params, so the placeholder is
				// sized to the list's full width and current height.
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, activity.listview.getHeight());
				view.setLayoutParams(param);
				ImageView iv_hint = (ImageView) view.findViewById(R.id.iv_hint);
				TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
				iv_hint.setImageResource(R.drawable.empty_bank_card);
				tv_hint.setText("您没有添加银行卡");
				LinearLayout ly_main = (LinearLayout) view.findViewById(R.id.ly_main);
			}else{
				view = LayoutInflater.from(activity).inflate(R.layout.listview_loading, null);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, activity.listview.getHeight());
				view.setLayoutParams(param);
			}
		}else{
			ViewHolder holder = null;
			// Placeholder views carry no holder tag, so they are never reused as card rows.
			if (view == null || view.getTag(R.id.tag_item_bank_card) == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.item_bank_card, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
				holder.ly_main = (LinearLayout) view.findViewById(R.id.ly_main);

				view.setTag(R.id.tag_item_bank_card, holder);
			} else {
				holder = (ViewHolder) view.getTag(R.id.tag_item_bank_card);
			}
			// Every remainder is covered, so a recycled row always has its background replaced.
			// Position 0 gives remainder 1 and bacAry[1], positions 1 and 2 give bacAry[2] and
			// bacAry[3], position 3 gives bacAry[0], and position 4 starts again at bacAry[1].
			if((position+1)%4 == 0){
				holder.ly_main.setBackgroundResource(bacAry[0]);
			}else if((position+1)%4 == 1){
				holder.ly_main.setBackgroundResource(bacAry[1]);
			}else if((position+1)%4 == 2){
				holder.ly_main.setBackgroundResource(bacAry[2]);
			}else if((position+1)%4 == 3){
				holder.ly_main.setBackgroundResource(bacAry[3]);
			}
			holder.tv_name.setText(entity.getBankname());
			holder.tv_number.setText(entity.getBankno());
		}
		
		return view;
	}
	
	private static class ViewHolder {
		private TextView tv_name;
		private TextView tv_number;
		private LinearLayout ly_main;
	}
	
	//空视图状态
	public void setIsNullView(int isNullView){
		this.isNullView = isNullView;
	}
}
