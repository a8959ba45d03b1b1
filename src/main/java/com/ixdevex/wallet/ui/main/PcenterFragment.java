/*
 * Shows the signed-in user's personal center (avatar, name, balance, jinyuan, jifen, bank card,
 * address and coupon counts) and sends taps on each row to its detail screen. onCreateView runs
 * initView, initListener and initData in that order; initListener depends on the fields initView
 * fills. The data request MainHttp.userMtIndex gets this fragment and is sent from initData, from
 * pull-to-refresh and from every onResume, so on first display it goes out twice. The public
 * onRefresh(PcenterEntity) fills the rows and caches three strings for onClick, while onFail only
 * stops the spinner.
 */
package com.ixdevex.wallet.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.PcenterEntity;
import com.ixdevex.wallet.frame.common.AppManager;
import com.ixdevex.wallet.frame.common.DialogUtil;
import com.ixdevex.wallet.frame.common.ImageLoaderUtil;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.frame.common.UpdateManger;
import com.ixdevex.wallet.frame.common.UserUtil;
import com.ixdevex.wallet.frame.common.WebUtil;
import com.ixdevex.wallet.frame.myview.MyCircleImageView;
import com.ixdevex.wallet.frame.myview.PcenterItemView;
import com.ixdevex.wallet.http.MainHttp;
import com.ixdevex.wallet.ui.customerservice.CustomerServiceActivity;
import com.ixdevex.wallet.ui.login.LoginActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.AccountSafeActivity;
import com.ixdevex.wallet.ui.pcenter.bankcard.BankCardActivity;
import com.ixdevex.wallet.ui.pcenter.myinfo.MyInfoActivity;
import com.ixdevex.wallet.ui.pcenter.shipaddress.ShipAddressActivity;
import com.ixdevex.wallet.ui.totalassets.TotalAssetsActivity;
import com.ixdevex.wallet.ui.totalassets.balance.BalanceActivity;
import com.ixdevex.wallet.ui.totalassets.jifen.JifenActivity;
import com.ixdevex.wallet.ui.totalassets.jinyuan.JinyuanActivity;

