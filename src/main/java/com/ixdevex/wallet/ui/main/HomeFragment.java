/*
 * Builds the wallet home screen: balance, jinyuan and jifen figures, a banner pager, a vertical
 * notice ticker and a list of yesterday's bonus rows. MainHttp.qbMtindex is called when the view
 * is created and on each pull-to-refresh; onRefresh fills the views from a HomePageEntity, and
 * onFail only stops the spinner. onRefresh also stores money, jinyuan, marketjinyuan and jifen,
 * which onClick later passes as Intent extras. The withdrawal button goes through
 * QbHttp.withdrawalsInfo, and withDrawalsInfoSuccess then chooses between adding a bank card and
 * the cash-out screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.adapter.HomeBottomAdapter;
import com.ixdevex.wallet.adapter.HomeNoticeAdapter;
import com.ixdevex.wallet.adapter.home.BannerAdapter;
import com.ixdevex.wallet.bean.GetCashEntity;
import com.ixdevex.wallet.bean.HomeBottomEntity;
import com.ixdevex.wallet.bean.HomePageEntity;
import com.ixdevex.wallet.bean.common.BannerEntity;
import com.ixdevex.wallet.bean.common.NoticeEntity;
import com.ixdevex.wallet.callback.WithdrawalsInfoCallBack;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.DialogUtil;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.frame.common.WebUtil;
import com.ixdevex.wallet.frame.listview.ListViewForScrollView;
import com.ixdevex.wallet.frame.noticetxt.VerticalBannerView;
import com.ixdevex.wallet.frame.viewpager.ViewPagerWrapper;
import com.ixdevex.wallet.http.MainHttp;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.ui.pcenter.bankcard.AddBankCardActivity;
import com.ixdevex.wallet.ui.totalassets.AllTransferActivity;
import com.ixdevex.wallet.ui.totalassets.TotalAssetsActivity;
import com.ixdevex.wallet.ui.totalassets.balance.BalanceActivity;
import com.ixdevex.wallet.ui.totalassets.balance.GetCashActivity;
import com.ixdevex.wallet.ui.totalassets.balance.RechargeActivity;
import com.ixdevex.wallet.ui.totalassets.jifen.JifenActivity;
import com.ixdevex.wallet.ui.totalassets.jinyuan.JinyuanActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 首页
 */
public class HomeFragment extends Fragment implements View.OnClickListener, WithdrawalsInfoCallBack {

    private ViewPagerWrapper viewpager_ad;
    private VerticalBannerView tv_notice;
    private ListViewForScrollView lv_bootom;

    private TextView tv_total_assets; //我的资产
    private TextView tv_recharge; //充值
    private TextView tv_transfer; //转账
    private TextView tv_get_cash; //提现

    private TextView tv_integration;
    private TextView tv_balance; //余额

    private SwipeRefreshLayout swipeRefreshLayout;

    private BannerAdapter mBannerAdapter;
    /**
     * The same list object the BannerAdapter holds; onRefresh refills it in place rather than
     * replacing it.
     */
    private List<BannerEntity> mBannerList = new ArrayList<>();

    private HomeNoticeAdapter noticeAdapter; //通知公告adapter
    private HomeBottomAdapter bottomAdapter; //首页底部列表的adapter
    /**
     * Shared with bottomAdapter in the same way; setBottomLsit rebuilds it and notifies the
     * adapter.
     */
    private List<HomeBottomEntity> bottomList = new ArrayList<>();


    private LinearLayout ly_balance; //余额栏
    private LinearLayout ly_jifen; //积分栏

    private TextView tv_jinyuan; //金元

    private RelativeLayout ry_shuiyun; //原水云
    private RelativeLayout ry_shop; //原水云商城
    private RelativeLayout ry_ssg; //跳转到时时购
    private RelativeLayout ry_jy; //跳转后金云
    private RelativeLayout ry_notice; //通知公告栏

    /**
     * money, jinyuan, marketjinyuan and jifen are set only by onRefresh and read by onClick as
     * extras; they stay null until a non-null HomePageEntity arrives.
     */
    private String money; //钱包余额
    private String jinyuan; //钱包金元
    private String marketjinyuan; //电子市场的金元
    private String jifen; //钱包积分
    private TextView tv_yesterday_earnings; //昨天收益;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initListener, which uses the views it finds; initData then
        // starts the first load.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        initView(view);
        initListener();
        initData();

