/*
 * Shows the user's total assets as four item rows and a pie chart. Totals are requested through
 * QbHttp.totalAssets in onCreate and again in every onResume, so the first display issues two
 * requests. refreshPage takes a TotalAssetsEntity, stores its amount strings for the click
 * handlers, fills the rows and rebuilds the pie. getPieData turns balance, jinyuan value (count
 * times price) and frozen jinyuan into three ratios. showChart swaps in a placeholder layout
 * whenever no pie data exists.
 */
package com.ixdevex.wallet.ui.totalassets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.TotalAssetsEntity;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.frame.myview.PcenterItemView;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.ui.BaseActivity;
import com.ixdevex.wallet.ui.totalassets.balance.BalanceActivity;
import com.ixdevex.wallet.ui.totalassets.jifen.JifenActivity;
import com.ixdevex.wallet.ui.totalassets.jinyuan.JinyuanActivity;
import com.ixdevex.wallet.ui.totalassets.marketjinyuan.MarketJinyuanActivity;

import java.util.ArrayList;

public class TotalAssetsActivity extends BaseActivity {

    /**
     * Flag passed to totalAssets: HAVEDIALOG for the request from onCreate, NOHAVEDIALOG for the
     * one from onResume.
     */
    private static final int HAVEDIALOG = 1;
    private static final int NOHAVEDIALOG = 2;
    /**
     * Filled only by refreshPage, so a tap before data arrives forwards null extras.
     */
    private String money, jinyuan, marketjinyuan, jifen;
    private PcenterItemView tv_balance, tv_jinyuan, tv_market_money, tv_jifen;
    private PieData mPieData;
    private PieChart pieChart;
    private LinearLayout ly_default_pie;
    private LinearLayout ly_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = TotalAssetsActivity.this;
        layoutId = R.layout.activity_total_assets;
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        setTopTitle(R.string.activity_total_assets);
        setTopTitleColor(R.color.white);
        setLeftIcon(R.drawable.arrow_white_left_back);
        setTopRyColor(R.color.activity_total_assets_top);
        setLineVisibility(View.GONE);
        pieChart = (PieChart) findViewById(R.id.piechart);
        pieChart.setHoleRadius(60);
        pieChart.setTransparentCircleRadius(0);
        // The later setHoleRadius(0) is the value that stays in effect.
        pieChart.setHoleRadius(0);
        pieChart.setDescription(null);
        pieChart.setDrawHoleEnabled(true);
        //启用values以百分比形式显示,默认是false
        pieChart.setUsePercentValues(true);
        //使绘制的slice文本不显示
        pieChart.setDrawSliceText(false);
        pieChart.setRotationEnabled(true);
        ly_default_pie = (LinearLayout) findViewById(R.id.ly_default_pie);
        ly_state = (LinearLayout) findViewById(R.id.ly_state);
        tv_balance = (PcenterItemView) findViewById(R.id.tv_balance);
        tv_jinyuan = (PcenterItemView) findViewById(R.id.tv_jinyuan);
        tv_market_money = (PcenterItemView) findViewById(R.id.tv_market_money);
        tv_jifen = (PcenterItemView) findViewById(R.id.tv_jifen);
        // With no entity yet, getPieData returns null and showChart shows the placeholder layout
        // instead of the chart.
        mPieData = getPieData(null);
        showChart(pieChart, mPieData);
    }

    private void initData() {
        QbHttp.getInstance().totalAssets(this, HAVEDIALOG);
    }

    private void initListener() {
        tv_balance.setOnClickListener(this);
        tv_jinyuan.setOnClickListener(this);
        tv_market_money.setOnClickListener(this);
        tv_jifen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_balance:
                Intent balanceIntent = new Intent(activity, BalanceActivity.class);
                balanceIntent.putExtra("money", money);
                startActivity(balanceIntent);
                break;
            case R.id.tv_jinyuan:
                Intent jinyuanIntent = new Intent(activity, JinyuanActivity.class);
                jinyuanIntent.putExtra("jinyuan", jinyuan);
                startActivity(jinyuanIntent);
                break;
            case R.id.tv_jifen:
                this.fromToActivity(activity, JifenActivity.class);
                break;
            case R.id.tv_market_money:
                Intent marketIntent = new Intent(activity, MarketJinyuanActivity.class);
                // The market screen receives both jinyuan and marketjinyuan.
                marketIntent.putExtra("jinyuan", jinyuan);
                marketIntent.putExtra("marketjinyuan", marketjinyuan);
                startActivity(marketIntent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        QbHttp.getInstance().totalAssets(this, NOHAVEDIALOG);
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        finish();
    }

    /**
     * A null entity is ignored, leaving the previous values and chart on screen.
     */
    public void refreshPage(TotalAssetsEntity entity) {
        if (null != entity) {
            money = entity.getMoney();
            jinyuan = entity.getJinyuan();
            marketjinyuan = entity.getMarket_money();
            jifen = entity.getJifen();
            // Only the balance goes through formatMoney2; the other values are shown as received.
            tv_balance.setItemValue(ToolsUtil.formatMoney2(money) + "元");
            tv_jinyuan.setItemValue(jinyuan + "个");
            tv_market_money.setItemValue(marketjinyuan + "个");
            tv_jifen.setItemValue(jifen + "分");
            mPieData = getPieData(entity);
            showChart(pieChart, mPieData);
        }
    }

    /**
     * The parameter shadows the field. Visibility changes use the field and data goes to the
     * parameter; both refer to the same chart in every call here.
     */
    private void showChart(PieChart pieChart, PieData pieData) {
        if (null == pieData) {
            ly_state.setVisibility(View.GONE);
            this.pieChart.setVisibility(View.GONE);
            ly_default_pie.setVisibility(View.VISIBLE);
        } else {
            ly_state.setVisibility(View.VISIBLE);
            this.pieChart.setVisibility(View.VISIBLE);
            ly_default_pie.setVisibility(View.GONE);
            pieChart.setData(pieData);
            Legend mLegend = pieChart.getLegend();  //设置比例图
            mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);  //最右边显示
            mLegend.setForm(Legend.LegendForm.EMPTY);  //图例不绘制形状
            mLegend.setXEntrySpace(7f);
            mLegend.setYEntrySpace(5f);
            // Runs on every refresh, so the chart re-animates after each onResume request that
            // returns data.
            pieChart.animateXY(1000, 1000);  //设置动画
        }
    }

    /**
     * 饼图数据，无数据或总额为0时返回null
     */
    private PieData getPieData(TotalAssetsEntity entity) {
        PieDataSet dataSet;
        ArrayList<PieEntry> yVals = new ArrayList<PieEntry>();
        float balance, avail, freeze;
        double balanceRatio, availRatio, freezeRatio;
        PieData mPieData;

        if (null == entity) {
            return null;
        }
        // Double.parseDouble throws on a null or non-numeric price, and nothing here catches it.
        double price = Double.parseDouble(entity.getPrice());
        balance = ToolsUtil.stringToFloat(entity.getMoney());
        // Converts the jinyuan count into a value, e.g. count 10 at price 2.5 gives 25; the frozen
        // amount is used as given.
        avail = (float) (ToolsUtil.stringToFloat(entity.getJinyuan()) * price);
        freeze = ToolsUtil.stringToFloat(entity.getJinyuan_freeze());
        float sum = balance + avail + freeze;
        //几等分的圆的百分比
        balanceRatio = balance / sum;
        availRatio = avail / sum;
        freezeRatio = freeze / sum;
        if (sum == 0) {
            return null;
        }
        //这里是饼图的指示标示
        yVals.add(new PieEntry((float) (balanceRatio), 0));
        yVals.add(new PieEntry((float) (availRatio), 1));
        yVals.add(new PieEntry((float) (freezeRatio), 2));
        dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(0f);//每一块饼图直接的间隙
        ArrayList<Integer> colors = new ArrayList<Integer>();
        //颜色展示
        if (entity == null) {
            colors.add(getResources().getColor(R.color.pie_money));
        } else {
            // Three colors, in the same order as the entries: balance, available jinyuan value,
            // frozen.
            colors.add(getResources().getColor(R.color.pie_money));
            colors.add(getResources().getColor(R.color.pie_avail_money));
            colors.add(getResources().getColor(R.color.pie_freeze_money));
        }
        dataSet.setColors(colors);
        // 点击后某一块的突出距离（突出后）
        final float densityRatio = 1f * (getResources().getDisplayMetrics().densityDpi / 160f);
        dataSet.setSelectionShift(1f * densityRatio);
        mPieData = new PieData(dataSet);
        return mPieData;
    }
}
