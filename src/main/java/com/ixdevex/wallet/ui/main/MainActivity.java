/*
 * Puts the main screen's two tab fragments in one container and switches between them from the tab
 * bar. onCreate first looks both fragments up by tag. It creates and adds them only when none were
 * restored, then shows the home tab. onClick sends each tab label to showTab, which changes
 * visibility in one transaction and recolours both labels.
 */
package com.ixdevex.wallet.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.frame.common.AppManager;
import com.ixdevex.wallet.ui.BaseMainActivity;

/**
 * 主页: two tabs, HomeFragment (首页) and PcenterFragment (我的). Both fragments stay added and
 * are switched with show/hide, so each keeps its state.
 * Registers with AppManager, so finishAllActivity (logout, password change) closes it too.
 */
public class MainActivity extends BaseMainActivity implements View.OnClickListener {
	/**
	 * These tags are how a re-created activity finds its restored fragments, so they must match
	 * the tags given to add() below.
	 */
	private static final String TAG_HOME = "home";
	private static final String TAG_PCENTER = "pcenter";

	private TextView main_tab_home;
	private TextView main_tab_pcenter;

	private Fragment homeFragment;
	private Fragment pcenterFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AppManager.getAppManager().addActivity(this);

		main_tab_home = (TextView) findViewById(R.id.main_tab_home);
		main_tab_pcenter = (TextView) findViewById(R.id.main_tab_pcenter);
		main_tab_home.setOnClickListener(this);
		main_tab_pcenter.setOnClickListener(this);

		// After a re-creation the fragment manager has restored both fragments already.
		FragmentManager fm = getSupportFragmentManager();
		homeFragment = fm.findFragmentByTag(TAG_HOME);
		pcenterFragment = fm.findFragmentByTag(TAG_PCENTER);
		// Only the home fragment is checked because both fragments are added in the same
		// transaction, so either both were restored or neither was.
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
			pcenterFragment = new PcenterFragment();
			fm.beginTransaction()
					.add(R.id.main_content, homeFragment, TAG_HOME)
					.add(R.id.main_content, pcenterFragment, TAG_PCENTER)
					.commit();
		}
		// This runs after restoration too, so a re-created screen opens on the home tab whichever
		// tab was showing before.
		showTab(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_tab_home:
				showTab(true);
				break;
			case R.id.main_tab_pcenter:
				showTab(false);
				break;
			default:
				break;
		}
	}

	// true: 首页, false: 我的
	private void showTab(boolean home) {
		// Fragment transactions are carried out in commit order, so on a fresh start this
		// show/hide runs after the add above.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (home) {
			ft.show(homeFragment).hide(pcenterFragment);
		} else {
			ft.show(pcenterFragment).hide(homeFragment);
		}
		ft.commit();
		int selected = getResources().getColor(R.color.app_red);
		int normal = getResources().getColor(R.color.text_gray);
		main_tab_home.setTextColor(home ? selected : normal);
		main_tab_pcenter.setTextColor(home ? normal : selected);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the addActivity call in onCreate.
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}
}
