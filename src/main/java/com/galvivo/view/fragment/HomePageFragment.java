/*
 * Home screen fragment that loads a banner carousel, four category tiles and a paged item list,
 * and shows them together in one pull-to-refresh XListView. requestData shows a progress dialog
 * and fires the banner and list requests, whose results arrive through mySuccess or myFailure,
 * told apart by request code. The flags bannerIsDone, picIsDone and listIsDone gate fillListView,
 * which adds the header and adapter only once all three are true. Pull-to-refresh resets the page
 * and flags and repeats the requests, while load-more advances pageNumber and appends rows to
 * dataBean.list. First-visible positions are collected in eventShowData and reported as a batch of
 * item ids when the view is destroyed.
 */
package com.galvivo.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.adapter.HomeListAdapter;
import com.galvivo.base.BaseFragment;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.bean.BannerBean;
import com.galvivo.bean.ListForTypeBean;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.HomePageAction;
import com.galvivo.request.StatisticalData;
import com.galvivo.view.BannerDetailsActivity;
import com.galvivo.view.DetailPageActivity;
import com.galvivo.view.ListForTypeActivity;
import com.galvivo.view.MainActivity;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.utils.Common;
import com.utils.StringUtils;
import com.widget.ImageCycleView;
import com.widget.mylistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: HomePageFragment
 * @Description: 首页
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener,
        RequestInterface, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Static, set by newInstance for the class as a whole; the latest call wins.
     */
    private static MainActivity myActivity;// 启动activity

    /**
     * Carousel image URLs, rebuilt on each banner response in the same order as bannerBean.data.
     */
    private ArrayList<String> mImageUrl = null;

    private ImageCycleView imageCycleView;// 轮播图对象
    private HomeListAdapter homePageAdapter;// 适配器
    private XListView main_xlv_fh;
    /**
     * Holds the inflated list header, not the fragment root (onCreateView uses a local of the same
     * name); getheadView reads it to remove the previous header.
     */
    private View view;

    boolean bannerIsDone = false;// banner请求是否完成
    /**
     * Starts true and onRefresh sets it back to true, and picRequest is called with no listener
     * argument, so in this code only the banner and list flags hold back fillListView.
     */
    boolean picIsDone = true;// 四个标签请求是否完成
    boolean listIsDone = false;// 主体部分列表请求是否完成
    // 请求code
    private int BANNER_CODE = 1;
    /**
     * Request codes let mySuccess and myFailure tell which request a callback belongs to, so they
     * must stay distinct.
     */
    private int PIC_CODE = 2;
    private int LIST_CODE = 3;
    private int LISTPAGE_CODE = 4;
    /**
     * Sent as the "page" parameter by getItem; page 1 replaces the list, while higher pages append
     * to it.
     */
    private int pageNumber = 1;// 开始页数
    // banner数据
    private BannerBean bannerBean;
    // 列表数据
    private ListForTypeBean dataBean;
    // 加载对话框
    private Dialog dialog;

    /***** 统计使用 ****/
    private int LoadNumber = 1;// 加载次数
    /**
     * Starts at 0, so position 0 is recorded only after scrolling away from it and back.
     */
    private int lastPosition = 0;// 列表第一个可见item的下标
    /**
     * Comma-terminated list of first-visible positions, e.g. scrolling down to positions 1 then 2
     * and back to 1 gives "1,2,1,", duplicates included.
     */
    private String eventShowData = "";// 第一次显示的item 需区分上次和这次的是否一样 运用lastPosition即可判断

    /**
     * Creates the fragment and records the activity in the static field; no arguments bundle is
     * set.
     */
    public static HomePageFragment newInstance(MainActivity activity) {
        HomePageFragment nhf = new HomePageFragment();
        myActivity = activity;
        return nhf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container,
                false);
        main_xlv_fh = (XListView) view.findViewById(R.id.main_xlv_fh);
        // Refresh and load-more stay disabled until fillListView has shown the first data, so
        // neither can run before the list exists.
        main_xlv_fh.setPullLoadEnable(false);
        main_xlv_fh.setPullRefreshEnable(false);
        main_xlv_fh.setXListViewListener(this);
        main_xlv_fh.setOnItemClickListener(this);
        main_xlv_fh.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Only changes of the first visible row are recorded, so the many onScroll calls
                // while the same row stays on top add nothing.
                if (lastPosition != firstVisibleItem) {
                    // 重新设置最新的 scroll位置
                    lastPosition = firstVisibleItem;
                    eventShowData = eventShowData + String.valueOf(firstVisibleItem) + ",";
                    System.out.println(eventShowData);
                }
            }
        });
        main_xlv_fh
                .setRefreshTime(Common.getStringDate(System.currentTimeMillis()));
        ImageView menu_iv_fh = (ImageView) view.findViewById(R.id.menu_iv_fh);
        menu_iv_fh.setOnClickListener(this);

        StringUtils.myPrint(this, "创建");
        // Loading starts on every view creation, not once per fragment.
        initData();
        return view;
    }

    /**
     * @Description: 初始化 数据
     */
    private void initData() {

        // Clears any adapter so the list shows nothing until fillListView installs one.
        main_xlv_fh.setAdapter(null);

        requestData();
    }

    private void requestData() {
        // Dismissed later by fillListView once everything has loaded, or by myFailure.
        dialog = showProgress(getActivity(), getString(R.string.wait));
        dialog.show();
        // Banner and list requests report back to this fragment; the list request goes through
        // getItem with the current pageNumber.
        HomePageAction.getIntence().bannerRequest(BANNER_CODE, this);
        HomePageAction.getIntence().picRequest();
        getItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        StringUtils.myPrint(this, "onResume");
    }

    @Override
    public void onPause() {
        // 友盟统计
        HashMap<String, String> map = new HashMap<String, String>();
        // One map serves both events: the first sends only type, the second also carries count,
        // which assumes ten rows per load, e.g. after two load-mores LoadNumber is 3 and count is
        // "30".
        map.put("type", "HomePage");
        MobclickAgent.onEvent(getActivity(), "loadingpage", map);

        // 已经在主页面展现的列表数量
        map.put("count", String.valueOf(LoadNumber * 10));
        MobclickAgent.onEvent(getActivity(), "itemshow", map);
        super.onPause();
        StringUtils.myPrint(this, "onPause");
    }

    @Override
    public void onDestroyView() {

        // Stays null when nothing was recorded, and String.valueOf then sends the text "null" to
        // the batch statistic.
        JSON myJsonData = null;
        // Recorded positions count the refresh header and the home header before dataBean.list;
        // headers, the footer and rows gone after a refresh are skipped. String.split drops the
        // trailing empty field left by the final comma.
        if (StringUtils.isNotNull(eventShowData)) {
            // For example "3,5," splits into "3" and "5", which give indices 1 and 3 of
            // dataBean.list.
            String[] itemNumber = eventShowData.split(",");
            List<Map<String, String>> myItemData = new ArrayList<Map<String, String>>();
            for (int i = 0; i < itemNumber.length; i++) {
                int index = Integer.parseInt(itemNumber[i]) - 2;
                if (index < 0 || index >= dataBean.list.size()) {
                    continue;
                }
                Map<String, String> myMap = new HashMap<String, String>();
                myMap.put("infoId", dataBean.list.get(index).infoId);
                // Every entry shares one triggerTime, pageStartTime, rather than the time each row
                // appeared.
                myMap.put("triggerTime", String.valueOf(pageStartTime));
                myItemData.add(myMap);
            }
            //转换成json形式发送出去
            myJsonData = (JSON) JSON.toJSON(myItemData);
        }
        // Sent before super.onDestroyView, whether or not any rows were recorded.
        StatisticalData.getIntence().eventBatchEventInfoShow("index", String.valueOf(myJsonData), getCurrentTime());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_iv_fh:
                MainActivity.mySwitchMenu();// 打开菜单
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Once headers are added, getAdapter() returns the header-wrapping adapter, and position
        // counts header rows too. Positions below 2 are not treated as items. The String cast
        // relies on HomeListAdapter.getItem returning the infoId.
        if (position >= 2) {
            // The item is the infoId string, passed to the detail screen together with the page
            // tag "index" and the click time.
            String infoId = (String) parent.getAdapter().getItem(position);
            Intent intent = new Intent(getActivity(), DetailPageActivity.class);
            intent.putExtra("infoId", infoId);
            intent.putExtra("eventpage", "index");
            intent.putExtra("eventTime", getCurrentTime());
            startActivity(intent);
            myPV("首页", "列表详情");
            // 友盟页面点击统计
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "homepage");
            MobclickAgent.onEvent(getActivity(), "itemclick", map);
        }
    }

    /**
     * @ClassName: FourPicClick
     * @Description: 中间四个图标的点击事件
     */
    private class FourPicClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Every tile opens the same list screen; only the type extra, the analytics event name
            // and the letter code sent to eventBanner differ per tile.
            Intent intent = new Intent(getActivity(), ListForTypeActivity.class);

            switch (v.getId()) {
                case R.id.picone_ll_hh:
                    intent.putExtra("type", "1");
                    // 友盟统计
                    MobclickAgent.onEvent(getActivity(), "hobby_list_click");
                    myPV("首页", "hobby列表");
                    StatisticalData.getIntence().eventBanner("hive", "H", "", "", getCurrentTime());
                    break;
                case R.id.pictwo_ll_hh:
                    intent.putExtra("type", "2");
                    // 友盟统计
                    MobclickAgent.onEvent(getActivity(),
                            "improvment_list_click");
                    myPV("首页", "improvment列表");
                    StatisticalData.getIntence().eventBanner("hive", "I", "", "", getCurrentTime());
                    break;
                case R.id.picthree_ll_hh:
                    intent.putExtra("type", "3");
                    // 友盟统计
                    MobclickAgent.onEvent(getActivity(),
                            "volunteer_list_click");
                    myPV("首页", "volunteer列表");
                    StatisticalData.getIntence().eventBanner("hive", "V", "", "", getCurrentTime());
                    break;
                case R.id.picfour_ll_hh:
                    intent.putExtra("type", "4");
                    // 友盟统计
                    MobclickAgent.onEvent(getActivity(),
                            "experience_list_click");
                    myPV("首页", "experience列表");
                    StatisticalData.getIntence().eventBanner("hive", "E", "", "", getCurrentTime());
                    break;
                default:
                    break;
            }

            startActivity(intent);

        }
    }

    /**
     * @ClassName: mAdCycleViewListener
     * @Description: 轮播图监听事件
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        // position indexes bannerBean.data directly, which lines up because mImageUrl was built
        // from that list in order.
        @Override
        public void onImageClick(int position, View imageView) {
            String id = bannerBean.data.get(position).id;
            Intent intent = new Intent(getActivity(), BannerDetailsActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
            MobclickAgent.onEvent(getActivity(), "homebanner_click");
            myPV("首页", "banner详情");
            StatisticalData.getIntence().eventBanner(bannerBean.data.get(position).title,
                    "index", "", "", getCurrentTime());
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Image loading is delegated to the shared BaseImageLoader.
            BaseImageLoader.showImage(imageURL, imageView);
        }
    };

    @Override
    public void onRefresh() {
        // Resets paging and flags so the next responses take the page-1 path and fillListView
        // rebuilds the header and adapter.
        pageNumber = 1;
        bannerIsDone = false;
        picIsDone = true;
        listIsDone = false;
        HomePageAction.getIntence().bannerRequest(BANNER_CODE, this);
        HomePageAction.getIntence().picRequest();
        getItem();
    }

    @Override
    public void onLoadMore() {
        // LoadNumber feeds the shown-row count reported in onPause.
        LoadNumber++;// 加载次数加一
        // The page number is advanced before the request; myFailure rolls it back if the request
        // fails.
        pageNumber++;
        getItem();
        // 友盟统计 加载更多
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "HomePage");
        MobclickAgent.onEvent(getActivity(), "loadingpage", map);
        StatisticalData.getIntence().eventPageLoad("index", getCurrentTime());
    }

    @Override
    public void mySuccess(int code, String result, boolean resultIstrue) {
        if (code == BANNER_CODE) {
            // Carousel URLs are rebuilt from the new banner data, then fillListView is tried; it
            // does nothing until the list has arrived too.
            bannerBean = JSONObject.parseObject(result, BannerBean.class);
            mImageUrl = new ArrayList<String>();
            for (BannerBean.BannerDetailBean picurl : bannerBean.data) {
                mImageUrl.add(picurl.pic);
            }
            bannerIsDone = true;
            fillListView();
        }
        if (code == PIC_CODE) {
            picIsDone = true;
            if (bannerIsDone) {
            }
        }

        if (code == LIST_CODE) {
            // The list sits under the "data" key of the response, whose JSON text is parsed again
            // into ListForTypeBean.
            String dataString = JSONObject.parseObject(result).getString("data");
            // Page 1 (first load or refresh) replaces dataBean and rebuilds the view through
            // fillListView; later pages append to the existing list in place.
            if (pageNumber == 1) {
                dataBean = JSONObject
                        .parseObject(dataString, ListForTypeBean.class);
                listIsDone = true;
                fillListView();
            } else {
                if (dataBean != null) {
                    ListForTypeBean myMoreItem = JSONObject.parseObject(dataString, ListForTypeBean.class);
                    // An empty page ends paging: a toast is shown and load-more is turned off
                    // until a later fillListView turns it back on.
                    if (myMoreItem.list.size() == 0) {
                        Toast.makeText(getActivity(), getString(R.string.nodata), Toast.LENGTH_SHORT).show();
                        // 设置不能在加载更多
                        main_xlv_fh.setPullLoadEnable(false);
                    } else {
                        // Appends to the same dataBean.list that onDestroyView's lookups index.
                        dataBean.list.addAll(myMoreItem.list);
                        homePageAdapter.notifyDataSetChanged();// 刷新列表
                    }
                }
            }
            // Runs for every list response, first page or not, so the refresh and load-more
            // indicators stop in both cases.
            stopXListView();
        }
    }

    /**
     * @Description: 填充listview
     */
    private void fillListView() {
        // If the list arrives before the banner, the list response returns here without effect and
        // the later banner response performs the fill.
        if (bannerIsDone && picIsDone && listIsDone) {
            // 添加头部
            main_xlv_fh.addHeaderView(getheadView(), null, false);

            // A fresh adapter over dataBean.list is set on each fill, so after a refresh the new
            // page-1 rows replace the old ones.
            homePageAdapter = new HomeListAdapter(getActivity(), dataBean.list);
            main_xlv_fh.setAdapter(homePageAdapter);
            // Dismisses the dialog from requestData; on a refresh it has already been dismissed.
            dialog.dismiss();
            // From here on, refresh and load-more are allowed.
            main_xlv_fh.setPullLoadEnable(true);
            main_xlv_fh.setPullRefreshEnable(true);
        }

    }

    @Override
    public void myFailure(int code) {
        // Any failed request closes the progress dialog and shows a network error toast.
        dialog.dismiss();
        StringUtils.myPrint(this, "请求失败");
        Toast.makeText(getActivity(), "网络连接错误，请检察网络设置", Toast.LENGTH_LONG)
                .show();
        if (code == LIST_CODE) {
            // A failed load-more asks for the same page again next time.
            if (pageNumber > 1) {
                // For example, a failed load of page 3 sets pageNumber back to 2.
                pageNumber--;
            }
            // Only list failures stop the XListView indicators.
            stopXListView();
        }
    }

    /**
     * @Description: 获取列表
     */
    private void getItem() {
        RequestParams params = new RequestParams();
        // pageNumber is read when the request is built, so callers set it before calling.
        params.put("page", pageNumber);
        HomePageAction.getIntence().listRequest(LIST_CODE, params, this);
    }

    /**
     * @Description: 获取头部view
     */
    private View getheadView() {

        // Removes the header added by the previous fill, so refreshes do not stack headers.
        if (view != null) {
            main_xlv_fh.removeHeaderView(view);
        }
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.header_homepage, null);
        imageCycleView = (ImageCycleView) view
                .findViewById(R.id.cycleview_icv_hh);
        // mImageUrl already holds the banner URLs here, since fillListView calls this only after
        // bannerIsDone.
        imageCycleView.setImageResources(mImageUrl, mAdCycleViewListener);

        // 四个图片标签
        LinearLayout picone_ll_hh = (LinearLayout) view
                .findViewById(R.id.picone_ll_hh);
        LinearLayout pictwo_ll_hh = (LinearLayout) view
                .findViewById(R.id.pictwo_ll_hh);
        LinearLayout picthree_ll_hh = (LinearLayout) view
                .findViewById(R.id.picthree_ll_hh);
        LinearLayout picfour_ll_hh = (LinearLayout) view
                .findViewById(R.id.picfour_ll_hh);

        // Each tile gets its own FourPicClick, which tells the tiles apart by view id.
        picone_ll_hh.setOnClickListener(new FourPicClick());
        pictwo_ll_hh.setOnClickListener(new FourPicClick());
        picthree_ll_hh.setOnClickListener(new FourPicClick());
        picfour_ll_hh.setOnClickListener(new FourPicClick());

        return view;
    }


    private void stopXListView() {
        // Both indicators are stopped because this method serves refresh and load-more alike, and
        // the refresh-time label is set to now.
        main_xlv_fh.stopRefresh();
        main_xlv_fh.stopLoadMore();
        main_xlv_fh.setRefreshTime(Common
                .Millisecond2String(System.currentTimeMillis()));
    }

}
