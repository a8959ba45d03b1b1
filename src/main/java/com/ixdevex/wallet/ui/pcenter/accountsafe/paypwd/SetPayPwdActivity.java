/*
 * Collects an SMS code, a new payment password typed twice and answers to two chosen security
 * questions, then submits them through AccountHttp.setPayPasswd for the logged-in user's mobile. A
 * shared text watcher copies the field contents into the string fields on every edit. Together
 * with onChange after a question is picked, it enables the confirm button only when the form is
 * complete. Tapping get code requests an SMS; on success getCodeSuccess starts a countdown handler
 * whose ticks arrive in onTimeCutDown and keep the button disabled until the count ends. The
 * screen closes once setPwdSuccess is reported.
 */
package com.ixdevex.wallet.ui.pcenter.accountsafe.paypwd;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.common.StringKey;
import com.ixdevex.wallet.callback.CutDownCallBack;
import com.ixdevex.wallet.callback.GetCodeCallBack;
import com.ixdevex.wallet.callback.SetPayPwdCallBack;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.frame.common.UserUtil;
import com.ixdevex.wallet.frame.dialog.SingleRowChooseDialog;
import com.ixdevex.wallet.frame.wheelview.OnWheelChangeCaLLBack;
import com.ixdevex.wallet.http.AccountHttp;
import com.ixdevex.wallet.http.AppInitLoader;
import com.ixdevex.wallet.ui.BaseActivity;

/**设置支付密码*/
public class SetPayPwdActivity extends BaseActivity implements CutDownCallBack,GetCodeCallBack,OnWheelChangeCaLLBack,SetPayPwdCallBack{

