/*
 * Lists the user's shipping addresses fetched by userAddressList, which reports back through
 * onRefreshPage. Tapping a row opens AddOrEditAddressActivity in edit mode (type 1) and the right
 * button opens it in add mode (type 2), each with its own request code. onActivityResult updates
 * the local list from the returned "address" entity, and setDefaultSuccess moves the default flag
 * to one uaid.
 */
package com.ixdevex.wallet.ui.pcenter.shipaddress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.adapter.pcenter.ShipAddressAdapter;
import com.ixdevex.wallet.bean.common.ShipAddressEntity;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.http.MainHttp;
import com.ixdevex.wallet.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 * <h1>收货地址管理</h1>
 */
public class ShipAddressActivity extends BaseActivity {

	public ListView listview;
	private ShipAddressAdapter adapter;
	/**
	 * Shared with the adapter, so it is changed in place and then followed by
	 * notifyDataSetChanged.
	 */
	private List<ShipAddressEntity> addresslist = new ArrayList<ShipAddressEntity>();
	/**
	 * Request codes for startActivityForResult, separate from the "type" extra sent to the editor.
	 */
	private static final int EDITADDRESS = 1;
	private static final int ADDADDRESS = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.activity = this;
		this.layoutId = R.layout.activity_ship_address;
		super.onCreate(savedInstanceState);
		initView();
		initPage();
		initData(); 
		initListener();
	}

	private void initPage() {
		
	}

	private void initView() {
		setTopTitle(R.string.activity_ship_address);
		ry_right3.setVisibility(View.VISIBLE);
		tv_right.setText(R.string.add_new);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new ShipAddressAdapter(this, addresslist);
		listview.setAdapter(adapter);
	}

	private void initData() {
		MainHttp.getInstance().userAddressList(this);
	}

	private void initListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ShipAddressEntity entity = (ShipAddressEntity) parent
						.getItemAtPosition(position);
				if (entity != null) {
					Intent intent = new Intent(activity,
							AddOrEditAddressActivity.class);
					intent.putExtra("address", entity);
					intent.putExtra("type", 1);
					startActivityForResult(intent, EDITADDRESS);
				}
			}
		});
	}

	public void onRefreshPage(List<ShipAddressEntity> list) {
		if (list != null && list.size() > 0) {
			// A single address is always shown as the default.
			if (list.size() == 1) {
				list.get(0).setIsdefault(1);
			}
			// Clears before copying, so callers must pass a list other than addresslist itself, or
			// the clear would empty both.
			addresslist.clear();
			addresslist.addAll(list);

		} else {
			// A null or empty result keeps the previous rows and only switches the adapter's empty
			// view on.
			adapter.setIsNullView(1);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void setRightClick3() {
		super.setRightClick3();
		Intent intent = new Intent(activity, AddOrEditAddressActivity.class);
		intent.putExtra("type", 2);
		startActivityForResult(intent, ADDADDRESS);
	}

	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}

	/**
	 * 更改默认收货地址的
	 */
	public void setDefaultSuccess(String uaid) {
		for (ShipAddressEntity entity : addresslist) {
			// Exactly the matching uaid becomes default (1) and every other entry is reset to 0.
			if (uaid.equals(entity.getUaid())) {
				entity.setIsdefault(1);
			} else {
				entity.setIsdefault(0);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			ShipAddressEntity entity = (ShipAddressEntity) data
					.getSerializableExtra("address");
			if (resultCode == RESULT_OK) { // 处理编辑和新增之后的结果集
				switch (requestCode) {
				case EDITADDRESS: // 编辑成功之后的地址
					// indexOf and, below, remove match entries through ShipAddressEntity.equals.
					int position = addresslist.indexOf(entity);
					addresslist.set(position, entity);
					// Copied because onRefreshPage clears addresslist before adding the given
					// list.
					List<ShipAddressEntity> list1 = new ArrayList<ShipAddressEntity>();
					list1.addAll(addresslist);
					onRefreshPage(list1);
					break;
				case ADDADDRESS: // 新增成功之后的地址
					addresslist.add(entity);
					List<ShipAddressEntity> list2 = new ArrayList<ShipAddressEntity>();
					list2.addAll(addresslist);
					onRefreshPage(list2);
					break;
				default:
					break;
				}
			}
			// The editor returns the original entity on delete; removing the last one leaves an
			// empty copy, which triggers the empty view.
			if (resultCode == Constant.DELETESUCCESS) {
				addresslist.remove(entity);
				List<ShipAddressEntity> list = new ArrayList<ShipAddressEntity>();
				list.addAll(addresslist);
				onRefreshPage(list);
			}
		}
	}

}
