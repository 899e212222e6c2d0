/*
 * Lists the user's coupons in one of two modes, chosen by the "firm" intent extra. When that extra
 * equals "firm", the screen picks a coupon for a purchase: couponMoney and proMoney come from
 * extras, onItemClick checks each tapped coupon's expiry and minimum spend, and either bt_enter or
 * the confirm dialog returns ticketId and resultmoney to the caller. In any other mode the screen
 * shows the exchange-code input, and fb_send_btn redeems a code through exchangeCoupon. Both modes
 * load the list through requestCouponList, and mySuccess tells the responses apart by request
 * code: 0 for an exchange and 1 for the list, with a successful exchange reloading the list.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.adapter.CouponAdapter;
import com.galvivo.base.BaseActivity;
import com.galvivo.bean.CouponBean;
import com.galvivo.common.Contants;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.UseCouponAction;
import com.galvivo.view.webview.MyWebView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.utils.Common;
import com.utils.StringUtils;
import com.widget.TitleView;
import com.widget.mylistview.XListView;

import java.util.List;

/**
 * 使用优惠券
 * 优惠券还分为 使用的优惠券和兑换券页面，需要读取到firm字段来区分
 * 所以页面加了一个firm字段，选择优惠券&& 已有优惠券
 */
public class UsecouponActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        RequestInterface, XListView.IXListViewListener,
        TitleView.OnClickRightListener {
    private XListView xlv_usecoupon;
    private CouponAdapter adapter;
    /**
     * Empty-state view, shown instead of the list when the list response has no coupons.
     */
    private RelativeLayout include_layout;
    /**
     * Bottom bar, shown only in "firm" mode while the list has coupons.
     */
    private RelativeLayout rl_bottom;

    /**
     * Exchange-code input row, shown only outside "firm" mode.
     */
    private RelativeLayout sendcomment_rl_ai;
    private EditText fb_send_content;
    private Button fb_send_btn;
    private Button bt_enter;
    private String name;
    /**
     * Read from the "couponMoney" string extra, in "firm" mode only; onItemClick compares it with
     * a coupon's money to decide whether the confirm dialog appears.
     */
    private double couponMoney;
    /**
     * Read from the "proMoney" string extra, in "firm" mode only; a coupon can be used only when
     * its limitMoney is at most this value.
     */
    private double proMoney;

    @Override
    public void initView() {
        setContentView(R.layout.activity_usecoupon);
        Intent intent = getIntent();
        name = intent.getStringExtra("firm");
        TitleView title_view = (TitleView) findViewById(R.id.title_view);
        title_view.setJustBack();
        title_view.setOnClickRightListener(this);
        include_layout = (RelativeLayout) findViewById(R.id.include_layout);
        bt_enter = (Button) findViewById(R.id.bt_enter);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        sendcomment_rl_ai = (RelativeLayout) findViewById(R.id.sendcomment_rl_ai);
        fb_send_content = (EditText) findViewById(R.id.fb_send_content);
        fb_send_btn = (Button) findViewById(R.id.fb_send_btn);
        fb_send_btn.setOnClickListener(this);
        bt_enter.setOnClickListener(this);
        xlv_usecoupon = (XListView) findViewById(R.id.xlv_usecoupon);
        xlv_usecoupon.setXListViewListener(this);
        xlv_usecoupon.setPullLoadEnable(false);
        xlv_usecoupon.setPullRefreshEnable(false);
        adapter = new CouponAdapter(this);
        xlv_usecoupon.setAdapter(adapter);
        xlv_usecoupon.setOnItemClickListener(this);
        // In "firm" mode both extras must hold numeric strings, because Double.parseDouble throws
        // on null or malformed text; the title is set only in the other mode.
        if ("firm".equals(name)) {
            couponMoney = Double.parseDouble(intent.getStringExtra("couponMoney"));
            proMoney = Double.parseDouble(intent.getStringExtra("proMoney"));
            sendcomment_rl_ai.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.VISIBLE);
        } else {
            rl_bottom.setVisibility(View.GONE);
            sendcomment_rl_ai.setVisibility(View.VISIBLE);
            title_view.setTitle(getResources().getString(R.string.couponss));
        }
        requestCouponList(1);
    }

    /**
     * The code serves both as the request code and as the key mySuccess checks, with 1 meaning the
     * list. No paging parameters are sent, so the whole list comes in one response.
     */
    private void requestCouponList(int code) {
        RequestParams params = new RequestParams();
        new UseCouponAction().ticketsListRequest(code, params, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("myCoupons");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("myCoupons");
        MobclickAgent.onPause(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_send_btn:
                // Codes are redeemed only in exchange mode; in "firm" mode this button does
                // nothing.
                if (!"firm".equals(name)) {
                    String exchangeCode = fb_send_content.getText().toString().trim();
                    if (StringUtils.isNullOrEmpty(exchangeCode)) {
                        showToast(getResources().getString(R.string.excode_isnull));
                    } else {
                        exchangeCoupon(0, exchangeCode);
                    }
                }
                break;
            case R.id.bt_enter:
                // select holds a zero-based index into list, set by onItemClick; -1 means no
                // coupon has been chosen yet.
                if (select != -1) {
                    String ticketId = list.get(select).ticketId;
                    Intent intent2 = new Intent();
                    intent2.putExtra("ticketId", ticketId);
                    intent2.putExtra("resultmoney", list.get(select).money);
                    // Result code Contants.USE_COUPONS returns ticketId and resultmoney to the caller.
                    // On this path resultmoney is the coupon's own money field.
                    setResult(Contants.USE_COUPONS, intent2);
                    finish();
                } else {
                    showToast(getResources().getString(R.string.please_select_coupon));
                }
                break;
        }
    }

    private void exchangeCoupon(int code, String exchangeCode) {
        RequestParams params = new RequestParams();
        params.put("code", exchangeCode);
        new UseCouponAction().exchangeRequest(code, params, this);
    }

    private List<CouponBean> list;

    /**
     * Zero-based index of the chosen coupon; -1 until onItemClick accepts one.
     */
    private int select = -1;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if ("firm".equals(name)) {
            // The list view's positions count one row before the first coupon, so position - 1
            // indexes list: tapping the first coupon gives position 1 and index 0. expire is
            // compared in seconds, so the millisecond clock is divided by 1000.
            long endtime = Long.parseLong(list.get(position - 1).expire);
            long nowtime = System.currentTimeMillis() / 1000;
            if (endtime > nowtime) {
                // A coupon whose limitMoney is greater than proMoney is ignored without any
                // message.
                final double limitMoney = Double.parseDouble(list.get(position - 1).limitMoney);
                //判断优惠券的使用・・・
                if (limitMoney <= proMoney) {
                    //判断优惠券的金额和总金额・・・・
                    if (couponMoney < Double.parseDouble(list.get(position - 1).money)) {
                        // When the coupon is worth more than couponMoney, for example a 30 coupon
                        // against a couponMoney of 20, the user is asked to confirm using it at 20
                        // instead of the coupon being selected.
                        showUseCouponDialog(couponMoney, list.get(position - 1).ticketId);
                    } else {
                        // select and the adapter's highlight use the same zero-based index, so
                        // bt_enter returns the highlighted coupon.
                        select = position - 1;
                        adapter.changeSelected(position - 1);
                    }
                }
            } else {
                showToast(getResources().getString(R.string.cannot_use));
            }

        }
    }

    Dialog coupon_dialog;

    /**
     * Builds a confirm dialog 89% of the screen width; on a 1080 px screen that is 1080 * 89 / 100
     * = 961 px with integer division.
     */
    private void showUseCouponDialog(final double couponMoney, final String ticketId) {
        coupon_dialog = new Dialog(this, R.style.dialog);
        View view = View.inflate(this, R.layout.dialog_coupon, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getScreenWidth() * 89 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        coupon_dialog.setContentView(view, params);
        TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        // couponMoney appears twice, placed between three string resources.
        tv_dialog_content.setText(getResources().getString(R.string.text_use_coupons) + couponMoney + getResources().getString(R.string.text_use_couponsa) + couponMoney + getResources().getString(R.string.text_use_couponsb));
        view.findViewById(R.id.dialog_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent();
                intent2.putExtra("ticketId", ticketId);
                // This path returns couponMoney converted to a string, so the caller gets the
                // capped amount rather than the coupon's face value.
                intent2.putExtra("resultmoney", couponMoney + "");
                setResult(Contants.USE_COUPONS, intent2);
                finish();
            }
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coupon_dialog.dismiss();
            }
        });
        coupon_dialog.show();
    }


    @Override
    public void mySuccess(int code, String result, boolean resultIstrue) {
        // Code 0 is the exchange response: on success the server's data string is shown as the
        // message and the list is requested again so the redeemed coupon appears.
        if (code == 0) {
            if (resultIstrue) {
                String data = JSONObject.parseObject(result).getString("data");
                showToast(data);
                requestCouponList(1);
            } else {
                showToast(result);
            }
        } else if (code == 1) {
            if (resultIstrue) {
                String data = JSONObject.parseObject(result).getString("data");
                // The parsed list replaces the previous one and is the list that onItemClick and
                // bt_enter index into.
                list = JSONObject.parseArray(data, CouponBean.class);
                if (list != null) {
                    // A non-empty list hides the empty state and shows the bottom bar only in
                    // "firm" mode; an empty or missing list shows include_layout and hides both
                    // the list and the bar.
                    if (list.size() > 0) {
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                        include_layout.setVisibility(View.GONE);
                        xlv_usecoupon.setVisibility(View.VISIBLE);
                        if ("firm".equals(name)) {
                            rl_bottom.setVisibility(View.VISIBLE);
                        } else {
                            rl_bottom.setVisibility(View.GONE);
                        }
                    } else {
                        include_layout.setVisibility(View.VISIBLE);
                        xlv_usecoupon.setVisibility(View.GONE);
                        rl_bottom.setVisibility(View.GONE);
                    }
                } else {
                    include_layout.setVisibility(View.VISIBLE);
                    xlv_usecoupon.setVisibility(View.GONE);
                    rl_bottom.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void myFailure(int code) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, Common.isShouldHideImput decides from the focused view and the event
        // whether to hide the keyboard, and the event is then dispatched normally. Other actions
        // go to the window first and fall back to onTouchEvent when no view consumes them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Common.isShouldHideImput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void rightClick() {
        // Opens the coupon introduction page in MyWebView, passing its address in the "url" extra.
        Intent intent = new Intent(this, MyWebView.class);
        intent.putExtra("url", "http://app.example/apihtml/couponIntro");
        startActivity(intent);
    }
}
