/*
 * Feeds a ListView with recharge records from a list supplied by the owning activity, using the
 * same single-placeholder-row scheme for an empty list. getView inflates or reuses a tagged row
 * and fills it from the record. The record's status controls which of two extra blocks is visible:
 * the detail block or the cancel reason. setIsNullView switches the empty placeholder from the
 * loading view to the no-data hint.
 */
package com.ixdevex.wallet.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.RecordRechargeEntity;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.ui.totalassets.record.RecordRechargeActivity;

import java.util.List;

/**
 * 充值记录
 */
public class RecordRechargeAdapter extends BaseAdapter {

    private RecordRechargeActivity activity;
    private List<RecordRechargeEntity> list;

    /**
     * Picks the placeholder for the empty case: 1 shows the no-data hint, and any other value
     * shows the loading view.
     */
    public int isNullView = 0;// 是否有数据

    /**
     * 构造方法
     */
    public RecordRechargeAdapter(RecordRechargeActivity activity, List<RecordRechargeEntity> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public int getCount() {
        // Keeps at least one row so an empty list can show the placeholder; size 0 gives 1.
        return list.size() == 0? 1 : list.size();
    }

    @Override
    public RecordRechargeEntity getItem(int position) {
        // Out-of-range positions return null instead of throwing, which getView uses to render the
        // placeholder.
        return position < list.size()? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordRechargeEntity entity = getItem(position);

        if (entity == null) {
            if (isNullView == 1) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.listview_nullcontent, null);
                // Sized to the activity's list view height at render time so the placeholder
                // covers the visible list.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.mListview.getHeight()));
                ImageView iv_hint = (ImageView) convertView.findViewById(R.id.iv_hint);
                TextView tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
                iv_hint.setImageResource(R.drawable.empty_money);
                tv_hint.setText("您暂时没有充值信息");
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.listview_loading, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.mListview.getHeight()));
            }
        } else {
            ViewHolder holder;
            // Placeholder views carry no holder tag, so a recycled placeholder is replaced by a
            // newly inflated record row.
            if (convertView == null || convertView.getTag(R.id.tag_item_record_recharge) == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_record_recharge, null);
                holder = new ViewHolder();
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.ly_detail = (LinearLayout) convertView.findViewById(R.id.ly_detail);
                holder.tv_rmoney = (TextView) convertView.findViewById(R.id.tv_rmoney);
                holder.tv_market_money = (TextView) convertView.findViewById(R.id.tv_market_money);
                holder.tv_cancle = (TextView) convertView.findViewById(R.id.tv_cancle);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(R.id.tag_item_record_recharge, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.tag_item_record_recharge);
            }
            holder.tv_money.setText("充值金额：" + ToolsUtil.formatMoney2(entity.getMoney()) + "元");

            // Status 0 hides both the detail block and the cancel reason, 1 shows only the detail
            // block, and 2 shows only the cancel reason. Each branch sets both visibilities
            // because the row may be recycled from a record in another state.
            int status = entity.getStatus();
            if (status == 0) {
                holder.ly_detail.setVisibility(View.GONE);
                holder.tv_cancle.setVisibility(View.GONE);
                holder.tv_status.setText("申请中");
            }else if (status == 1){
                holder.ly_detail.setVisibility(View.VISIBLE);
                holder.tv_cancle.setVisibility(View.GONE);
                holder.tv_status.setText("已完成");
            }else if (status == 2){
                holder.ly_detail.setVisibility(View.GONE);
                holder.tv_cancle.setVisibility(View.VISIBLE);
                holder.tv_status.setText("已取消");
            }
            // These texts are set for every status, even when their container is hidden, so a
            // hidden field still holds this record's values rather than stale ones.
            holder.tv_rmoney.setText("+" + ToolsUtil.formatMoney2(entity.getRmoney()));
            // Market money and price are concatenated raw, unlike money and rmoney, which go
            // through ToolsUtil.formatMoney2.
            holder.tv_market_money.setText("+" + entity.getMarket_money());
            holder.tv_cancle.setText("取消原因： " + entity.getDescription());
            holder.tv_price.setText("当时金圆价：" + entity.getPrice() + "元");
            holder.tv_time.setText(entity.getAddtime_str());
        }

        return convertView;
    }

    /**
     * Holds the row's child views, including the detail container whose visibility depends on
     * status, so lookups happen once per inflated row.
     */
    private static class ViewHolder {
        private TextView tv_money;
        private TextView tv_status;
        private LinearLayout ly_detail;
        private TextView tv_rmoney;
        private TextView tv_market_money;
        private TextView tv_cancle;
        private TextView tv_price;
        private TextView tv_time;
    }

    /**
     * 设置没有数据时的显示
     */
    public void setIsNullView(int isNullView) {
        // Only 1 selects the no-data hint; the value is read each time the null item renders.
        this.isNullView = isNullView;
    }
}
