/*
 * Order confirmation screen: it loads an order by the orderId extra and shows its price as a full
 * payment or as a 3, 6 or 12 month installment plan. It also applies a coupon chosen in
 * UsecouponActivity and passes the amount due to a payment screen. Loading goes through
 * requestData and FirmOrderAction, and the mySuccess callback parses the reply into dataBean and
 * calls fillView. Each choose* method sets myMoney (through getprivilege) and myMonth, then
 * getLastMoney re-reads the coupon from coupon_tv_af, caps it at dataBean.couponMoney and computes
 * myLastMoeny, which is either the full total or one month's share. Paying needs a successful load
 * and a ticked agreement, and an installment payment first gets an order id from the server before
 * myPay opens the next screen.
 */
package com.galvivo.view;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.bean.FirmOrderBean;
import com.galvivo.common.Contants;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.FirmOrderAction;
import com.galvivo.view.webview.OnlyShowWebView;
import com.loopj.android.http.RequestParams;
import com.jalrelix.hive.R;
import com.utils.StringUtils;
import com.widget.TitleView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 确认订单
 */
public class FirmOrderActivity extends BaseActivity implements View.OnClickListener,RequestInterface{
	/**页面属性*/
	private LinearLayout father_ll_af, anima_ll_af, needhit_ll_af, ia_ll_af;
	private ImageView orderimg_iv_af, checkinstallment_iv_af, checkfull_iv_af;
	private TextView ordertitle_tv_af, daterange_tv_af, ordernumber_tv_af, 
						tricketmoney_tv_af, totalprice_tv_af, coupon_tv_af, installmenttext_tv_af, 
						installment_tv_af, installmentprice_tv_af, installmenttime_tv_af, 
						firstpricetext_tv_af, firstprice_tv_af;
	private Button moneythree_bn_af, moneysix_bn_af, moneytwelve_tn_af, pay_now;
	private RelativeLayout installmentprice_rl_af, allowinstal_one_af, 
						   allowinstal_four_af, defaultpage_in_ad;
	private View allowinstal_three_af, allowinstal_five_af;
	/**
	 * Starts empty, so its fields read as null until the order loads; formatDouble turns null
	 * amounts into 0.
	 */
	private FirmOrderBean dataBean = new FirmOrderBean();	//订单确认的实体
	private String orderId, infoId, from, orderSuccessText;
	private ImageView rc_iv_af;
	private Dialog dialog;
	/**
	 * Request codes passed to FirmOrderAction and returned in mySuccess, so the order-info reply
	 * can be told apart from the installment-payment reply.
	 */
	private int GETORDERINFO_CODE = 1, PAYBYINSTAL_CODE = 1001;
	/**
	 * Set only after order info loads successfully; until then pay_now does nothing.
	 */
	boolean canPay = false;
	boolean isInstallment = true;
	/**
	 * Tags for the highlighted term button, compared only for equality in chooseTime; SELECTMONTH
	 * starts at -1, which chooseTime treats like the 12 month tag.
	 */
	private int THREEMONTH = 9, SIXMONTH = 73, TWELVEMONTH = 1111, SELECTMONTH = -1;
	/**
	 * myMonth is the divisor for the monthly share and is only ever 3, 6 or 12, so getLastMoney
	 * never divides by zero; myMoney is the plan price set by getprivilege and stays -1.0 until a
	 * plan is chosen.
	 */
	Double myMonth = 12.0, myMoney = -1.0;
	/**
	 * ticketId stays null until a coupon comes back in onActivityResult.
	 */
	private String ticketId, allowInstal;
	private DecimalFormat myFormat;
	/**
	 * Outputs of getLastMoney; myLastMoeny is the amount myPay sends, and it is null until
	 * getLastMoney first runs.
	 */
	private Double fullLastMoney, everyMonth, myLastMoeny;
	/**
	 * Distance that installmentAnima slides anima_ll_af up, measured in onWindowFocusChanged.
	 */
	private int moveSize;
	private LayoutTransition mTransition;
	/**
	 * Agreement tick state, toggled by rc_iv_af and checked before any payment.
	 */
	private boolean isAgree = true;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_firmorder);
		Intent orderintent = getIntent();
		orderId = orderintent.getStringExtra("orderId");
		infoId = orderintent.getStringExtra("infoId");
		from = orderintent.getStringExtra("from");
		orderSuccessText = orderintent.getStringExtra("orderSuccessText");
		TitleView title_view = (TitleView) findViewById(R.id.title_view);
		title_view.setJustBack();
		father_ll_af = (LinearLayout) findViewById(com.jalrelix.hive.R.id.father_ll_af);
		anima_ll_af = (LinearLayout) findViewById(com.jalrelix.hive.R.id.anima_ll_af);
		needhit_ll_af = (LinearLayout) findViewById(com.jalrelix.hive.R.id.needhit_ll_af);
		orderimg_iv_af = (ImageView) findViewById(com.jalrelix.hive.R.id.orderimg_iv_af);
		ordertitle_tv_af = (TextView) findViewById(com.jalrelix.hive.R.id.ordertitle_tv_af);
		daterange_tv_af = (TextView) findViewById(com.jalrelix.hive.R.id.daterange_tv_af);
		ordernumber_tv_af = (TextView) findViewById(com.jalrelix.hive.R.id.ordernumber_tv_af);
		checkinstallment_iv_af = (ImageView) findViewById(com.jalrelix.hive.R.id.checkinstallment_iv_af);
		checkinstallment_iv_af.setOnClickListener(this);
		checkfull_iv_af = (ImageView) findViewById(com.jalrelix.hive.R.id.checkfull_iv_af);
		checkfull_iv_af.setOnClickListener(this);
		moneythree_bn_af = (Button) findViewById(com.jalrelix.hive.R.id.moneythree_bn_af);
		moneythree_bn_af.setOnClickListener(this);
		moneysix_bn_af = (Button) findViewById(com.jalrelix.hive.R.id.moneysix_bn_af);
		moneysix_bn_af.setOnClickListener(this);
		moneytwelve_tn_af = (Button) findViewById(com.jalrelix.hive.R.id.moneytwelve_tn_af);
		moneytwelve_tn_af.setOnClickListener(this);
		RelativeLayout coupon_rl_af = (RelativeLayout) findViewById(com.jalrelix.hive.R.id.coupon_rl_af);
		coupon_rl_af.setOnClickListener(this);
		tricketmoney_tv_af = (TextView) findViewById(com.jalrelix.hive.R.id.tricketmoney_tv_af);
		totalprice_tv_af = (TextView) findViewById(com.jalrelix.hive.R.id.totalprice_tv_af);
		coupon_tv_af = (TextView) findViewById(com.jalrelix.hive.R.id.coupon_tv_af);
		installmenttext_tv_af = (TextView) findViewById(com.jalrelix.hive.R.id.installmenttext_tv_af);
		installment_tv_af = (TextView) findViewById(com.jalrelix.hive.R.id.installment_tv_af);
		installmentprice_rl_af = (RelativeLayout) findViewById(com.jalrelix.hive.R.id.installmentprice_rl_af);
		installmentprice_tv_af = (TextView) findViewById(com.jalrelix.hive.R.id.installmentprice_tv_af);
		installmenttime_tv_af = (TextView) findViewById(com.jalrelix.hive.R.id.installmenttime_tv_af);
		firstpricetext_tv_af = (TextView) findViewById(com.jalrelix.hive.R.id.firstpricetext_tv_af);
		firstprice_tv_af = (TextView) findViewById(com.jalrelix.hive.R.id.firstprice_tv_af);
		allowinstal_one_af = (RelativeLayout) findViewById(com.jalrelix.hive.R.id.allowinstal_one_af);
		allowinstal_three_af = findViewById(com.jalrelix.hive.R.id.allowinstal_three_af);
		allowinstal_four_af = (RelativeLayout) findViewById(com.jalrelix.hive.R.id.allowinstal_four_af);
		allowinstal_five_af = findViewById(com.jalrelix.hive.R.id.allowinstal_five_af);
		defaultpage_in_ad = (RelativeLayout) findViewById(com.jalrelix.hive.R.id.defaultpage_in_ad);
		defaultpage_in_ad.setOnClickListener(this);
		rc_iv_af = (ImageView) findViewById(com.jalrelix.hive.R.id.rc_iv_af);
		rc_iv_af.setOnClickListener(this);
		ia_ll_af = (LinearLayout) findViewById(com.jalrelix.hive.R.id.ia_ll_af);
		TextView useragreement_tv_af = (TextView) findViewById(com.jalrelix.hive.R.id.useragreement_tv_af);
		useragreement_tv_af.setOnClickListener(this);
		TextView ia_tv_af = (TextView) findViewById(com.jalrelix.hive.R.id.ia_tv_af);
		ia_tv_af.setOnClickListener(this);
		pay_now = (Button) findViewById(com.jalrelix.hive.R.id.pay_now);
		pay_now.setOnClickListener(this);
		// Without orderSuccessText the screen is titled as an order detail, and myPay later opens
		// MyPayActivity instead of OrderSuccessActivity.
		if(StringUtils.isNullOrEmpty(orderSuccessText)){
			title_view.setTitle(com.jalrelix.hive.R.string.order_detail);
			pay_now.setText(getResources().getString(com.jalrelix.hive.R.string.pay_now));
		}
		// SELECTMONTH is still -1 here, so the 12 month button starts highlighted, which matches
		// the plan fillView picks by default.
		chooseTime(); //初始化时间
		// The reply arrives in mySuccess or myFailure, and both dismiss the dialog this call
		// creates; fillView and getLastMoney use myFormat, which is assigned just below.
		requestData(GETORDERINFO_CODE,orderId);
		// Two decimals with at least one integer digit: 0.5 shows as "0.50".
		// A "." in every locale, so the amounts written on screen parse back with Double.parseDouble.
		myFormat=new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));; //保留两位小数
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Recomputed on every focus change from needhit_ll_af's current height plus its top
		// margin; e.g. 120 px + 16 px gives moveSize 136, the distance the full-payment animation
		// lifts anima_ll_af.
		int height = needhit_ll_af.getHeight();
		ViewGroup.MarginLayoutParams myMargin = (ViewGroup.MarginLayoutParams)needhit_ll_af.getLayoutParams();  
		int topMargin = myMargin.topMargin;
		moveSize = height+topMargin;
	}
	
	/**
	 * 请求接口数据
	 * @param code
	 * @param orderId 订单编号
	 */
	private void requestData(int code, String orderId){
		// Overwrites dialog, which mySuccess and myFailure dismiss when the reply comes.
		dialog = showProgress(FirmOrderActivity.this, getString(com.jalrelix.hive.R.string.wait));
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		new FirmOrderAction().firmOrderRequest(code, params, this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.jalrelix.hive.R.id.defaultpage_in_ad:
			// Retry from the error placeholder that myFailure shows.
			requestData(GETORDERINFO_CODE,orderId);
			break;
		case com.jalrelix.hive.R.id.checkinstallment_iv_af://分期
			// Set before chooseTwelve because getLastMoney branches on isInstallment to compute a
			// monthly share instead of the full total.
			isInstallment = true;
			installmentAnima(false);
			// Switching back to installments always resets the term to 12 months.
			SELECTMONTH = TWELVEMONTH; //重置选中的时间
			chooseTwelve();
			chooseTime();
			checkinstallment_iv_af.setImageResource(com.jalrelix.hive.R.drawable.order_selected);
			checkfull_iv_af.setImageResource(com.jalrelix.hive.R.drawable.order_unselected);
			break;
		case com.jalrelix.hive.R.id.moneythree_bn_af://3个月分期
			// chooseTime only repaints the buttons; chooseThree then recomputes myMonth, myMoney
			// and the amounts.
			SELECTMONTH = THREEMONTH;
			chooseTime();
			chooseThree();
			break;
		case com.jalrelix.hive.R.id.moneysix_bn_af://6个月分期
			SELECTMONTH = SIXMONTH;
			chooseTime();
			chooseSix();
			break;
		case com.jalrelix.hive.R.id.moneytwelve_tn_af://12个月分期
			SELECTMONTH = TWELVEMONTH;
			chooseTwelve();
			chooseTime();
			break;
		case com.jalrelix.hive.R.id.checkfull_iv_af: //一次付款
			isInstallment = false;
			// Slides anima_ll_af up by moveSize; choosing installments again slides it back to 0.
			installmentAnima(true);
			chooseFull();
			checkfull_iv_af.setImageResource(com.jalrelix.hive.R.drawable.order_selected);
			checkinstallment_iv_af.setImageResource(com.jalrelix.hive.R.drawable.order_unselected);
			break;
		case com.jalrelix.hive.R.id.coupon_rl_af://优惠券使用界面
			Intent couponintent = new Intent();
			couponintent.setClass(FirmOrderActivity.this, UsecouponActivity.class);
			couponintent.putExtra("firm", "firm"); //标志，回来时赋值
			// couponMoney is the coupon cap and proMoney is the current plan price as Double text,
			// e.g. "1200.0", or "-1.0" before any plan is chosen.
			couponintent.putExtra("couponMoney", dataBean.couponMoney);
			couponintent.putExtra("proMoney", String.valueOf(myMoney));
			// Request code 0 is not checked on return; onActivityResult looks only at the result
			// code.
			startActivityForResult(couponintent, 0);
			break;	
		case com.jalrelix.hive.R.id.rc_iv_af:
			isAgree = isAgree?false:true;
			if(isAgree){
				rc_iv_af.setImageResource(com.jalrelix.hive.R.drawable.rediobutton_checked);
			}else{
				rc_iv_af.setImageResource(com.jalrelix.hive.R.drawable.rediobutton_nochecked);
			}
			break;
		case com.jalrelix.hive.R.id.useragreement_tv_af: //用户相关的一些协议
			Intent useragreementintent = new Intent(FirmOrderActivity.this, OnlyShowWebView.class);
			useragreementintent.putExtra("TripGuideUrl", dataBean.agreementUrl);
			startActivity(useragreementintent);
			break;
		case com.jalrelix.hive.R.id.ia_tv_af: //分期协议
			Intent iaeementintent = new Intent(FirmOrderActivity.this, OnlyShowWebView.class);
			iaeementintent.putExtra("TripGuideUrl", dataBean.instalUrl);
			startActivity(iaeementintent);
			break;
		case com.jalrelix.hive.R.id.pay_now: //立即付款
			if(isAgree){ //勾选协议
				// canPay is false until the order loads, so both branches are skipped before that;
				// full payment goes straight to myPay with the loaded order id and the chosen
				// coupon.
				if (canPay&&!isInstallment) { //一次付款
					myPay(dataBean.orderId, ticketId, "true");
				} else if (canPay&&isInstallment) { //分期付款
					dialog = showProgress(FirmOrderActivity.this, getString(com.jalrelix.hive.R.string.wait));
					dialog.show();
					RequestParams params = new RequestParams();
					params.put("orderId", orderId);
					params.put("ticketId", ticketId);
					// term is Double text, e.g. "12.0".
					params.put("term", String.valueOf(myMonth));
					// The reply is handled in mySuccess under PAYBYINSTAL_CODE.
					new FirmOrderAction().payByInstalRequest(PAYBYINSTAL_CODE, params, this);
				}
			}
			break;
		}
	}
	
	/**
	 * 分期付款动画
	 * @param isIn
	 */
	private void installmentAnima(boolean isIn) {
		mTransition = new LayoutTransition();
		if (isIn) {
			// Negative so anima_ll_af moves up; given one target value, ObjectAnimator animates
			// from the current translation.
			float startfloat = -moveSize;
			ObjectAnimator.ofFloat(anima_ll_af, "translationY", startfloat).setDuration(300).start();
		} else {
			ObjectAnimator.ofFloat(anima_ll_af, "translationY", 0.0f).setDuration(200).start();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode Contants.USE_COUPONS is handled, whatever the requestCode. data must then
		// carry a numeric "resultmoney", since getFormatString parses it without a null check.
		switch (resultCode) {
		case Contants.USE_COUPONS:
			// Kept for both payment paths: passed to myPay for full payment and sent in the
			// installment request.
			ticketId = data.getStringExtra("ticketId");
			String resultmoney = data.getStringExtra("resultmoney");
			//将优惠券金额格式化后设置
			tricketmoney_tv_af.setText(getFormatString(resultmoney));
			// tricketmoney_tv_af shows the coupon without the cap, while getLastMoney caps it at
			// dataBean.couponMoney for coupon_tv_af and the totals.
			getLastMoney(resultmoney);
			break;
		}
	}

	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {
		// The placeholder is hidden even when resultIstrue is false; only the toast reports the
		// failure then.
		dialog.dismiss();
		defaultpage_in_ad.setVisibility(View.GONE); //成功后将缺省页消失
		if(GETORDERINFO_CODE == code){ //获取订单信息
			if(resultIstrue){ //true 数据符合要求 false, 服务端出现问题
				father_ll_af.setVisibility(View.VISIBLE);
				String dataString = JSONObject.parseObject(result).getString("data");
				// Replaces the initial empty bean; fillView then reads the prices from it.
				dataBean =JSONObject.parseObject(dataString,FirmOrderBean.class);
				fillView();
				// Set after fillView, so paying waits until the prices are computed.
				canPay = true;
			}else{
				showToast(getResources().getString(com.jalrelix.hive.R.string.server_exception));
			}
		}else if(PAYBYINSTAL_CODE == code){ //分期付款请求，成功后将返回的订单id传给支付界面
			if(resultIstrue){
				String payString = JSONObject.parseObject(result).getString("data");
				// The returned data is used as the order id; the coupon id goes as null here
				// because it was already sent with the installment request.
				myPay(payString, null, "false");
			}else{
				showToast(getResources().getString(com.jalrelix.hive.R.string.server_exception));
			}
		}
	}
	
	private void myPay(String orderId, String ticketId, String havePayPal){
		Intent payintent;
		// A null or empty orderSuccessText leads to MyPayActivity; otherwise OrderSuccessActivity
		// receives that text.
		if(StringUtils.isNullOrEmpty(orderSuccessText)){
			payintent = new Intent(FirmOrderActivity.this, MyPayActivity.class);
		}else{
			payintent = new Intent(FirmOrderActivity.this, OrderSuccessActivity.class);
			payintent.putExtra("orderSuccessText", orderSuccessText);
		}
		// Double's own text, not myFormat: e.g. "95.0", or "null" if getLastMoney has never run.
		String moneys = String.valueOf("" + myLastMoeny);
		
		payintent.putExtra("orderId", orderId);
		payintent.putExtra("from", from);
		payintent.putExtra("infoId", infoId);
		payintent.putExtra("couponId", ticketId);
		payintent.putExtra("money", moneys);
		payintent.putExtra("havePayPal", havePayPal);
		startActivity(payintent);
	}

	@Override
	public void myFailure(int code) {
		dialog.dismiss();
		// Shows the placeholder, and clicking it retries requestData.
		defaultpage_in_ad.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 填充页面
	 */
	private void fillView() {
		BaseImageLoader.showImage(dataBean.pic, orderimg_iv_af);
		ordertitle_tv_af.setText(dataBean.title);
		daterange_tv_af.setText(dataBean.dateRange);
		ordernumber_tv_af.setText(dataBean.orderId);
		// Original price shown with two decimals; an empty moneyOrigin shows "0.00".
		totalprice_tv_af.setText(getFormatString(formatDouble(dataBean.moneyOrigin)));
		// Any allowInstal other than "1" or "0", null included, takes neither branch, so no plan
		// price is computed.
		if("1".equals(dataBean.allowInstal)){ //是否可以分期
			isInstallment = true;
			chooseTwelve();
		}else if("0".equals(dataBean.allowInstal)){
			// Hides the installment rows before chooseFull computes the full total.
			myAllowInstal();
			isInstallment = false;
			installmenttext_tv_af.setText(getResources().getString(com.jalrelix.hive.R.string.so_payallcoupon));
			firstpricetext_tv_af.setText(getResources().getString(com.jalrelix.hive.R.string.so_ordermoney));
			chooseFull();
		}
	}
	
	public void chooseFull() { //全款支付
		changeFull(true);
		// Sets myMoney to dataBean.money and shows the saving from the original price.
		installment_tv_af.setText(getprivilege(dataBean.moneyOrigin, dataBean.money));
		String trickMoneyS = coupon_tv_af.getText().toString();
		// Re-applies the coupon already shown, so the coupon carries over when plans change; an
		// empty text counts as 0.
		getLastMoney(trickMoneyS);
	}
	
	public void chooseThree() { //3个月
		changeFull(false);
		// Set before getLastMoney, which divides by it.
		myMonth = 3.0;
		// Example: moneyOrigin 1500 and money3 1200 show "300.00" and set myMoney to 1200.
		installment_tv_af.setText(getprivilege(dataBean.moneyOrigin, dataBean.money3));
		installmenttime_tv_af.setText("3");
		String trickMoneyS = coupon_tv_af.getText().toString();
		getLastMoney(trickMoneyS);
	}
	
	public void chooseSix() { //6个月
		changeFull(false);
		myMonth = 6.0;
		installment_tv_af.setText(getprivilege(dataBean.moneyOrigin, dataBean.money6));
		String trickMoneyS = coupon_tv_af.getText().toString();
		installmenttime_tv_af.setText("6");
		getLastMoney(trickMoneyS);
	}
	
	public void chooseTwelve() { //12个月
		changeFull(false);
		myMonth = 12.0;
		installment_tv_af.setText(getprivilege(dataBean.moneyOrigin, dataBean.money12));
		String trickMoneyS = coupon_tv_af.getText().toString();
		installmenttime_tv_af.setText("12");
		getLastMoney(trickMoneyS);
	}
	
	private void myAllowInstal(){
		allowinstal_one_af.setVisibility(View.GONE);
		needhit_ll_af.setVisibility(View.GONE);
		allowinstal_three_af.setVisibility(View.GONE);
		allowinstal_four_af.setVisibility(View.GONE);
		allowinstal_five_af.setVisibility(View.GONE);
		installmentprice_rl_af.setVisibility(View.GONE);
	}
	
	/**
	 * 是否是一次性付款 是 true 不是false
	 * @param chooseFull
	 */
	private void changeFull(boolean chooseFull){
		if(chooseFull){
			installmenttext_tv_af.setText(getResources().getString(com.jalrelix.hive.R.string.so_payallcoupon));
			installmentprice_rl_af.setVisibility(View.GONE);
			ia_ll_af.setVisibility(View.GONE);
			firstpricetext_tv_af.setText(getResources().getString(com.jalrelix.hive.R.string.so_ordermoney));
		}else{
			installmentprice_rl_af.setVisibility(View.VISIBLE);
			installmenttext_tv_af.setText(getResources().getString(com.jalrelix.hive.R.string.so_installcoupon));
			ia_ll_af.setVisibility(View.VISIBLE);
			firstpricetext_tv_af.setText(getResources().getString(com.jalrelix.hive.R.string.so_firstmoney));
		}
	}
	
	/**
	 * 获取优惠价格
	 * @param orgin
	 * @param newMoeny
	 * @return
	 */
	private String getprivilege(String orgin, String newMoeny){
		// Side effect: myMoney takes the plan price, which getLastMoney and the coupon screen use;
		// null or empty amounts count as 0, and non-numeric text throws NumberFormatException.
		Double myOld = Double.parseDouble(formatDouble(orgin));
		myMoney = Double.parseDouble(formatDouble(newMoeny));
		Double result = myOld - myMoney;
		return String.valueOf(myFormat.format(result));
	}
	
	/**
	 * 计算最终金额 首期支付金额
	 * @param trickMoney
	 */
	private void getLastMoney(String trickMoney){
		// The coupon text must be numeric; coupon_tv_af satisfies this after its first write
		// below, which uses myFormat with a "." separator.
		Double trickM = Double.parseDouble(formatDouble(trickMoney));;
		//计算的优惠券不能大于优惠券的最大额度
		Double allowCouponMeney = Double.parseDouble(formatDouble(dataBean.couponMoney));
		// Caps the coupon: a coupon of 80 with couponMoney 50 deducts 50.
		if(trickM>allowCouponMeney){
			trickM = allowCouponMeney;
		}
		// Written back so the next choose* call reads the capped value.
		coupon_tv_af.setText(myFormat.format(trickM));
		fullLastMoney = myMoney - trickM;
		if(isInstallment){
			//每月金额
			everyMonth = fullLastMoney/myMonth;
			installmentprice_tv_af.setText(String.valueOf(myFormat.format(everyMonth)));
			firstprice_tv_af.setText(String.valueOf(myFormat.format(everyMonth)));
			myLastMoeny = everyMonth;
		}else{
			firstprice_tv_af.setText(String.valueOf(myFormat.format(fullLastMoney)));
			// For full payment the amount due is the whole discounted price, e.g. 1200 - 60 =
			// 1140.00.
			myLastMoeny = fullLastMoney;
		}
	}
	
	/**
	 * 选择时间
	 */
	private void chooseTime(){
		// All three are cleared first, so exactly one ends up selected.
		moneythree_bn_af.setSelected(false);
		moneysix_bn_af.setSelected(false);
		moneytwelve_tn_af.setSelected(false);
		if(SELECTMONTH==THREEMONTH){
			moneythree_bn_af.setSelected(true);
			moneythree_bn_af.setTextColor(getResources().getColor(R.color.xuanzhong));
			moneysix_bn_af.setTextColor(getResources().getColor(R.color.weixuanzhong));
			moneytwelve_tn_af.setTextColor(getResources().getColor(R.color.weixuanzhong));
		}else if(SELECTMONTH==SIXMONTH){
			moneysix_bn_af.setSelected(true);
			moneythree_bn_af.setTextColor(getResources().getColor(R.color.weixuanzhong));
			moneysix_bn_af.setTextColor(getResources().getColor(R.color.xuanzhong));
			moneytwelve_tn_af.setTextColor(getResources().getColor(R.color.weixuanzhong));
		}else{
			moneytwelve_tn_af.setSelected(true);
			moneythree_bn_af.setTextColor(getResources().getColor(R.color.weixuanzhong));
			moneysix_bn_af.setTextColor(getResources().getColor(R.color.weixuanzhong));
			moneytwelve_tn_af.setTextColor(getResources().getColor(R.color.xuanzhong));
		}
	}
	
	/**
	 * 如果金额为空，直接置0返回
	 * @param orgin
	 * @return
	 */
	private String formatDouble(String orgin){
		String myString=orgin;
		// Null or empty becomes "0"; any other string is returned unchanged and is not rounded.
		if(StringUtils.isNullOrEmpty(orgin)){
			myString = "0";
		}
		return myString;
	}
	
	/**
	 * 格式化金额值
	 * @param resultmoney
	 * @return
	 */
	private CharSequence getFormatString(String resultmoney){
		// Throws on null or non-numeric input; e.g. "12.5" returns "12.50".
		Double tempDouble = Double.parseDouble(resultmoney);
		return String.valueOf(myFormat.format(tempDouble));
	}
}
