/*
 * Shows the user's share-coupon amount and lets them share it. initView sends a request with code
 * 0. mySuccess parses the reply's "data" object into dataBean and shows its money with a ￥ prefix.
 * The share button passes dataBean's title, content, pic and url to ShareActivity as its four
 * extras. Until a reply has filled dataBean, it instead shows an error toast and requests again.
 */
package com.galvivo.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.bean.ShareCouponCodeBean;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.UseCouponAction;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.utils.StringUtils;
import com.widget.TitleView;
import com.widget.mytextfount.MyStyleTextView;

/**
 * @Description:分享优惠码的页面
 */
public class ShareCouponActivity extends BaseActivity implements
		View.OnClickListener, RequestInterface {

	private TitleView title_view;
	private MyStyleTextView tv_coupon_money;
	private Button bt_sharenow;

	/**
	 * Null until a successful reply with non-empty data arrives; onClick checks it before sharing.
	 */
	private ShareCouponCodeBean dataBean;

	@Override
	public void initView() {
		setContentView(R.layout.activity_sharecoupon);
		title_view = (TitleView) findViewById(R.id.my_titileview);
		title_view.setJustBack();
		tv_coupon_money = (MyStyleTextView) findViewById(R.id.tv_coupon_money);
		bt_sharenow = (Button) findViewById(R.id.bt_sharenow);
		bt_sharenow.setOnClickListener(this);

		// Code 0 is echoed back to mySuccess; with a single request kind, the code is not checked
		// there.
		requestData(0);
	}

	// 请求优惠码的方法
	private void requestData(int code) {
		RequestParams mParams = new RequestParams();
		new UseCouponAction().shareCouponCodeRequest(code, mParams, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sharenow:

			if (dataBean != null) {
				String title = dataBean.title;
				String pic = dataBean.pic;
				String content = dataBean.content;
				String url = dataBean.url;
				// These extra keys match the ones ShareActivity reads; any null field is replaced
				// there by its default.
				Intent intent = new Intent(this, ShareActivity.class);
				intent.putExtra("shareTitle", title);
				intent.putExtra("shareContent", content);
				intent.putExtra("sharePicUrl", pic);
				intent.putExtra("shareUrl", url);
				startActivity(intent);

			} else {
				showToast(getResources().getString(R.string.inter_error));
				// Retries the fetch, so a later tap can share once the reply has filled dataBean.
				requestData(0); // 请求分享优惠码的数据
			}

			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		/** SESSION统计，此接口务必加到onResume()方法中 */
		MobclickAgent.onPageStart("myInviteDiscount");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		/** SESSION统计，此接口务必加到onPause()方法中 */
		MobclickAgent.onPageEnd("myInviteDiscount");
		MobclickAgent.onPause(this);
	}

	/**
	 * code=0,优惠码分享
	 */
	@Override
	public void mySuccess(int code, String data, boolean isSuccess) {
		if (isSuccess) {
			// The reply is parsed twice: first to pull "data" out as a string, then that string
			// into the bean. If "data" is empty or null, dataBean and the amount stay unchanged.
			String js_data = JSONObject.parseObject(data).getString("data");
			if (StringUtils.isNotNull(js_data)) {
				dataBean = JSONObject.parseObject(js_data,
						ShareCouponCodeBean.class);
				tv_coupon_money.setText("￥" + dataBean.money);
			}
		}

	}

	/**
	 * Failures are ignored; dataBean stays null, so the share button keeps retrying.
	 */
	@Override
	public void myFailure(int code) {

	}

}
