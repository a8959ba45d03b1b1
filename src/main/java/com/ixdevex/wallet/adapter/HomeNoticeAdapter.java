/*
 * Supplies rows to a vertical scrolling notice banner on the home fragment. The base adapter holds
 * the notice list. Each call to getView inflates a row, and setItem fills in its title. setItem
 * also attaches a click that opens the notice URL in the in-app web view activity.
 */
package com.ixdevex.wallet.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.common.NoticeEntity;
import com.ixdevex.wallet.frame.noticetxt.BaseBannerAdapter;
import com.ixdevex.wallet.frame.noticetxt.VerticalBannerView;
import com.ixdevex.wallet.ui.MyWebViewActivity;
import com.ixdevex.wallet.ui.main.HomeFragment;

import java.util.List;

public class HomeNoticeAdapter extends BaseBannerAdapter<NoticeEntity> {

    private List<NoticeEntity> mDatas;
    private HomeFragment fragment;

    public HomeNoticeAdapter(HomeFragment fragment, List<NoticeEntity> datas) {
        // The notices go to the base adapter, which owns the list the banner cycles through.
        super(datas);
        this.fragment = fragment;
    }

    @Override
    public View getView(VerticalBannerView parent) {
        // Each call inflates a new row using the banner's own context.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_notice, null);
    }

    @Override
    public void setItem(View view, final NoticeEntity data) {
        // A null notice leaves the row without a title or click handler.
        if (data != null) {
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(data.getTitle());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is launched through the fragment, so the fragment must still be
                    // attached when the click happens.
                    Intent intent = new Intent(fragment.getActivity(), MyWebViewActivity.class);
                    intent.putExtra("url", data.getUrl());
                    fragment.startActivity(intent);
                }
            });
        }
    }
}
