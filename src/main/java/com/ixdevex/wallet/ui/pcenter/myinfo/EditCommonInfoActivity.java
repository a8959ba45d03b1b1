/*
 * Single-field editor for name, height or ID-card number, chosen by the integer "type" extra, with
 * an optional "info" extra as the starting text. onCreate reads both extras before initView and
 * initPage, because those fill the field and set its hint, input type and prompts. Tapping save
 * hides the keyboard and runs onJudge. Only if that passes is the value sent through UserInfoHttp,
 * with this activity as callback. editSuccess then returns the entered text under "info" and
 * closes.
 */
package com.ixdevex.wallet.ui.pcenter.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.callback.UserInfoEditCallBack;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.http.UserInfoHttp;
import com.ixdevex.wallet.ui.BaseActivity;

public class EditCommonInfoActivity extends BaseActivity implements
        UserInfoEditCallBack{

	// 4：姓名，3：身高，5：身份证号
	private int type;

	private EditText et_info; //内容
	private TextView tv_hint, tv_prompt; //身高提示，姓名提示
	/**
	 * Starts as the prefill value; onJudge overwrites it with the current text, which is what
	 * editSuccess returns.
	 */
	private String info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		layoutId = R.layout.activity_edit_common_info;
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", 0);
		info = getIntent().getStringExtra("info");
		initView();
		initPage();
		initListener();
	}

	private void initView()
	{
		setTopTitle(R.string.activity_my_info);
		ry_right3.setVisibility(View.VISIBLE);
		tv_right.setText(R.string.save);
		et_info = (EditText) findViewById(R.id.et_info);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_prompt = (TextView) findViewById(R.id.tv_prompt);
		if(StringUtils.isNotEmpty(info)){
			et_info.setText(info);
		}
	}

	private void initPage()
	{
		if(type == Constant.NAMEFLAG){
			et_info.setHint("请输入您的姓名");
			et_info.setInputType(InputType.TYPE_CLASS_TEXT);
			tv_prompt.setVisibility(View.VISIBLE);

		}else if(type == Constant.HEIGHTFLAG){
			tv_hint.setVisibility(View.VISIBLE);
			et_info.setHint("请输入您的身高");
			et_info.setInputType(InputType.TYPE_CLASS_NUMBER);

		}else if(type == Constant.IDCARDFLAG){
			et_info.setHint("请输入您的身份证号");
			et_info.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}


	/**
	 * Returns true only when the text suits the current type; the first problem found shows a
	 * toast and returns false.
	 */
	private boolean onJudge()
	{
		boolean flag = false ;
		info = et_info.getText().toString();
		if(type == Constant.NAMEFLAG){
			if(!StringUtils.isNotEmpty(info)){
				ShowUtils.showToast(activity, R.string.hint_name_info);
				return flag;
			}
			// 姓名长度
			int len=info.length();
			// Lengths 2 through 16 pass; 1 or 17 is rejected.
			if(len<2||len>16){
				ShowUtils.showToast(activity,"姓名长度为4-16个字符");
				return flag;
			}

		}else if(type == Constant.HEIGHTFLAG){
			if(!StringUtils.isNotEmpty(info)){
				ShowUtils.showToast(activity, R.string.hint_height_info);
				return flag;
			}
			int height;
			try {
				height = Integer.parseInt(info);
			} catch (NumberFormatException e) {
				// Non-numeric or overflowing text becomes 0, so it fails the range check with the
				// same toast.
				height = 0;
			}
			// Inclusive range: 10 and 300 pass, 9 and 301 fail.
			if(height < 10 || height > 300){
				ShowUtils.showToast(activity, "请输入正确的身高信息");
				return flag;
			}

		}else if(type == Constant.IDCARDFLAG){
			if(!StringUtils.isNotEmpty(info)){
				ShowUtils.showToast(activity, R.string.hint_id_card_number);
				return flag;
			}
			//身份证号
			if(!ToolsUtil.validateIdCard(info)){
				ShowUtils.showToast(activity, R.string.error_id_card_number);
				return flag;
			}
		}

		flag = true ;
		return flag;
	}


	private void initListener()
	{

	}

	@Override
	protected void setRightClick3() {
		super.setRightClick3();
		hideSystemKeyBoard();
		// info was just refreshed by onJudge; each type puts it in a different argument slot and
		// passes its own flag.
		if(onJudge()){
			if(type == Constant.NAMEFLAG){
				UserInfoHttp.getInstance().userInfoEdit(activity, info,
						null, null, null, null,
						null, null, null, Constant.NAMEFLAG, EditCommonInfoActivity.this);
			}else if(type == Constant.HEIGHTFLAG){
				UserInfoHttp.getInstance().userInfoEdit(activity, null,
						null, info, null, null,
						null, null, null, Constant.HEIGHTFLAG, EditCommonInfoActivity.this);
			}else if(type == Constant.IDCARDFLAG){
				UserInfoHttp.getInstance().userInfoEdit(activity, null,
						null, null, null, null,
						null, info, null, Constant.IDCARDFLAG, EditCommonInfoActivity.this);
			}
		}
	}


	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}


	/**
	 * The parameter shadows the field; for any other flag the activity finishes without setting a
	 * result.
	 */
	@Override
	public void editSuccess(int type) {
		Intent intent = new Intent();
		intent.putExtra("info", info);
		if(type == Constant.NAMEFLAG){
			setResult(RESULT_OK, intent);
		}else if(type == Constant.HEIGHTFLAG){
			setResult(RESULT_OK, intent);
		}else if(type == Constant.IDCARDFLAG){
			setResult(RESULT_OK, intent);
		}
		finish();
	}




}