	/**
	 * Flags handed to each question dialog and returned in onChange, so one callback can tell
	 * which of the two questions was answered.
	 */
	private  static final int FIRST_QUESTION=1;
	private  static final int SECOND_QUESTION=2;
	private static final int CUTDOWNTIME=60;
	private EditText et_code,et_pwd1,et_pwd2,et_question1,et_question2;
	private TextView tv_get_code,tv_confirm,tv_qusetion1,tv_qusetion2;
	private LinearLayout ly_main;
	private SingleRowChooseDialog qustionDialog1,qustionDialog2;
	private Handler handler;
	/**
	 * Filled from the inputs by MyTextWatcher and by onChange; onClick sends whatever values they
	 * held at the last update. The secretkey fields stay null until a question is picked.
	 */
	private String mobile,mCode,paypasswd,paypasswd1,secretkey,secretkey1,secretvalue,secretvalue1,code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity=this;
		layoutId=R.layout.activity_set_pay_pwd;
		super.onCreate(savedInstanceState);
		initView();
		initListener();
	}
	
	private void initView(){
		setTopTitle(R.string.activity_set_pay_pwd);
		ly_main=(LinearLayout)findViewById(R.id.ly_main);
		et_code=(EditText)findViewById(R.id.et_code);
		tv_get_code=(TextView)findViewById(R.id.tv_get_code);
		et_pwd1=(EditText)findViewById(R.id.et_pwd1);
		et_pwd2=(EditText)findViewById(R.id.et_pwd2);
		tv_qusetion1=(TextView)findViewById(R.id.tv_qusetion1);
		et_question1=(EditText)findViewById(R.id.et_question1);
		tv_qusetion2=(TextView)findViewById(R.id.tv_qusetion2);
		et_question2=(EditText)findViewById(R.id.et_question2);
		tv_confirm=(TextView)findViewById(R.id.tv_confirm);
		// The mobile comes from the stored user rather than from input, and both the code request
		// and the submission use it.
		mobile=UserUtil.getUser().getMobile();
		qustionDialog1=new SingleRowChooseDialog(activity, AppInitLoader.getInstance(activity).getQustionList(), this,FIRST_QUESTION);
		qustionDialog2=new SingleRowChooseDialog(activity, AppInitLoader.getInstance(activity).getQustionList(), this,SECOND_QUESTION);
	}
	
	private void initListener(){
		// Each field gets its own watcher instance, but every instance reads all five fields, so
		// any edit re-checks the whole form.
		et_code.addTextChangedListener(new MyTextWatcher());
		et_pwd1.addTextChangedListener(new MyTextWatcher());
		et_pwd2.addTextChangedListener(new MyTextWatcher());
		et_question1.addTextChangedListener(new MyTextWatcher());
		et_question2.addTextChangedListener(new MyTextWatcher());
		tv_get_code.setOnClickListener(this);
		tv_qusetion1.setOnClickListener(this);
		tv_qusetion2.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_get_code:
			AccountHttp.getInstance().codePayPasswd(activity, mobile, this);
			break;
        case R.id.tv_confirm:
			// Both password entries are passed as separate values; this screen sends them without
			// comparing them.
			AccountHttp.getInstance().setPayPasswd(this, mobile, mCode, paypasswd, paypasswd1, secretkey, secretvalue, secretkey1, secretvalue1, this);
			break;
        case R.id.tv_qusetion1:
 			if(qustionDialog1!=null){
 				// The keyboard is closed first so it does not stay over the dialog.
 				hideSystemKeyBoard();
 				qustionDialog1.show();
 			}
 			break;
        case R.id.tv_qusetion2:
			if(qustionDialog2!=null){
				hideSystemKeyBoard();
				qustionDialog2.show();
			}
			break;
		default:
			break;
		}
	}
	
	protected void leftClick() {
		super.leftClick();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// handler only exists after a code request succeeded; removing its queued tick keeps a
		// delayed message from reaching onTimeCutDown after the screen is gone.
		if(handler!=null){
			handler.removeMessages(Constant.TIME_CUT_DOWN);
		}
	}
	
	private class MyTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads every field instead of using s, which is why onChange can call this with null.
			mCode=et_code.getText().toString();
			paypasswd=et_pwd1.getText().toString();
			paypasswd1=et_pwd2.getText().toString();
			secretvalue=et_question1.getText().toString();
			secretvalue1=et_question2.getText().toString();
			// The button turns on only if the code is exactly 6 characters, both passwords and
			// both answers are non-empty and both question keys are set; for example a 5-digit
			// code keeps it gray even when everything else is filled.
			if(StringUtils.isNotEmpty(mCode)&&mCode.length()==6&&StringUtils.isNotEmpty(paypasswd)&&StringUtils.isNotEmpty(paypasswd1)&&StringUtils.isNotEmpty(secretvalue)&&StringUtils.isNotEmpty(secretvalue1)
					&&StringUtils.isNotEmpty(secretkey)&&StringUtils.isNotEmpty(secretkey1)){
				tv_confirm.setEnabled(true);
				tv_confirm.setBackgroundResource(R.drawable.frame_red_deep);
			}else{
				tv_confirm.setEnabled(false);
				tv_confirm.setBackgroundResource(R.drawable.frame_gray);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}

	@Override
	public void getCodeSuccess() {
		// The returned handler is kept so onTimeCutDown can re-post ticks and onDestroy can cancel
		// them.
		handler=ToolsUtil.countDown(CUTDOWNTIME, this);
		handler.sendEmptyMessage(Constant.TIME_CUT_DOWN);
	}
	
	@Override
	public void onTimeCutDown(int time) {
		// While time is positive the button stays disabled and another tick is queued 1000 ms
		// later; a time of zero or below posts nothing more and enables resending.
		if(time>0){
			tv_get_code.setText("重新获取（"+time+"s)");
			tv_get_code.setBackgroundResource(R.drawable.frame_get_code_false);
		    tv_get_code.setTextColor(getResources().getColor(R.color.register_get_code_false));
			handler.sendEmptyMessageDelayed(Constant.TIME_CUT_DOWN, 1000);
			tv_get_code.setEnabled(false);
			}else{
				tv_get_code.setText("重新发送验证码");
				tv_get_code.setBackgroundResource(R.drawable.frame_red_deep_border);
			    tv_get_code.setTextColor(getResources().getColor(R.color.app_red));
				tv_get_code.setEnabled(true);
			}
	}

	@Override
	public void onChange(int flag, StringKey... vaule) {
		if(flag==FIRST_QUESTION){
			// Only the first StringKey is used: its value is shown on screen, and its key is what
			// setPayPasswd receives.
			tv_qusetion1.setText(vaule[0].getValues());
			secretkey=vaule[0].getKey();
			} else if(flag==SECOND_QUESTION){
				tv_qusetion2.setText(vaule[0].getValues());
				secretkey1=vaule[0].getKey();
			}
		// A pick can complete the form as well as a text change can.
		new MyTextWatcher().onTextChanged(null,0,0,0);
	}

	@Override
	public void setPwdSuccess() {
	  	 finish();
	}

}
