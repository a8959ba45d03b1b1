/*
 * Feeds a ListView with transfer records from a list supplied by the owning activity, following
 * the same single-placeholder-row scheme when the list is empty. For each record, getView fills a
 * tagged row with a direction and type label, the counterpart's name and the time. It also writes
 * a signed amount whose format depends on the record's own type. setIsNullView switches the empty
 * placeholder from the loading view to the no-data hint.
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
import com.ixdevex.wallet.bean.RecordTransferEnity;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.ui.totalassets.record.RecordTransferActivity;

import java.util.List;

/**
 * 转账记录
 */
public class RecordTransferAdapter extends BaseAdapter {


    private RecordTransferActivity activity;
    private List<RecordTransferEnity> list;

    /**
     * Picks the placeholder for the empty case: 1 shows the no-data hint, and any other value
     * shows the loading view.
     */
    public int isNullView = 0;// 是否有数据
    private int type;

    /**
     * 构造方法
     */
    public RecordTransferAdapter(RecordTransferActivity activity, List<RecordTransferEnity> list, int type) {
        this.activity = activity;
        this.list = list;
        this.type = type;
    }


    @Override
    public int getCount() {
        // Keeps at least one row so the placeholder can appear; an empty list reports a count of
        // 1.
        return list.size() == 0? 1 : list.size();
    }

    @Override
    public RecordTransferEnity getItem(int position) {
        // Positions at or past the list size return null, which getView renders as the
        // placeholder.
        return position < list.size()? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordTransferEnity entity = getItem(position);

        if (entity == null) {
            if (isNullView == 1) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.listview_nullcontent, null);
                // Sized to the activity's list view height at render time so the placeholder fills
                // the visible list.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.mListview.getHeight()));
                ImageView iv_hint = (ImageView) convertView.findViewById(R.id.iv_hint);
                TextView tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
                iv_hint.setImageResource(R.drawable.empty_money);
                tv_hint.setText("您暂时没有转账信息");
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.listview_loading, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.mListview.getHeight()));
            }
        } else {
            ViewHolder holder;
            // Rows without this adapter's holder tag, such as recycled placeholders, are replaced
            // by a newly inflated record row.
            if (convertView == null || convertView.getTag(R.id.tag_item_record_transfer) == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_record_transfer, null);
                holder = new ViewHolder();
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(R.id.tag_item_record_transfer, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.tag_item_record_transfer);
            }
            // Joins the direction label and the type label with "- " into one status line.
            holder.tv_status.setText(entity.getTransfer_str() + "- " + entity.getType_str());
            holder.tv_time.setText(entity.getAddtime_str());
            holder.tv_name.setText(entity.getTo_username());

            // The branch follows each record's own type, not the adapter's type field. Only type 1
            // uses formatMoney2 and the currency unit; every other type shows the raw value with
            // the count unit.
            if (entity.getType() == 1){// 金额，单位元
                // The sign comes from comparing the direction text with the fixed outgoing label:
                // a match gets "-", and any other text gets "+". For example, a record with type
                // 2, money 3 and a non-matching direction shows "+3个".
                if ("转出".equals(entity.getTransfer_str())) {
                    holder.tv_money.setText("-" + ToolsUtil.formatMoney2(entity.getMoney()) + "元");
                }else {
                    holder.tv_money.setText("+" + ToolsUtil.formatMoney2(entity.getMoney()) + "元");
                }
            }else {// 数量，单位个
                if ("转出".equals(entity.getTransfer_str())) {
                    holder.tv_money.setText("-" + entity.getMoney() + "个");
                }else {
                    holder.tv_money.setText("+" + entity.getMoney() + "个");
                }
            }
        }

        return convertView;
    }

    /**
     * Caches the four text views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        private TextView tv_money;
        private TextView tv_status;
        private TextView tv_name;
        private TextView tv_time;
    }

    /**
     * 设置没有数据时的显示
     */
    public void setIsNullView(int isNullView) {
        // The value is read each time the null item renders, so the list must redraw after it
        // changes.
        this.isNullView = isNullView;
    }
}