public class PcenterFragment extends Fragment implements View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;

    //头像和用户名
    private LinearLayout ly_preson_info;
    private MyCircleImageView iv_preson_icon;
    private TextView tv_username;

    //账户资产
    private PcenterItemView tv_total_assets;//总资产
    private PcenterItemView tv_balance;//余额
    private PcenterItemView tv_jinyuan;//金缘
    private PcenterItemView tv_jifen;//积分

    //设置
    private PcenterItemView tv_bank_card;//银行卡
    private PcenterItemView tv_shipping_address;//配送地址
    private PcenterItemView tv_discount_coupon;//优惠券
    private PcenterItemView tv_update;//版本更新
    private PcenterItemView tv_account_safe;//账户安全
    private PcenterItemView tv_service;//客服中心
    private TextView tv_exit;//退出

    /**
     * money, jinyuan and jifen hold the last values taken in onRefresh and stay null until one
     * arrives; onClick forwards them as extras, so a tap before any answer sends a null extra.
     */
    private String money;
    private String jinyuan;
    private String jifen;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pcenter, container, false);
        initView(view);
        initListener();
        initData();
        return view;
    }

    private void initView(View view) {

        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        // The four colors are cycled by the refresh spinner while it turns.
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Posted rather than called directly, so the spinner is switched on after the layout has
        // been attached and measured; setRefreshing(true) on an unlaid-out SwipeRefreshLayout may
        // not show anything.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        ly_preson_info = (LinearLayout)view.findViewById(R.id.ly_preson_info);
        iv_preson_icon = (MyCircleImageView)view.findViewById(R.id.iv_preson_icon);
        tv_username = (TextView)view.findViewById(R.id.tv_username);

        tv_total_assets = (PcenterItemView)view.findViewById(R.id.tv_total_assets);
        tv_balance = (PcenterItemView)view.findViewById(R.id.tv_balance);
        tv_jinyuan = (PcenterItemView)view.findViewById(R.id.tv_jinyuan);
        tv_jifen = (PcenterItemView)view.findViewById(R.id.tv_jifen);
        tv_bank_card = (PcenterItemView)view.findViewById(R.id.tv_bank_card);
        tv_shipping_address = (PcenterItemView)view.findViewById(R.id.tv_shipping_address);
        tv_discount_coupon = (PcenterItemView)view.findViewById(R.id.tv_discount_coupon);
        tv_update = (PcenterItemView)view.findViewById(R.id.tv_update);
        tv_account_safe = (PcenterItemView)view.findViewById(R.id.tv_account_safe);
        tv_service = (PcenterItemView)view.findViewById(R.id.tv_service);
        tv_exit = (TextView)view.findViewById(R.id.tv_exit);

        // The exit row has its own listener and is not routed through onClick; tapping it only
        // opens a confirm dialog, and cancel passes null, so it just closes.
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.createDoubleoperateDialog(getActivity(), R.string.prompt_sure, R.string.prompt_app_exit, R.string.cancle, R.string.confirm, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Order on confirm: the stored user is cleared first, then every activity
                        // tracked by AppManager is finished, then the login screen is started from
                        // the host activity, which is still usable while it finishes.
                        UserUtil.clearUser();
                        AppManager.getAppManager().finishAllActivity();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Sends the first load; the answer is taken by onRefresh or onFail.
     */
    private void initData(){
        MainHttp.getInstance().userMtIndex(this);
    }

    private void initListener() {

        // A pull reuses the same request as initData; the spinner it shows is stopped only by
        // onRefresh with a non-null entity or by onFail.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MainHttp.getInstance().userMtIndex(PcenterFragment.this);
            }
        });

        // Eleven views share this fragment as listener and are told apart by id in onClick.
        ly_preson_info.setOnClickListener(this);
        tv_account_safe.setOnClickListener(this);
        tv_shipping_address.setOnClickListener(this);
        tv_bank_card.setOnClickListener(this);
        tv_total_assets.setOnClickListener(this);
        tv_service.setOnClickListener(this);
        tv_balance.setOnClickListener(this);
        tv_jinyuan.setOnClickListener(this);
        tv_jifen.setOnClickListener(this);
        tv_discount_coupon.setOnClickListener(this);
        tv_update.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids without a case fall to default and do nothing.
        switch (view.getId()){
            case R.id.tv_total_assets:
                Intent totalassets = new Intent(getActivity(), TotalAssetsActivity.class);
                startActivity(totalassets);
                break;
            case R.id.tv_service:
                Intent service = new Intent(getActivity(), CustomerServiceActivity.class);
                startActivity(service);
                break;
            case R.id.tv_balance:
                Intent bal = new Intent(getActivity(), BalanceActivity.class);
                bal.putExtra("money",money);
                startActivity(bal);
                break;
            case R.id.tv_jinyuan:
                Intent jin = new Intent(getActivity(), JinyuanActivity.class);
                jin.putExtra("jinyuan",jinyuan);
                startActivity(jin);
                break;
            case R.id.tv_jifen:
                Intent jf = new Intent(getActivity(), JifenActivity.class);
                jf.putExtra("jifen",jifen);
                startActivity(jf);
                break;
            case R.id.ly_preson_info:
                Intent info = new Intent(getActivity(), MyInfoActivity.class);
                startActivity(info);
                break;
            case R.id.tv_bank_card://银行卡管理
                Intent card = new Intent(getActivity(), BankCardActivity.class);
                startActivity(card);
                break;
            case R.id.tv_shipping_address://配送地址
                Intent address = new Intent(getActivity(), ShipAddressActivity.class);
                startActivity(address);
                break;
            case R.id.tv_discount_coupon:
                // The coupon page is opened by WebUtil with the fragment itself rather than by an
                // Intent built here.
                WebUtil.getInstance().toCoupon(this);
                break;
            case R.id.tv_update:
                //版本更新
                UpdateManger.getInstance(getActivity()).checkUpdate(getActivity());
                break;
            case R.id.tv_account_safe:
                Intent safe = new Intent(getActivity(), AccountSafeActivity.class);
                startActivity(safe);
                break;
            default:
                break;
        }
    }
    /**
     * A null entity is ignored entirely, leaving the spinner running and every row showing its
     * earlier text.
     */
    public void onRefresh(PcenterEntity entity) {
        if (entity != null) {
            // Posted: an answer that comes before the view is attached must stop the spinner after
            // the spinner-on runnable posted in initView, not before it.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            // An empty name keeps whatever label text was there before instead of showing "用户名："
            // alone.
            if (StringUtils.isNotEmpty(entity.getUsername())){
                tv_username.setText("用户名：" + entity.getUsername());
            }
            ImageLoader.getInstance().displayImage(entity.getUserphoto(), iv_preson_icon, ImageLoaderUtil.mDefaultPresonIconLoaderOptions);
            this.money = entity.getMoney();
            this.jinyuan = entity.getJinyuan();
            this.jifen = entity.getJifen();

            // Only the balance goes through formatMoney2; jinyuan and jifen are shown as the raw
            // strings, so a null from the entity is displayed as "null个" or "null分".
            tv_balance.setItemValue(ToolsUtil.formatMoney2(money)+"元");
            tv_jinyuan.setItemValue(jinyuan + "个");
            tv_jifen.setItemValue(jifen + "分");

            // 0 means no card is bound and shows 未绑定; any other value shows the count, e.g.
            // getBindBankcardnum() of 2 gives "2张".
            if (entity.getIsBindBankcard() == 0) {
                tv_bank_card.setItemValue("未绑定");
            } else {
                tv_bank_card.setItemValue(entity.getBindBankcardnum() + "张");
            }
            // Same rule for addresses: 0 shows 未设置, otherwise the count, e.g. 3 gives "3个".
            if (entity.getUserAddress() == 0) {
                tv_shipping_address.setItemValue("未设置");
            } else {
                tv_shipping_address.setItemValue(entity.getUserAddressnum() + "个");
            }
            // The coupon count is shown with no special case, so zero reads "0张".
            tv_discount_coupon.setItemValue(entity.getCouponNum() + "张");
        }
    }

    /**
     * Only stops the spinner; rows and cached values keep their last contents.
     */
    public void onFail(){
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The spinner is switched off before the reload is sent, so a resume refresh runs without
     * showing it, unlike a pull.
     */
    @Override
    public void onResume() {
        super.onResume();
        swipeRefreshLayout.setRefreshing(false);
        MainHttp.getInstance().userMtIndex(this);
    }
}
