/*
 * Edits or creates one shipping address, with the mode taken from the "type" extra (1, the
 * default, edits the "address" extra; any other value adds). Fields are filled from the passed
 * entity, the area comes from a province-city-district wheel dialog through onChange, and the save
 * button validates with onJudge before sending userAddressEdit. MainHttp calls back saveSucccess
 * or deleteSuccess, which return the result to the caller and close the screen. The area is kept
 * in two forms: "-" joined for display and "|" joined in mArea for the request.
 */
package com.ixdevex.wallet.ui.pcenter.shipaddress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.common.PlaceEntity;
import com.ixdevex.wallet.bean.common.ShipAddressEntity;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.DialogUtil;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.frame.dialog.CustomPlaceDialog;
import com.ixdevex.wallet.frame.wheelview.OnPlaceWheelChangeCaLLBack;
import com.ixdevex.wallet.http.AppInitLoader;
import com.ixdevex.wallet.http.MainHttp;
import com.ixdevex.wallet.ui.BaseActivity;

import java.util.StringTokenizer;

/***
 * 
 * <h1>新增或修改收货地址</h1>
 */
public class AddOrEditAddressActivity extends BaseActivity implements
		OnPlaceWheelChangeCaLLBack {

	private EditText et_name, et_phone, et_address, et_postalcode;
	private TextView tv_address, tv_delete;
	private CustomPlaceDialog palceDialog;
	private int type = 1;  // 编辑还是新增
	private int isdefault = 0; // 默认地址，默认为0
	private String mName, mMobile, mArea, mAreacode, mAddress, mPostalcode, uaid;
	private ShipAddressEntity mEntity; // 编辑时传过来的对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.activity = this;
		this.layoutId = R.layout.activity_add_or_edit_address;
		super.onCreate(savedInstanceState);
		// A missing extra yields 1, so the screen opens in edit mode unless the caller passes
		// another value.
		type = getIntent().getIntExtra("type",1);
		mEntity = (ShipAddressEntity) getIntent().getSerializableExtra("address");
		// initView must run before initPage, which writes into the views it looks up.
		initView();
		initPage();
		initListener();
	}

	private void initView() {
		ry_right3.setVisibility(View.VISIBLE);
		tv_right.setText(R.string.save);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		et_address = (EditText) findViewById(R.id.et_address);
		et_postalcode = (EditText) findViewById(R.id.et_postalcode);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		if (type == 1) {
			setTopTitle(R.string.activity_edit_ship_address);
			tv_delete.setVisibility(View.VISIBLE);
		} else {
			setTopTitle(R.string.activity_add_ship_address);
			tv_delete.setVisibility(View.INVISIBLE);
		}
	}
	private void initListener(){
		tv_delete.setOnClickListener(this);
		tv_address.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_address: //收货地址
			hideSystemKeyBoard();
			if (palceDialog != null) {
				// Presets the wheel from the shown text: "A-B-C" splits into three tokens, giving
				// setPlace(A, B, C). Any other token count, such as a name containing "-", opens
				// the dialog at its default position.
				if(StringUtils.isNotEmpty(tv_address.getText().toString())){
					// 处理自定义省市区
					String area = tv_address.getText().toString();
					StringTokenizer tokens = new StringTokenizer(area, "-");
					String[] parts = new String[tokens.countTokens()];
					int i = 0;
					while (tokens.hasMoreTokens()) {
						parts[i] = new String();
						parts[i] = tokens.nextToken();
						i++;
					}
					if(parts.length == 3)
						palceDialog.setPlace(parts[0], parts[1], parts[2]);
				}
				palceDialog.show();
			}
			break;
		case R.id.tv_delete:
			DialogUtil.createDoubleoperateDialog(
					activity,
					R.string.prompt_sure,
					R.string.prompt_delete_ship_address,
					R.string.cancle,
					R.string.confirm, null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 请求删除当前地址接口
							MainHttp.getInstance().userAddressDelete(AddOrEditAddressActivity.this
									,mEntity.getUaid());
						}

					});
			break;
		default:
			break;
		}
	}

	private void initPage() {
		// Edit mode with no entity leaves every field empty, and uaid stays null.
		if(type == 1 && mEntity != null){
			isdefault = mEntity.getIsdefault();
			mArea = mEntity.getArea_str();
			mAreacode = mEntity.getAreacode();
			uaid = mEntity.getUaid();
			et_name.setText(mEntity.getName());
			et_phone.setText(mEntity.getMobile_str());
			if(StringUtils.isNotEmpty(mEntity.getArea_str()))
				tv_address.setText(mEntity.getArea_str().replaceAll("[|]", "-"));
			et_address.setText(mEntity.getAddress());
			et_postalcode.setText(mEntity.getPostalcode());
		}
		// Built after the fields are filled; onClick does nothing for the address row while this
		// is still null.
		palceDialog = new CustomPlaceDialog(activity,
				R.style.MyDialogStyleBottom, AppInitLoader.getInstance(activity)
						.getProvinceCityMap(), AppInitLoader.getInstance(
						activity).getCityAreaMap(), this, Constant.SHIP_ADDRESS_PLACE_CHOOSE);
	}

	/**
	 * 预验证
	 */
	private boolean onJudge() {
		boolean isTrue = false;
		// Snapshots the inputs into fields; saveSucccess later rebuilds the entity from these same
		// values.
		mName = et_name.getText().toString();
		mMobile = et_phone.getText().toString();
		mAddress = et_address.getText().toString();
		mPostalcode = et_postalcode.getText().toString();
		// Checks run in order, and only the first failure is toasted. mArea is empty only until a
		// place is picked or an edited entity supplies one.
		if (!StringUtils.isNotEmpty(mName)) {
			ShowUtils.showToast(activity, "请输入收货人的姓名");
		} else if (!StringUtils.isNotEmpty(mMobile)) {
			ShowUtils.showToast(activity, "请输入收货人的联系方式");
		} else if (!ToolsUtil.isPhone(mMobile)) {
			ShowUtils.showToast(activity, "请输入正确的联系方式");
		} else if (!StringUtils.isNotEmpty(mArea)) {
			ShowUtils.showToast(activity, "请选择收货地址");
		} else if (!StringUtils.isNotEmpty(mAddress)) {
			ShowUtils.showToast(activity, "请输入详细地址");
		} else if (!StringUtils.isNotEmpty(mPostalcode)) {
			ShowUtils.showToast(activity, "请输入邮政编码");
		} else if (StringUtils.isNotEmpty(mPostalcode) && mPostalcode.length() != 6) {
			ShowUtils.showToast(activity, "请输入合法的邮政编码");
		} else {
			isTrue = true;
		}
		return isTrue;
	}

	@Override
	protected void setRightClick3() {
		super.setRightClick3();
		if(onJudge()){
			// 调用是添加还是修改地址接口
			MainHttp.getInstance().userAddressEdit(AddOrEditAddressActivity.this
					,mName,mMobile,mArea,mAreacode,mPostalcode,mAddress,isdefault,uaid);
		}
	}

	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}

	/**
	 * 此方法是删除地址成功之后的回调函数
	 */
	public void deleteSuccess() {
		Intent intent = new Intent();
		intent.putExtra("address", mEntity);
		setResult(Constant.DELETESUCCESS, intent);
		finish();
	}

	/**
	 * 编辑或是新增成功之后的回调方法
	 * @param uaid 地址的id
	 */
	public void saveSucccess(String uaid) {
		
		ShipAddressEntity entity = getEntity();
		// Replaces the uaid with the one returned by the server, which for a new address is its
		// first id.
		entity.setUaid(uaid);
		Intent intent = new Intent();
		intent.putExtra("address", entity);
		// The list screen reads RESULT_OK as add or edit success.
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private ShipAddressEntity getEntity(){
		ShipAddressEntity entity = new ShipAddressEntity();
		entity.setName(mName);
		entity.setMobile(mMobile);
		entity.setMobile_str(mMobile);
		// mArea keeps the "|" form, the same form initPage reads from getArea_str.
		entity.setArea_str(mArea);
		entity.setAreacode(mAreacode);
		entity.setAddress(mAddress);
		entity.setIsdefault(isdefault);
		entity.setPostalcode(mPostalcode);
		entity.setUaid(uaid);
		return entity;
	}
	/**
	 *  省市区选择
	 */
	@Override
	public void onChange(int id, PlaceEntity... chengs) {
		if (id == Constant.SHIP_ADDRESS_PLACE_CHOOSE) {
			// Expects three places (province, city, district); fewer would throw on the missing
			// index. Picking A, B, C shows "A-B-C", stores "A|B|C" and keeps C's area id as the
			// area code.
			tv_address.setText(chengs[0].getName() + "-" + chengs[1].getName()
					+ "-" + chengs[2].getName());
			mArea = chengs[0].getName() + "|" + chengs[1].getName()+ "|" + chengs[2].getName();
			mAreacode = chengs[2].getAreaid();
		}
	}
}
