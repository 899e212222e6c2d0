/*
 * Shows a pull-to-refresh list of either transaction records or history entries, chosen by the int
 * "type" read from the "bundle" extra in initView. initView, onRefresh and onLoadMore each request
 * one page through getTransactionFormService or getHistoryDataFromService, passing this activity
 * as the callback. mySuccess appends the parsed items to alllist and gives the whole list to the
 * adapter, while myFailure shows a network error. The page counter, alllist and the progress
 * dialog are shared between the request methods and the callbacks, and both callbacks dismiss the
 * dialog, so they rely on initView having assigned it.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.adapter.TransactionsAdapter;
import com.galvivo.base.BaseActivity;
import com.galvivo.bean.SeeHistoryAction;
import com.galvivo.bean.TranBean;
import com.galvivo.bean.TransactionsBean;
import com.galvivo.common.Contants;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.TransactionsAction;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.widget.TitleView;
import com.widget.mylistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录、历史记录
 *
 */
public class TransactionsActivity extends BaseActivity
        implements AdapterView.OnItemClickListener,
        RequestInterface, XListView.IXListViewListener {

    /**
     * Selects which list this screen shows. Contants.TRANSACTIONS loads transaction records and
     * Contants.WITHDRAWALHISTORY loads history. Any other value starts no request, including the 0
     * left when the "bundle" extra is missing.
     */
    private int type;
    private TransactionsAdapter adapter;
    private XListView transactions_lv_at;
    /**
     * One-based page number sent as the "page" parameter; onRefresh resets it to 1 and onLoadMore
     * increments it, so two pull-ups after the first load request page 3.
     */
    private int page = 1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_transactions);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        TitleView title_view = (TitleView) findViewById(R.id.title_view);
        title_view.setJustBack();
        transactions_lv_at = (XListView) findViewById(R.id.transactions_lv_at);
        transactions_lv_at.setOnItemClickListener(this);
        // Pull-up loading starts off and is turned on only by mySuccess, once a response holds 10
        // or more items.
        transactions_lv_at.setPullLoadEnable(false);
        transactions_lv_at.setPullRefreshEnable(true);
        transactions_lv_at.setXListViewListener(this);
        adapter = new TransactionsAdapter(this);
        transactions_lv_at.setAdapter(adapter);
        if (type == Contants.TRANSACTIONS) {
            title_view.setTitle(getString(R.string.transactions));
            getTransactionFormService(page);
        } else if (type == Contants.WITHDRAWALHISTORY) {
            title_view.setTitle(getString(R.string.history));
            getHistoryDataFromService(page);
        }
        // mySuccess and myFailure both dismiss this dialog; later refresh and load-more requests
        // do not show it again.
        dialog = showProgress(this, getString(R.string.wait));
        dialog.show();
    }

    //历史记录
    private void getHistoryDataFromService(int page) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        SeeHistoryAction.getIntence().getHistorys(SEEHISTORY_CODE, params, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("myWalletDetails");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("myWalletDetails");
        MobclickAgent.onPause(this);
    }

    /**
     * Request code passed to TransactionsAction; mySuccess does not check the code, so both list
     * kinds are parsed the same way.
     */
    private int TRANSACTIONS_CODE = 1;//交易记录

    private void getTransactionFormService(int page) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        new TransactionsAction().getTransactions(TRANSACTIONS_CODE, params, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void mySuccess(int code, String result, boolean resultIstrue) {
        dialog.dismiss();
        stopXListView();
        if (resultIstrue) {
            // Parsing has two steps: the response's "data" string becomes a TranBean, whose list
            // field is itself a JSON array string that becomes TransactionsBean items.
            String data = JSONObject.parseObject(result).getString("data");
            TranBean dataBean = JSONObject.parseObject(data, TranBean.class);
            if (dataBean != null) {
                list = JSONObject.parseArray(dataBean.list, TransactionsBean.class);
            } else {
                list = null;
            }
            if (list != null) {
                // A page of fewer than 10 items, say 7, turns pull-up loading off; 10 or more
                // turns it on so onLoadMore can ask for the next page.
                if (list.size() < 10) {
                    transactions_lv_at.setPullLoadEnable(false);
                } else {
                    transactions_lv_at.setPullLoadEnable(true);
                }

                // Items are appended rather than replaced, so pages build up; onRefresh empties
                // alllist first so page 1 starts a fresh list. The type lets the adapter draw
                // either kind of record.
                alllist.addAll(list);
                adapter.setData(alllist, type);
                adapter.notifyDataSetChanged();
            }
        } else {
            showToastLong(result);
        }

    }

    /**
     * Holds only the page parsed most recently by mySuccess, while alllist collects every page
     * since the last refresh.
     */
    private List<TransactionsBean> list;
    private List<TransactionsBean> alllist = new ArrayList<>();
    private Dialog dialog;
    private int SEEHISTORY_CODE = 2;

    @Override
    public void myFailure(int code) {
        dialog.dismiss();
        // Stops both the refresh and the load-more indicators, whichever gesture started the
        // request.
        stopXListView();
        showToastLong(getString(R.string.inter_error));
    }

    @Override
    public void onRefresh() {
        // The list is emptied before the page 1 request is sent; the adapter keeps its old rows
        // until mySuccess calls setData again.
        page = 1;
        if (alllist != null) {
            alllist.clear();
        }
        if (type == Contants.TRANSACTIONS) {
            getTransactionFormService(page);
        } else if (type == Contants.WITHDRAWALHISTORY) {
            getHistoryDataFromService(page);
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent, and the new value is the one requested.
        page++;
        if (type == Contants.TRANSACTIONS) {
            getTransactionFormService(page);
        } else if (type == Contants.WITHDRAWALHISTORY) {
            getHistoryDataFromService(page);
        }
    }

    private void stopXListView() {
        transactions_lv_at.stopRefresh();
        transactions_lv_at.stopLoadMore();
    }

    @Override
    protected void onDestroy() {
        if (type == 2) {
        }
        super.onDestroy();
    }
}
