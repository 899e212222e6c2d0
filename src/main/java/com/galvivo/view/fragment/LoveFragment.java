/*
 * Shows the user's liked list in a paged pull-to-refresh list and opens a detail screen for a
 * tapped item. onStart, onRefresh and onLoadMore send page requests through UserFavorAction, each
 * tagged with a request code. mySuccess and myFailure route on that code: a first page rebuilds
 * the adapter, while a later page is appended to the shared dataBean list. A response flagged
 * false sends the user to the login screen. pageNumber is the shared paging state between requests
 * and callbacks.
 */
package com.galvivo.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.adapter.HomeListAdapter;
import com.galvivo.base.BaseFragment;
import com.galvivo.bean.ListForTypeBean;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.UserFavorAction;
import com.galvivo.view.DetailPageActivity;
import com.galvivo.view.LoginActivity;
import com.galvivo.view.MainActivity;
import com.loopj.android.http.RequestParams;
import com.utils.Common;
import com.utils.StringUtils;
import com.widget.mylistview.XListView;

/**
 * 类的说明：
 * 喜欢页面
 */
public class LoveFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener,AdapterView.OnItemClickListener,RequestInterface{

    /**
     * 上一级Activity
     */
    private static MainActivity myActivity;
    private XListView type_xlv_fl;
    private int pageNumber = 1;
    private HomeListAdapter adapter;
    private ListForTypeBean dataBean;
    private Dialog dialog;
    /**
     * These two codes must stay distinct, because the callbacks rely on them to tell a first-page
     * reload from an appended page.
     */
    private int FAVOR_CODE = 65 ;
    private int LOADMORE_CODE = 9 ;


    /**
     * The activity is kept in a static field shared by every instance, not in the fragment's
     * arguments.
     */
    public static LoveFragment newInstance(MainActivity activity) {
        LoveFragment loveFragment = new LoveFragment();
        myActivity = activity;
        return loveFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lovepage, container, false);
        ImageView menu_iv_fl = (ImageView) view.findViewById(R.id.menu_iv_fl);
        menu_iv_fl.setOnClickListener(this);

        type_xlv_fl = (XListView) view.findViewById(R.id.type_xlv_fl);
        // Both pull gestures start disabled, so none can fire before dataBean and adapter exist;
        // mySuccess enables them.
        type_xlv_fl.setPullLoadEnable(false);
        type_xlv_fl.setPullRefreshEnable(false);
        type_xlv_fl.setXListViewListener(this);
        type_xlv_fl.setOnItemClickListener(this);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // 请求喜欢列表第一页数据
        pageNumber = 1;
        // Runs on every start, so coming back to the fragment reloads page 1 and shows a progress
        // dialog that a callback dismisses.
        RequestParams params = new RequestParams();
        params.put("page", 1);
        UserFavorAction.getIntence().request(params, FAVOR_CODE, this);
        dialog = showProgress(getActivity(), getString(R.string.wait));
        dialog.show();
    }


    /**
     * Sends whatever pageNumber holds, so callers set it first; the returned params go unused by
     * the callers shown.
     */
    private RequestParams requestData(int requestCode){
        RequestParams params = new RequestParams();
        params.put("page", pageNumber);
        UserFavorAction.getIntence().request(params, requestCode, this);
        return params;
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("LoveFragment --- onResume");

    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("LoveFragment --- onPause");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_iv_fl:
                MainActivity.mySwitchMenu();
                break;
        }
    }



    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Adapter items are read as info id strings; the id goes to the detail screen along with
        // the source page "like" and a timestamp.
        String infoId = (String) adapterView.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), DetailPageActivity.class);
        intent.putExtra("infoId", infoId);
        intent.putExtra("eventpage", "like");
        intent.putExtra("eventTime", getCurrentTime());
        startActivity(intent);
        myPV("喜欢界面", "列表详情");

    }


    @Override
    public void onRefresh() {
        pageNumber = 1;
        requestData(FAVOR_CODE);
    }

    @Override
    public void onLoadMore() {
        // 添加数据，更新UI
        pageNumber++;
        // From page 1 a pull asks for page 2, and the counter keeps that value unless the request
        // fails.
        requestData(LOADMORE_CODE);
    }

    @Override
    public void mySuccess(int code, String string, boolean istrue) {
        // 喜欢列表数据返回，更新UI
        if (istrue) {
            if(code == FAVOR_CODE){
                // The body is parsed in two steps, with its "data" field holding the bean's JSON.
                String dataString = JSONObject.parseObject(string).getString("data");
                dataBean = JSONObject.parseObject(dataString, ListForTypeBean.class);
                dialog.dismiss();

                // The new adapter wraps dataBean.list, so later addAll calls on that same list
                // appear after notifyDataSetChanged.
                adapter = new HomeListAdapter(getActivity(),dataBean.list);
                type_xlv_fl.setAdapter(adapter);
                // Load-more is offered only when page 1 has items, while refresh is enabled after
                // any first page.
                if(dataBean.list.size() != 0){
                    type_xlv_fl.setPullLoadEnable(true);
                }
                type_xlv_fl.setPullRefreshEnable(true);
                stopXListView();

            }else if(code == LOADMORE_CODE){
                String dataString = JSONObject.parseObject(string).getString("data");
                ListForTypeBean tempDdataBean = JSONObject.parseObject(dataString, ListForTypeBean.class);
                // An empty page means there is no more data, so load-more is switched off.
                if (tempDdataBean.list.size() == 0){
                    Toast.makeText(getActivity(), getString(R.string.nodata), Toast.LENGTH_SHORT).show();
                    type_xlv_fl.setPullLoadEnable(false);
                }else {
                    dataBean.list.addAll(tempDdataBean.list);
                    adapter.notifyDataSetChanged();
                }
                stopXListView();
            }

        } else {
            // Whatever the request code, a false flag prints the message, closes the dialog and
            // opens the login screen.
            StringUtils.myPrint(this, string);
            dialog.dismiss();
            Intent intent = new Intent(getActivity(),LoginActivity.class);
            startActivity(intent);
            myPV("喜欢界面","登陆界面");
        }
    }

    @Override
    public void myFailure(int code) {
        // 请求喜欢列表失败
        if(code == FAVOR_CODE){
            dialog.dismiss();
            StringUtils.myPrint(this, "请求喜欢列表失败");
        }else if(code == LOADMORE_CODE){
            // A failed load-more asks for the same page again next time.
            pageNumber--;
        }
        // Stops both spinners for every code, so the list never stays stuck loading.
        stopXListView();
    }


    /**
     * 停止刷新和加载更多，并更新刷新时间
     */
    private void stopXListView(){
        type_xlv_fl.stopRefresh();
        type_xlv_fl.stopLoadMore();
        // The refresh time label is set to now even when the request failed.
        type_xlv_fl.setRefreshTime(Common.Millisecond2String(System.currentTimeMillis()));
    }


    @Override
    public void onDestroy() {
        // Records the leave event before the superclass teardown.
        myPV("喜欢界面", "返回");
        super.onDestroy();
    }
}
