/*
 * Root activity base that makes the back key a double-press exit: the first press only shows a
 * toast, and a second press soon after asks AppManager to finish all activities.
 */
package com.ixdevex.wallet.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.frame.common.AppManager;

public class BaseMainActivity extends FragmentActivity
{
	private long mExitTime;
	@Override
	public void onBackPressed()
	{
	    boolean isReturn=showConfirmToast();
	    if(!isReturn)
	    {
	    	AppManager.getAppManager().finishAllActivity();
			super.onBackPressed();
	    }
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	public boolean showConfirmToast() {
		boolean isReturn = false;
		long secondTime = System.currentTimeMillis();
		// With mExitTime at 0, a press at 10000 ms toasts and returns true, so back is swallowed;
		// a press at 11500 ms has a gap of 1500 and exits.
		if (secondTime - mExitTime > 2000) {
			Toast.makeText(BaseMainActivity.this,R.string.double_back_exit_ap, Toast.LENGTH_SHORT).show();
			mExitTime = secondTime;
			isReturn = true;
		}
		return isReturn;
	}
	

}
