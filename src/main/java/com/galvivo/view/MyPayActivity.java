/*
 * Lets the user pick one of four payment methods for an order and then starts the matching payment
 * flow. initView reads the order extras, preselects the first method and asks the account service
 * for the balance. Each method button calls mySelectBtn, which records the choice in
 * CURRENTPAY_CODE; the confirm button then dispatches on that choice to a request method that
 * posts orderId and couponId through PayAction with its own request code. mySuccess routes each
 * reply by that code: one is handed to the Alipay PayTask on a worker thread whose outcome returns
 * through mHandler, one fills a WeChat PayReq, one opens a web view, one navigates on, and the
 * balance reply fills a label. Every request shows a progress dialog kept in the single dialog
 * field, and the callbacks dismiss it.
 */
package com.galvivo.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.Result;
import com.alipay.sdk.app.PayTask;
import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.bean.BaseBean;
import com.galvivo.config.UserInfo;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.MyAccontAction;
import com.galvivo.request.PayAction;
import com.galvivo.view.webview.PayPalWebView;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.utils.StringUtils;
import com.widget.TitleView;

import java.text.DecimalFormat;

public class MyPayActivity extends BaseActivity implements View.OnClickListener, RequestInterface {

    /**
     * Message.what values used between toPayPage's worker thread and mHandler; they are never sent
     * to the server.
     */
    private static final int SDK_PAY_FLAG = 8;
    private static final int SDK_CHECK_FLAG = 9;
    /**
     * Request codes handed to the network actions and passed back into mySuccess and myFailure,
     * which is how a reply is matched to the call that made it.
     */
    private static final int MYWXPAY_CODE = 65;
    private static final int MYAlBBPAY_CODE = 64;
    /**
     * Codes for the selected method, held in CURRENTPAY_CODE; they only steer the confirm button
     * and are never sent with a request.
     */
    private static final int WXPAY_CODE = 73;
    private static final int ALBBPAY_CODE = 1000;
    private static final int PAYPAL_CODE = 1010;
    private static final int HIVEPAY_CODE = 1001;
    private static final int MYHIVEPAY_CODE = 72;
    private static final int MYPAYPAL_CODE = 1011;
    private static final int GETACCONTMONEY_CODE = 1;
    /**
     * Static, so the value is shared by every instance of this screen; -1 means nothing chosen,
     * but initView always selects a method straight away.
     */
    private static int CURRENTPAY_CODE = -1;//记录当前选中的支付方式
    private String from;
    private String infoId;
    private String money;
    private String title;
    private ImageView selectwxpay_iv_am;
    private ImageView selectalbbpay_iv_am;
    private ImageView selectpaypal_iv_am;
    private ImageView selecthivepay_iv_am;
    private String out_trade_no;
    private TextView hivepay_text_two;
    private Dialog dialog;
    private String havePayPal;
    private String couponId;
    private String orderId;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Result wraps the raw string returned by PayTask; the branches below depend
                    // only on its resultStatus.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    String result = resultObj.result;
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MyPayActivity.this,
                                MyPayActivity.this.getResources().getString(R.string.pay_success), Toast.LENGTH_SHORT)
                                .show();
                        // On success the same from, orderId and infoId extras move on to
                        // PaySuccessActivity, and this screen closes.
                        Intent intent = new Intent(MyPayActivity.this, PaySuccessActivity.class);
                        intent.putExtra("from", from);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("infoId", infoId);
                        startActivity(intent);
                        finish();

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // The pending case shows a toast only and keeps the screen open,
                            // whereas the failure case below also finishes it.
                            Toast.makeText(MyPayActivity.this,
                                    MyPayActivity.this.getResources().getString(R.string.paying_wait),
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就判断为支付失败
                            Toast.makeText(MyPayActivity.this,
                                    MyPayActivity.this.getResources().getString(R.string.pay_fair), Toast.LENGTH_SHORT)
                                    .show();
                            finish();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(MyPayActivity.this,
                            MyPayActivity.this.getResources().getString(R.string.check_results) + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void initView() {
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_mypay);
        TitleView title_view = (TitleView) findViewById(R.id.title_view);
        title_view.setJustBack();

        selectwxpay_iv_am = (ImageView) findViewById(R.id.selectwxpay_iv_am);
        selectwxpay_iv_am.setOnClickListener(this);
        selectalbbpay_iv_am = (ImageView) findViewById(R.id.selectalbbpay_iv_am);
        selectalbbpay_iv_am.setOnClickListener(this);
        selectpaypal_iv_am = (ImageView) findViewById(R.id.selectpaypal_iv_am);
        selectpaypal_iv_am.setOnClickListener(this);
        selecthivepay_iv_am = (ImageView) findViewById(R.id.selecthivepay_iv_am);
        selecthivepay_iv_am.setOnClickListener(this);

        TextView needmoeny_tv_am = (TextView) findViewById(R.id.needmoeny_tv_am);
        hivepay_text_two = (TextView) findViewById(R.id.hivepay_text_two);
        Button surepay_btn_am = (Button) findViewById(R.id.surepay_btn_am);
        surepay_btn_am.setOnClickListener(this);


        RelativeLayout paypal_rl_am = (RelativeLayout) findViewById(R.id.paypal_rl_am);
        // The first method is selected before the extras are read, so the confirm button always
        // has a method to dispatch on.
        mySelectBtn(selectwxpay_iv_am, WXPAY_CODE);
        Intent intent = getIntent();
        infoId = intent.getStringExtra("infoId");
        orderId = intent.getStringExtra("orderId");
        couponId = intent.getStringExtra("couponId");
        havePayPal = intent.getStringExtra("havePayPal");
        // The PayPal row is hidden only when the extra is exactly "false"; a missing extra (null)
        // leaves it visible.
        if ("false".equals(havePayPal)) {
            paypal_rl_am.setVisibility(View.GONE);
        }
        from = intent.getStringExtra("from");
        // A null or empty coupon becomes "0", so every payment request sends some ticketId.
        if (StringUtils.isNullOrEmpty(couponId)) {
            couponId = "0";
        }
        title = intent.getStringExtra("title");
        money = intent.getStringExtra("money");
        needmoeny_tv_am.setText(getFormatString(money));
        checkWxInstance();
        // Runs last and replaces the dialog field with the balance request's progress dialog.
        getDataFormService();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectwxpay_iv_am:
                mySelectBtn(selectwxpay_iv_am, WXPAY_CODE);
                break;
            case R.id.selectalbbpay_iv_am:
                mySelectBtn(selectalbbpay_iv_am, ALBBPAY_CODE);
                break;
            case R.id.selectpaypal_iv_am:
                mySelectBtn(selectpaypal_iv_am, PAYPAL_CODE);
                break;
            case R.id.selecthivepay_iv_am:
                mySelectBtn(selecthivepay_iv_am, HIVEPAY_CODE);
                break;
            case R.id.surepay_btn_am:
                // The codes compared here are the ones mySelectBtn stored; a value matching none
                // of them does nothing.
                if (CURRENTPAY_CODE == WXPAY_CODE) {
                    wxPay();
                } else if (CURRENTPAY_CODE == ALBBPAY_CODE) {
                    albbPay();
                } else if (CURRENTPAY_CODE == PAYPAL_CODE) {
                    paypalPay();
                } else if (CURRENTPAY_CODE == HIVEPAY_CODE) {
                    hivePay();
                }
                break;
        }
    }

    /**
     * Balance payment sends applyId with the orderId and coupon the other ways send.
     */
    private void hivePay() {
        RequestParams params = new RequestParams();
        params.put("applyId", infoId);
        params.put("orderId", orderId);
        params.put("ticketId", couponId);
        new PayAction().BBrequest(MYHIVEPAY_CODE, params, this);
        // The dialog is created after the request is queued; the field holds only the latest
        // dialog, which is the one the callbacks dismiss.
        dialog = showProgress(this, MyPayActivity.this.getString(R.string.wait));
        dialog.show();
    }

    private void wxPay() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("ticketId", couponId);
        new PayAction().WXrequest(MYWXPAY_CODE, params, this);
        dialog = showProgress(this, MyPayActivity.this.getString(R.string.wait));
        dialog.show();
    }

    private void albbPay() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("ticketId", couponId);
        new PayAction().request(MYAlBBPAY_CODE, params, this);
        dialog = showProgress(this, MyPayActivity.this.getString(R.string.wait));
        dialog.show();
    }

    private void paypalPay() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("ticketId", couponId);
        new PayAction().PPrequest(MYPAYPAL_CODE, params, this);
        dialog = showProgress(this, MyPayActivity.this.getString(R.string.wait));
        dialog.show();
    }

    /**
     * Resets all four indicators and then marks iv, so exactly one shows as selected; callers pair
     * each view with its own code.
     */
    private void mySelectBtn(ImageView iv, int payCode) {
        selectwxpay_iv_am.setImageResource(R.drawable.pay_unselected);
        selectalbbpay_iv_am.setImageResource(R.drawable.pay_unselected);
        selectpaypal_iv_am.setImageResource(R.drawable.pay_unselected);
        selecthivepay_iv_am.setImageResource(R.drawable.pay_unselected);
        iv.setImageResource(R.drawable.pay_selected);
        CURRENTPAY_CODE = payCode;
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void toPayPage(final String payKey) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(MyPayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payKey);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posting through mHandler moves the blocking pay() result back to the main thread
                // before any UI work happens.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Lazily creates and registers the IWXAPI stored statically on LoadingActivity using the
     * configured app id; an existing instance is reused as it is.
     */
    protected void checkWxInstance() {
        // 检查LoadingActivity中的静态IWXAPI是否为空,为空就创建一个新的并注册
        if (LoadingActivity.wxApi == null) {
            LoadingActivity.wxApi = WXAPIFactory.createWXAPI(this, com.galvivo.config.CommentString.Wx_AppId, true);
            LoadingActivity.wxApi.registerApp(com.galvivo.config.CommentString.Wx_AppId);
        }

    }

    @Override
    public void mySuccess(int code, String result, boolean resultIstrue) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (resultIstrue) {
            if (code == MYAlBBPAY_CODE) {
                // For this code, the data field is the order string that goes unchanged to
                // PayTask.
                String dataString = JSONObject.parseObject(result).getString("data");
                toPayPage(dataString);
            } else if (code == MYWXPAY_CODE) {
                // The order, origin and detail id are stored in UserInfo before the request leaves
                // the app, so they remain available after this screen.
                UserInfo.getIntence(this).setOrderid(orderId);
                UserInfo.getIntence(this).setFromPaySuccessPage(from);
                UserInfo.getIntence(this).setCurrentDetailPageInfoId(infoId);
                // Here data is itself a JSON string, so it is parsed a second time; its fields are
                // copied one to one into PayReq.
                String dataString = JSONObject.parseObject(result).getString("data");
                JSONObject myJsonObject = JSONObject.parseObject(dataString);
                IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
                // 将该app注册到微信
                msgApi.registerApp(com.galvivo.config.CommentString.Wx_AppId);
                PayReq request = new PayReq();
                request.appId = myJsonObject.getString("appid");
                request.partnerId = myJsonObject.getString("partnerid");
                request.prepayId = myJsonObject.getString("prepayid");
                request.packageValue = myJsonObject.getString("package");
                request.nonceStr = myJsonObject.getString("noncestr");
                request.timeStamp = myJsonObject.getString("timestamp");
                request.sign = myJsonObject.getString("sign");
                msgApi.sendReq(request);

            } else if (code == MYHIVEPAY_CODE) {
                showToast(getResources().getString(R.string.pay_success));
                // Balance payment goes to ApplyActivity with the NeedRefush flag rather than to
                // PaySuccessActivity, and closes this screen.
                Intent intent = new Intent(MyPayActivity.this, ApplyActivity.class);
                intent.putExtra("NeedRefush", "true");
                startActivity(intent);
                MyPayActivity.this.finish();
            } else if (code == MYPAYPAL_CODE) {
                // 跳到PayPal的web页完成支付
                String Url = JSONObject.parseObject(result).getString("data");
                Intent intent = new Intent(this, PayPalWebView.class);
                intent.putExtra("url", Url);
                intent.putExtra("from", from);
                intent.putExtra("orderId", orderId);
                intent.putExtra("infoId", infoId);
                startActivity(intent);
            } else if (code == GETACCONTMONEY_CODE) {
                // The balance is nested: data is a JSON string whose money field is shown as it
                // is, without getFormatString.
                BaseBean dataBean = JSONObject.parseObject(result, BaseBean.class);
                String money = JSONObject.parseObject(dataBean.data).getString("money");
                hivepay_text_two.setText(money);
            }
        } else {
            // For every code, a false result carries the server's message, which is shown as a
            // toast.
            if (code == MYAlBBPAY_CODE) {
                showToast(result);
            } else if (code == MYWXPAY_CODE) {
                showToast(result);
            } else if (code == MYHIVEPAY_CODE) {
                showToast(result);
            } else if (code == GETACCONTMONEY_CODE) {
                showToast(result);
            } else if (code == MYPAYPAL_CODE) {
                showToast(result);
            }
        }

    }

    @Override
    public void myFailure(int code) {
        dialog.dismiss();
        if (code == GETACCONTMONEY_CODE) {
            showToast(getResources().getString(R.string.get_account_fair));
        }
    }

    private void getDataFormService() {
        dialog = showProgress(this, MyPayActivity.this.getString(R.string.wait));
        dialog.show();
        new MyAccontAction().getAccontMoney(GETACCONTMONEY_CODE, null, this);
    }

    /**
     * Null or empty becomes "0", then the value is printed with two decimals: "12.5" gives "12.50"
     * and "3" gives "3.00"; a non-numeric string makes Double.parseDouble throw
     * NumberFormatException.
     */
    private CharSequence getFormatString(String resultmoney) {
        String number = StringUtils.isNullOrEmpty(resultmoney) ? "0" : resultmoney;
        Double tempDouble = Double.parseDouble(number);
        DecimalFormat format = new DecimalFormat("#0.00");
        return String.valueOf(format.format(tempDouble));
    }
}
