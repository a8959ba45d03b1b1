/*
 * Lists the user's bank cards and leads to adding or managing one. The list is requested through
 * QbHttp on create and filled through onRefreshPage. Tapping a card opens BankCardMangerActivity
 * with request code 1, and the right title button opens AddBankCardActivity with code 2.
 * onActivityResult then removes a card by its returned ubid or appends the returned card, without
 * reloading from the server.
 */
package com.ixdevex.wallet.ui.pcenter.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.adapter.pcenter.BankCardAdapter;
import com.ixdevex.wallet.bean.BankCardEntity;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡管理
 * 
 */
public class BankCardActivity extends BaseActivity {
	private List<BankCardEntity> bankcardList=new ArrayList<BankCardEntity>();
	public ListView listview;
	private BankCardAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		layoutId = R.layout.activity_bank_card;
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		setTopTitle(R.string.activity_bank_card);
		ry_right3.setVisibility(View.VISIBLE);
		tv_right.setText("新增");
		listview=(ListView) findViewById(R.id.listview);
		// The adapter is given bankcardList, and later changes are made to that same list before
		// notifyDataSetChanged.
		adapter=new BankCardAdapter(this, bankcardList);
		listview.setAdapter(adapter);
		
	}

	private void initData() {
		QbHttp.getInstance().userBankcardList(this);
	}

	private void initListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				BankCardEntity entity= (BankCardEntity) adapterView.getItemAtPosition(position);
				if(entity!=null){
					Intent intent=new Intent(activity,BankCardMangerActivity.class);
					intent.putExtra("bank",entity);
					startActivityForResult(intent,1);
				}
			}
		});
	}

	@Override
	protected void setRightClick3() {
		super.setRightClick3();
		Intent intent=new Intent(activity,AddBankCardActivity.class);
		startActivityForResult(intent,2);
	}

	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}

	/**
	 * Replaces the list's contents; a null or empty list sets the adapter's empty-view flag
	 * instead.
	 */
	public void onRefreshPage(List<BankCardEntity> list) {
		bankcardList.clear();
		if(list!=null&&list.size()>0){
			bankcardList.addAll(list);
		}else{
			adapter.setIsNullView(1);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null&&resultCode==RESULT_OK){
			switch (requestCode){
				case 1:
					String ubid=data.getStringExtra("ubid");
					BankCardEntity entity=new BankCardEntity();
					entity.setUbid(ubid);
					// List.remove finds the card through BankCardEntity's equals, comparing
					// against a new entity that holds only the ubid.
					bankcardList.remove(entity);
					// A copy is passed because onRefreshPage clears bankcardList before adding,
					// which would empty the list if it were passed itself.
					List<BankCardEntity> list=new ArrayList<>();
					list.addAll(bankcardList);
					onRefreshPage(list);
					break;
				case 2:
					// The added card comes back as a serializable extra named "bank".
					BankCardEntity mEntity= (BankCardEntity) data.getSerializableExtra("bank");
					bankcardList.add(mEntity);
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	}
}
