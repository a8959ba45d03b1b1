/*
 * Feeds a ListView with shipping addresses, one row per address showing name, mobile and address,
 * plus a marker and setting control for the default address. When the list is empty, getCount
 * reports one row and getItem returns null for it. getView then shows an empty-state layout, given
 * an address image and message, or a loading layout, as chosen by isNullView through
 * setIsNullView. Address rows reuse recycled views through a ViewHolder under a view tag. Tapping
 * a row's setting control asks MainHttp to make that address the default.
 */
package com.ixdevex.wallet.adapter.pcenter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.common.ShipAddressEntity;
import com.ixdevex.wallet.http.MainHttp;
import com.ixdevex.wallet.ui.pcenter.shipaddress.ShipAddressActivity;

import java.util.List;

/**
 * 收货地址管理适配器
 */
public class ShipAddressAdapter extends BaseAdapter {
	private ShipAddressActivity activity;
	private List<ShipAddressEntity> list;
	/**
	 * Only read when the list is empty: 1 selects the empty-state layout, and any other value
	 * selects the loading layout.
	 */
	public int isNullView = 0;//1：空视图  其他：加载视图

	public ShipAddressAdapter(ShipAddressActivity activity, List<ShipAddressEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// One row is reported for an empty list so the placeholder can be shown.
		return list.size() == 0 ? 1 : list.size();
	}

	@Override
	public ShipAddressEntity getItem(int position) {
		// Null marks the placeholder slot.
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ShipAddressEntity entity = getItem(position);
		if(entity == null){
			if(isNullView == 1){
				view = LayoutInflater.from(activity).inflate(R.layout.listview_nullcontent, null);
				// Inflating with a null parent leaves no layout params, so the placeholder is
				// sized to full width and the list's current height.
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, activity.listview.getHeight());
				view.setLayoutParams(param);
				ImageView iv_hint = (ImageView) view.findViewById(R.id.iv_hint);
				TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
				iv_hint.setImageResource(R.drawable.empty_ship_address);
				tv_hint.setText("您还没有添加收货地址");
			}else{
				view = LayoutInflater.from(activity).inflate(R.layout.listview_loading, null);
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, activity.listview.getHeight());
				view.setLayoutParams(param);
			}
		}else{
			ViewHolder holder = null;
			// Placeholder views have no holder tag, so a recycled placeholder is swapped for a
			// fresh address row.
			if (view == null || view.getTag(R.id.tag_item_ship_address) == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.item_ship_address, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
				holder.tv_setting = (TextView) view.findViewById(R.id.tv_setting);
				holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
				holder.iv_default = (ImageView) view.findViewById(R.id.iv_default);

				view.setTag(R.id.tag_item_ship_address, holder);
			} else {
				holder = (ViewHolder) view.getTag(R.id.tag_item_ship_address);
			}
			holder.tv_name.setText(entity.getName());
			holder.tv_phone.setText(entity.getMobile());
			holder.tv_address.setText(entity.getAddress());
			// Both branches set visibility and icon, so a recycled row never keeps the previous
			// address's state. INVISIBLE rather than GONE keeps the marker's space in the layout.
			if(entity.getIsdefault() == 1){//默认  1:是
				holder.iv_default.setVisibility(View.VISIBLE);
				settingLeftDrawable(holder.tv_setting, R.drawable.ship_select_true);
			}else{
				holder.iv_default.setVisibility(View.INVISIBLE);
				settingLeftDrawable(holder.tv_setting, R.drawable.ship_select_false);
			}
			// A new listener replaces the old one on each bind, so a recycled row sends the uaid
			// of the address it now shows; entity is final so the listener can capture it.
			holder.tv_setting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					MainHttp.getInstance().setDefault(activity, entity.getUaid());
				}
			});
		}
		
		return view;
	}
	
	private static class ViewHolder {
		private TextView tv_name;
		private TextView tv_phone;
		private TextView tv_setting;
		private TextView tv_address;
		private ImageView iv_default;
	}
	
	//空视图状态
	public void setIsNullView(int isNullView){
		this.isNullView = isNullView;
	}

	/**
	 * Sets a drawable on the left of the text view, using the drawable's minimum width and height
	 * as its bounds.
	 */
	private void settingLeftDrawable(TextView tv, int resId){
		Drawable leftDrawable = activity.getResources().getDrawable(resId);
		// setCompoundDrawables draws nothing for a drawable whose bounds were never set, so the
		// bounds come first.
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
		tv.setCompoundDrawables(leftDrawable, null, null, null);
	}
}
