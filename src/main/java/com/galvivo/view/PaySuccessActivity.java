/*
 * Shows the confirmation page for a paid or pledged order. initView reads the order id and routing
 * extras from the launching intent, hides the refund bar and calls RequestData, which opens a
 * progress dialog and asks FirmOrderAction for the order. The reply comes back through mySuccess
 * or myFailure; both dismiss that dialog, and mySuccess fills the views from a FirmOrderBean. The
 * refund button opens RefundApplicationActivity for the same order id. finish is overridden, and
 * the title back arrow calls it, so leaving the page first opens a screen chosen from the "from",
 * "applylist" and "infoId" extras.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.bean.FirmOrderBean;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.FirmOrderAction;
import com.loopj.android.http.RequestParams;
import com.utils.StringUtils;
import com.widget.TitleView;

/**
 * Description：认筹和支付成功的主界面
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener, RequestInterface, TitleView.OnClickBackListener {
	//数据
	private String orderId;
	/**
	 * Last parsed order; it keeps the earlier value when a later reply has no data field.
	 */
	private FirmOrderBean dataBean;
    private ScrollView view_scrollview;
	//控件
	private ImageView title_image;
	private TextView title_text, money_text, order_id, startandend_time, notes_text, tv_couponmoney, tv_preferential,
			tv_preferential_name, tv_spread_qi, tv_qimoney, tv_shoufumoney, tv_allpay;
	/**
	 * Progress dialog opened by RequestData; both callbacks dismiss it, so they must only arrive
	 * after RequestData has run.
	 */
	private Dialog dialog;
	private String btnUrl;
	private Button bt_application_refound;
	private RelativeLayout rl_redound;
	private LinearLayout ll_allpay_use, ll_spread_use;
	/**
	 * Routing extras read once in initView; finish compares them with fixed strings
	 * case-sensitively, so "ApplyList" in from and "applylist" in applylist are separate cases.
	 */
	private String from, infoId, applylist;

	@Override
	public void initView() {
		setContentView(R.layout.activity_paysuccess_two);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		from = intent.getStringExtra("from");
		infoId = intent.getStringExtra("infoId");
		applylist = intent.getStringExtra("applylist");

		TitleView title_view = (TitleView) findViewById(R.id.title_view);
		title_view.setOnClickBackListener(this);
        view_scrollview = (ScrollView) findViewById(R.id.view_scrollview);
		title_image = (ImageView) findViewById(R.id.title_image); //头图
		title_text = (TextView) findViewById(R.id.title_text); //参加中奖项目名称
		money_text = (TextView) findViewById(R.id.money_text); //支付金额
		order_id = (TextView) findViewById(R.id.order_id); //订单号
		startandend_time = (TextView) findViewById(R.id.startandend_time); //项目起止时间
		notes_text = (TextView) findViewById(R.id.notes_texts); //注意事项
		tv_couponmoney = (TextView) findViewById(R.id.tv_couponmoney); //优惠券
		tv_preferential_name = (TextView) findViewById(R.id.tv_preferential_name); //优惠金额
		tv_preferential = (TextView) findViewById(R.id.tv_preferential); //优惠金额
		tv_spread_qi = (TextView) findViewById(R.id.tv_spread_qi); //分期期数
		tv_qimoney = (TextView) findViewById(R.id.tv_qimoney); //期数金额
		tv_shoufumoney = (TextView) findViewById(R.id.tv_shoufumoney); //分期首付
		tv_allpay = (TextView) findViewById(R.id.tv_allpay); //全额

		ll_spread_use = (LinearLayout) findViewById(R.id.ll_spread_use); //分期的使用
		ll_allpay_use = (LinearLayout) findViewById(R.id.ll_allpay_use); //全款的使用
		rl_redound = (RelativeLayout) findViewById(R.id.rl_redound); //退款按钮
		bt_application_refound = (Button) findViewById(R.id.bt_application_refound); //申请退款
		bt_application_refound.setOnClickListener(this);
		// Only the title differs between the two branches; the refund bar starts hidden either
		// way, and mySuccess shows it when the order allows a refund.
		if ("applylist".equals(applylist)){
			title_view.setTitle(R.string.order_payend);
			rl_redound.setVisibility(View.GONE);
		} else {
			title_view.setTitle(R.string.pay_success);
			rl_redound.setVisibility(View.GONE);
		}
		// Action code 0 is echoed back as actionId; the callbacks here do not branch on it.
		RequestData(0, orderId);
	}

	/**
	 * 请求数据
	 *
	 * @param code 请求接口标签
	 * @param orderId 订单号
	 */

	private void RequestData(int code, String orderId) {

		// Kept in the field so the asynchronous callbacks can dismiss it.
		dialog = showProgress(this, getString(R.string.wait));
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		FirmOrderAction action = new FirmOrderAction();
		action.successRequest(code, params, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_application_refound:
				// Nothing happens when no order id was passed in the intent.
				if (StringUtils.isNotNull(orderId)) {
					Intent intent = new Intent(this, RefundApplicationActivity.class);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}
	@Override
	public void mySuccess(int actionId, String result, boolean resultIstrue) {
		dialog.dismiss();
        // The content becomes visible on any server reply, including one flagged as failed, but
        // stays hidden after a network failure.
        view_scrollview.setVisibility(View.VISIBLE);
		if (resultIstrue) {
			//获取返回数据
			final JSONObject jsonObject = JSONObject.parseObject(result);

			String dataString = jsonObject.getString("data");
			if (StringUtils.isNotNull(dataString)) {
				dataBean = JSONObject.parseObject(dataString, FirmOrderBean.class);
			}
			// When the reply has no data and no earlier order was parsed, the views keep their
			// previous contents.
			if (dataBean != null) {
				btnUrl = dataBean.btnUrl;
				BaseImageLoader.showImage(dataBean.pic, title_image); //头图
				title_text.setText(dataBean.title);//项目名称.
				money_text.setText(dataBean.money);
				order_id.setText(getResources().getString(R.string.ordernumbers) + dataBean.orderId);
				startandend_time.setText(dataBean.dateRange);
				notes_text.setText(dataBean.notice);
				// Coupon and discount are shown as text with a leading minus, so a coupon of "20"
				// displays as "-20".
				tv_couponmoney.setText("-" + dataBean.coupon);
				tv_preferential.setText("-" + dataBean.discount);
				// Instalment orders show the instalment block and hide the full-payment block, and
				// both the per-term and down-payment labels take payMoney; full payments show
				// payMoney in the full-payment block instead.
				if (dataBean.isInstal) {
					tv_preferential_name.setText(getResources().getString(R.string.spread_preferential)); //分期减免
					ll_allpay_use.setVisibility(View.GONE);
					ll_spread_use.setVisibility(View.VISIBLE);
					tv_spread_qi.setText(dataBean.instalTerm);
					tv_qimoney.setText(dataBean.payMoney);
					tv_shoufumoney.setText(dataBean.payMoney);
				} else {
					tv_preferential_name.setText(getResources().getString(R.string.allpay_preferential));  //全额减免
					ll_spread_use.setVisibility(View.GONE);
					ll_allpay_use.setVisibility(View.VISIBLE);
					tv_allpay.setText(dataBean.payMoney);
				}
                if (dataBean.canRefund){
                    rl_redound.setVisibility(View.VISIBLE);
                }
			}
		} else {
			showToast(getResources().getString(R.string.server_exception));
		}
	}


	@Override
	public void myFailure(int actionId) {
		dialog.dismiss();
		showToast(getResources().getString(R.string.request_failure));
	}

	//  监听Back键按下事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key presses return false without reaching the superclass handler; every other key
		// goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("按下了back键   onKeyDown()");
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void finish() {

		// Branches are tested in order, so a matching from value wins over the applylist extra.
		// The list and message-centre targets get NeedRefush set to "true"; the spread-account and
		// apply-list cases open nothing.
		if ("ApplyList".equals(from)) {
			Intent intent = new Intent(this, ApplyActivity.class);
			intent.putExtra("NeedRefush", "true");
			startActivity(intent);
		} else if ("notic".equals(from)) {
			Intent intent = new Intent(this, MessageCenterActivity.class);
			intent.putExtra("NeedRefush", "true");
			startActivity(intent);
		} else if ("spreadAccountActivity".equals(from)) {
		} else if ("applylist".equals(applylist)) {
		} else {
			// Otherwise the user returns to the detail page of infoId when one was passed, or else
			// to the main screen's FoundFragment page.
			if (StringUtils.isNotNull(infoId)) {
				Intent intent = new Intent(PaySuccessActivity.this, DetailPageActivity.class);
				intent.putExtra("NeedRefush", "true");
				intent.putExtra("infoId", infoId);
				startActivity(intent);
			} else {
				Intent intent = new Intent(PaySuccessActivity.this, MainTwoActivity.class);
				intent.putExtra("turnToPage", "FoundFragment");
				startActivity(intent);
			}
		}
		// Called last so the next screen is started before this one closes.
		super.finish();

	}

	@Override
	public void backClick() {
		finish();
	}

}
