/*
 * Feeds a ListView with withdrawal records from a list supplied by the owning activity, showing
 * one row per record through a tagged ViewHolder. The constructor keeps the caller's list
 * reference, so later changes to that list show up on the next redraw. When the list is empty the
 * adapter still reports one row, and getView turns that null item into a full-height placeholder.
 * That placeholder is the loading layout by default, or an empty-data hint once setIsNullView(1)
 * has been called.
 */
package com.ixdevex.wallet.adapter.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.RecordGetCashEntity;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.ui.totalassets.record.RecordGetCashActivity;

import java.util.List;

/**
 * 提现记录
 */
public class RecordGetCashAdapter extends BaseAdapter {

    private RecordGetCashActivity activity;
    private List<RecordGetCashEntity> list;

    /**
     * Picks the placeholder for the empty case: 1 shows the no-data hint, and any other value
     * shows the loading view.
     */
    public int isNullView = 0;// 是否有数据

    /**
     * 构造方法
     */
    public RecordGetCashAdapter(RecordGetCashActivity activity, List<RecordGetCashEntity> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public int getCount() {
        // An empty list still yields one row so the placeholder has a slot; size 0 gives 1, size 3
        // gives 3.
        return list.size() == 0? 1 : list.size();
    }

    @Override
    public RecordGetCashEntity getItem(int position) {
        // Positions past the end map to null, which getView treats as the placeholder signal; with
        // an empty list, position 0 returns null.
        return position < list.size()? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordGetCashEntity entity = getItem(position);

        // Placeholder views are inflated fresh on every call and never get the holder tag.
        if (entity == null) {
            if (isNullView == 1) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.listview_nullcontent, null);
                // The height is read from the activity's list view at render time, so the
                // placeholder fills the list's current visible area.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.mListview.getHeight()));
                ImageView iv_hint = (ImageView) convertView.findViewById(R.id.iv_hint);
                TextView tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
                iv_hint.setImageResource(R.drawable.empty_money);
                tv_hint.setText("您暂时没有提现信息");
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.listview_loading, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.mListview.getHeight()));
            }
        } else {
            ViewHolder holder;
            // A recycled view is reused only if it carries this adapter's holder tag; a
            // placeholder view has none, so it is replaced by a newly inflated row instead of
            // being cast to ViewHolder.
            if (convertView == null || convertView.getTag(R.id.tag_item_record_get_cash) == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_record_get_cash, null);
                holder = new ViewHolder();
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
                holder.tv_actual_money = (TextView) convertView.findViewById(R.id.tv_actual_money);
                holder.tv_bank_num = (TextView) convertView.findViewById(R.id.tv_bank_num);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                convertView.setTag(R.id.tag_item_record_get_cash, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.tag_item_record_get_cash);
            }
            // The total and the fee get a label and a unit suffix, while the actual amount is
            // shown as the bare formatted number.
            holder.tv_money.setText("提现总额：" + ToolsUtil.formatMoney2(entity.getMoney()) + "元");
            holder.tv_status.setText(entity.getStatus_str());
            holder.tv_bank_name.setText(entity.getBankname());
            holder.tv_actual_money.setText(ToolsUtil.formatMoney2(entity.getActualmoney()));
            holder.tv_bank_num.setText(ToolsUtil.formatCard(entity.getBankno()));
            holder.tv_price.setText("手续费：" + ToolsUtil.formatMoney2(entity.getFee()) + "元");
            holder.tv_time.setText(entity.getAddtime_str());
        }

        return convertView;
    }

    /**
     * Caches the row's text views so the findViewById lookups run only when a row is first
     * inflated.
     */
    private static class ViewHolder {
        private TextView tv_money;
        private TextView tv_status;
        private TextView tv_bank_name;
        private TextView tv_actual_money;
        private TextView tv_bank_num;
        private TextView tv_price;
        private TextView tv_time;
    }

    /**
     * 设置没有数据时的显示
     */
    public void setIsNullView(int isNullView) {
        // The flag is read each time the null item is rendered, so the list must redraw after it
        // changes.
        this.isNullView = isNullView;
    }
}
