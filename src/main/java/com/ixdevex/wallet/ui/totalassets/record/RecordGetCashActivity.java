/*
 * Shows the user's withdrawal records in a pull-to-refresh XListView, loaded 10 per page through
 * QbHttp.withdrawalsList. Pulling to refresh restarts at page 1. Loading more asks for the current
 * page, and refreshPage or refreshFail stop the list's loading indicators and update the shared
 * mList that backs the adapter.
 */
package com.ixdevex.wallet.ui.totalassets.record;

import android.os.Bundle;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.adapter.record.RecordGetCashAdapter;
import com.ixdevex.wallet.bean.RecordGetCashEntity;
import com.ixdevex.wallet.frame.listview.xlistview.XListView;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
public class RecordGetCashActivity extends BaseActivity {

    private RecordGetCashAdapter adapter;
    private List<RecordGetCashEntity> mList = new ArrayList<>();
    public XListView mListview;
    /**
     * Holds the page that the next request will fetch; refreshPage advances it after each
     * response.
     */
    private int page = 1;//页码
    private int pagesize = 10;//每页条数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.activity = this;
        this.layoutId = R.layout.activity_record_get_cash;
        super.onCreate(savedInstanceState);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        //title
        setTopTitle(R.string.activity_record);
        mListview = (XListView) findViewById(R.id.listview);
        mListview.setPullRefreshEnable(true);
        // Load more stays off until a full page arrives.
        mListview.setPullLoadEnable(false);
        adapter = new RecordGetCashAdapter(this, mList);
        mListview.setAdapter(adapter);
    }

    private void initListener() {
        mListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes refreshPage clear the old rows when the response arrives.
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                initData();
            }
        });
    }

    /**
     * 刷新数据
     */
    private void initData() {
        QbHttp.getInstance().withdrawalsList(this, page, pagesize);
    }

    public void refreshPage(List<RecordGetCashEntity> list) {
        mListview.stopRefresh();
        mListview.stopLoadMore();
        // The clear happens before page++, so it applies only to a response for page 1.
        if (page == 1) {
            mList.clear();
        }
        page++;
        mList.addAll(list);
        // A short page turns load more off. For example, 10 rows move page to 2 and keep it on,
        // and a following 4 rows move page to 3 with 14 rows in total and turn it off.
        if (list.size() < pagesize) {
            mListview.setPullLoadEnable(false);
        } else {
            mListview.setPullLoadEnable(true);
        }
        // The empty view is set only when there are no rows at all; refreshFail sets it on every
        // failure.
        if (mList.size() == 0) {
            adapter.setIsNullView(1);
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshFail() {
        mListview.stopRefresh();
        mListview.stopLoadMore();
        adapter.setIsNullView(1);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        finish();
    }

}