        return view;
    }

    private void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Posted, so the spinner is switched on from the view's message queue after this method
        // returns; onRefresh, onFail and onResume switch it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        ry_notice = (RelativeLayout) view.findViewById(R.id.ry_notice);
        tv_notice = (VerticalBannerView) view.findViewById(R.id.tv_notice);
        tv_jinyuan = (TextView) view.findViewById(R.id.tv_jinyuan);
        tv_yesterday_earnings = (TextView) view.findViewById(R.id.tv_yesterday_earnings);
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        tv_integration = (TextView) view.findViewById(R.id.tv_integration);

        ry_shuiyun = (RelativeLayout) view.findViewById(R.id.ry_shuiyun);
        ry_shop = (RelativeLayout) view.findViewById(R.id.ry_shop);
        ry_ssg = (RelativeLayout) view.findViewById(R.id.ry_ssg);
        ry_jy = (RelativeLayout) view.findViewById(R.id.ry_jy);

        lv_bootom = (ListViewForScrollView) view.findViewById(R.id.lv_bootom);

        tv_total_assets = (TextView) view.findViewById(R.id.tv_total_assets);
        tv_recharge = (TextView) view.findViewById(R.id.tv_recharge);
        tv_transfer = (TextView) view.findViewById(R.id.tv_transfer);
        tv_get_cash = (TextView) view.findViewById(R.id.tv_get_cash);
        ly_balance = (LinearLayout) view.findViewById(R.id.ly_balance);
        ly_jifen = (LinearLayout) view.findViewById(R.id.ly_jifen);

        // The ticker starts with these two fixed entries. onRefresh replaces them through setData
        // when the entity has notices, and hides the notice row when it has none.
        List<NoticeEntity> list = new ArrayList<>();
        NoticeEntity noticeEntity = new NoticeEntity();
        noticeEntity.setTitle("模拟数据1");
        noticeEntity.setUrl("www.baidu.com");

        NoticeEntity noticeEntity1 = new NoticeEntity();
        noticeEntity1.setTitle("模拟数据2");
        noticeEntity1.setUrl("www.baidu.com");

        list.add(noticeEntity);
        list.add(noticeEntity1);

        noticeAdapter = new HomeNoticeAdapter(this, list);
        tv_notice.setAdapter(noticeAdapter);
        tv_notice.start();

        viewpager_ad = (ViewPagerWrapper) view.findViewById(R.id.viewpager_ad);
        // BannerAdapter gets the activity, this fragment and the shared mBannerList, which is
        // empty until onRefresh fills it.
        mBannerAdapter = new BannerAdapter(getActivity(), this, mBannerList);
        viewpager_ad.setAdapter(mBannerAdapter);

        bottomAdapter = new HomeBottomAdapter(this, bottomList);
        lv_bootom.setAdapter(bottomAdapter);
    }

    private void initListener() {
        // Pull-to-refresh repeats the same request initData makes.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MainHttp.getInstance().qbMtindex(HomeFragment.this);
            }
        });


        ry_shuiyun.setOnClickListener(this);
        ry_shop.setOnClickListener(this);
        ry_ssg.setOnClickListener(this);
        ry_jy.setOnClickListener(this);

        tv_total_assets.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        tv_transfer.setOnClickListener(this);
        tv_get_cash.setOnClickListener(this);
        ly_balance.setOnClickListener(this);
        ly_jifen.setOnClickListener(this);
        tv_jinyuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Most branches start their target screen directly. Withdrawal first asks QbHttp for
        // withdrawal info, and the four ry_ rows open web pages through WebUtil.
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_total_assets: //我的资产
                intent = new Intent(getActivity(), TotalAssetsActivity.class);
                startActivity(intent);
                return;

            case R.id.tv_recharge:
                intent = new Intent(getActivity(), RechargeActivity.class);
                startActivity(intent);
                return;

            case R.id.tv_transfer:
                intent = new Intent(getActivity(), AllTransferActivity.class);
                // The three values are passed exactly as the last onRefresh stored them, and may
                // be null.
                intent.putExtra("jinyuan", jinyuan); //钱包金元
                intent.putExtra("money", money);
                intent.putExtra("marketjinyuan", marketjinyuan); //电子市场的金元
                startActivity(intent);
                return;

            // No screen is opened here; this fragment is handed to QbHttp as the
            // WithdrawalsInfoCallBack, and withDrawalsInfoSuccess picks the next screen.
            case R.id.tv_get_cash:
                //提现
                QbHttp.getInstance().withdrawalsInfo(getActivity(), this);

                return;

            case R.id.ly_balance:
                intent = new Intent(getActivity(), BalanceActivity.class);
                intent.putExtra("money", money);
                startActivity(intent);
                break;

            case R.id.ly_jifen:
                intent = new Intent(getActivity(), JifenActivity.class);
                intent.putExtra("jifen", jifen);
                startActivity(intent);
                break;

            case R.id.tv_jinyuan:
                intent = new Intent(getActivity(), JinyuanActivity.class);
                intent.putExtra("jinyuan", jinyuan);
                startActivity(intent);
                break;

            case R.id.ry_shuiyun:  //跳转原水云
                WebUtil.getInstance().toShuiYunWeb(this);
                return;

            case R.id.ry_shop:  //跳转原水云商城
                WebUtil.getInstance().toShop(this);
                return;

            case R.id.ry_ssg: //跳转到时时购
                WebUtil.getInstance().toSsg(this);
                return;

            case R.id.ry_jy:  //跳转后金云
                WebUtil.getInstance().toJy(this);
                return;


        }
    }

    private void initData() {
        MainHttp.getInstance().qbMtindex(this);
    }

    public void onRefresh(HomePageEntity homePageEntity) {
        if (homePageEntity != null) {
            // Posted: an answer that comes before the view is attached must stop the spinner after
            // the spinner-on runnable posted in initView, not before it.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            // getNoticeList and getAdList must not be null, since size() and addAll are called on
            // them without a check.
            if (homePageEntity.getNoticeList().size() > 0) {
                ry_notice.setVisibility(View.VISIBLE);
                // Copied into a new list, so adding the duplicate below does not change the
                // entity's own list.
                List<NoticeEntity> list = new ArrayList<>();
                list.addAll(homePageEntity.getNoticeList());

                // a single notice is doubled so the vertical banner can scroll
                if (homePageEntity.getNoticeList().size() == 1) {
                    list.add(homePageEntity.getNoticeList().get(0));
                }
                noticeAdapter.setData(list);
            } else {
                // INVISIBLE keeps the row's space in the layout, unlike GONE.
                ry_notice.setVisibility(View.INVISIBLE);
            }

            // The adapter's own list is cleared and refilled in place, then the adapter is set on
            // the pager again so the pager picks up the new banners.
            mBannerList.clear();
            mBannerList.addAll(homePageEntity.getAdList());
            viewpager_ad.setAdapter(mBannerAdapter);


            // Stored for onClick. Each may be null or empty, and onDispalyText then leaves the old
            // text on screen.
            jinyuan = homePageEntity.getJinyuan();
            money = homePageEntity.getMoney();
            marketjinyuan = homePageEntity.getMarket_money();
            jifen = homePageEntity.getJifen();
            onDispalyText(tv_jinyuan, jinyuan);

            // The "+" prefix makes this string non-empty, so it is always written, unlike the
            // other fields; for example, a bonus of "3.2" shows "+3.2".
            onDispalyText(tv_yesterday_earnings, "+" + homePageEntity.getBonus_jinyuan());

            // A null or empty money leaves the old balance shown. Values below 1, such as "0.5",
            // use formatDouble1, and values from 1 up, such as "1200", use formatMoney3. A
            // non-numeric value makes Double.parseDouble throw NumberFormatException.
            if (StringUtils.isNotEmpty(money)) {
                if (Double.parseDouble(money) < 1) {
                    tv_balance.setText(ToolsUtil.formatDouble1(money));
                } else {
                    tv_balance.setText(ToolsUtil.formatMoney3(money));
                }
            }

            onDispalyText(tv_integration, jifen);

            setBottomLsit(homePageEntity);
        }
    }

    /**
     * Rebuilds the bottom list with at most five rows in a fixed order: FH, sell, manage, leader,
     * chefang. A row is added only when its jinyuan amount is non-empty; its jifen amount goes on
     * the right, and every row carries getYesterday as its time. For example, if only the sell and
     * leader jinyuan values are set, the list holds two rows, sell then leader. Clearing first
     * means rows from an earlier refresh never remain.
     */
    private void setBottomLsit(HomePageEntity homePageEntity) {
        bottomList.clear();
        if (StringUtils.isNotEmpty(homePageEntity.getFh_bonus_jinyuan())) {
            HomeBottomEntity bottomEntity = new HomeBottomEntity();
            bottomEntity.setType(Constant.TYPE_FH);
            bottomEntity.setTimeString(homePageEntity.getYesterday());
            bottomEntity.setLeftadd(homePageEntity.getFh_bonus_jinyuan());
            bottomEntity.setRightadd(homePageEntity.getFh_bonus_jifen());
            bottomList.add(bottomEntity);
        }

        //昨日出售奖励
        if (StringUtils.isNotEmpty(homePageEntity.getSell_bonus_jinyuan())) {
            HomeBottomEntity bottomEntity1 = new HomeBottomEntity();
            bottomEntity1.setType(Constant.TYPE_SELL);
            bottomEntity1.setTimeString(homePageEntity.getYesterday());
            bottomEntity1.setLeftadd(homePageEntity.getSell_bonus_jinyuan());
            bottomEntity1.setRightadd(homePageEntity.getSell_bonus_jifen());
            bottomList.add(bottomEntity1);
        }

        if (StringUtils.isNotEmpty(homePageEntity.getManage_bonus_jinyuan())) {
            HomeBottomEntity bottomEntity2 = new HomeBottomEntity();
            bottomEntity2.setType(Constant.TYPE_MANAGE);
            bottomEntity2.setTimeString(homePageEntity.getYesterday());
            bottomEntity2.setLeftadd(homePageEntity.getManage_bonus_jinyuan());
            bottomEntity2.setRightadd(homePageEntity.getManage_bonus_jifen());
            bottomList.add(bottomEntity2);
        }

        //昨日团队绩效
        if (StringUtils.isNotEmpty(homePageEntity.getLeader_bonus_jinyuan())) {
            HomeBottomEntity bottomEntity3 = new HomeBottomEntity();
            bottomEntity3.setType(Constant.TYPE_LEADER);
            bottomEntity3.setTimeString(homePageEntity.getYesterday());
            bottomEntity3.setLeftadd(homePageEntity.getLeader_bonus_jinyuan());
            bottomEntity3.setRightadd(homePageEntity.getLeader_bonus_jifen());
            bottomList.add(bottomEntity3);
        }

        //厨房股东分红
        if (StringUtils.isNotEmpty(homePageEntity.getChefang_bonus_jinyuan())) {
            HomeBottomEntity bottomEntity4 = new HomeBottomEntity();
            bottomEntity4.setType(Constant.TYPE_CHEFANG);
            bottomEntity4.setTimeString(homePageEntity.getYesterday());
            bottomEntity4.setLeftadd(homePageEntity.getChefang_bonus_jinyuan());
            bottomEntity4.setRightadd(homePageEntity.getChefang_bonus_jifen());
            bottomList.add(bottomEntity4);
        }

        // Needed because bottomList is the adapter's own list and was changed in place.
        bottomAdapter.notifyDataSetChanged();
    }

    /**
     * Stops the spinner and leaves every figure and list from the last successful load as it was.
     */
    public void onFail() {
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * A null or empty detail leaves the TextView's current text, so a refresh never blanks a
     * figure.
     */
    private void onDispalyText(TextView textView, String detail) {
        if (StringUtils.isNotEmpty(detail)) {
            textView.setText(detail);
        }
    }

    @Override
    public void withDrawalsInfoSuccess(GetCashEntity entity) {
        // A null or empty bank list means no card is bound. A two-button dialog is shown whose
        // cancel button has no listener and whose confirm button opens AddBankCardActivity.
        if (entity.getBankList() == null || entity.getBankList().size() <= 0) {
            DialogUtil.createDoubleoperateDialog(getActivity(), R.string.prompt_sure, R.string.prompt_add_bank_card,
                    R.string.cancle, R.string.confirm,
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), AddBankCardActivity.class);
                            startActivity(intent);
                        }
                    });
        } else {
            // The entity is passed whole as the "entity" extra; any exception while starting the
            // activity is only printed, so the tap then shows nothing.
            try {
                Intent intent = new Intent(getActivity(), GetCashActivity.class);
                intent.putExtra("entity", entity);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to this fragment stops the spinner, whether or not a request is still
        // running.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
