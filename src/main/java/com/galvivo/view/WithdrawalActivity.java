/*
 * Lets the user request a withdrawal of their balance to a payment account. initView fetches the
 * current balance with GETBALANCE_CODE. Tapping submit runs compareInfo, which checks the four
 * inputs in order and sends money, account and name with SUBMITDATA_CODE once the account and its
 * repeat match. mySuccess handles the two responses by code, showing the balance or closing after
 * a successful submission, and myFailure reports a network error. Each request opens a progress
 * dialog kept in the shared dialog field, which both callbacks dismiss, and the title's right
 * action opens TransactionsActivity in history mode.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.bean.BaseBean;
import com.galvivo.common.Contants;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.BalanceAction;
import com.galvivo.request.WithdrawalAction;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.utils.StringUtils;
import com.widget.TitleView;

/**
 * 提现
 *
 */
public class WithdrawalActivity extends BaseActivity implements
        View.OnClickListener, RequestInterface, TitleView.OnClickRightListener {

    private EditText withmoney_et_aw;
    private EditText alipayaccount_et_aw;
    private EditText re_alipayaccount_et_aw;
    private EditText re_name_et_aw;
    /**
     * Second entry of the account, which must equal alipayaccount before anything is submitted.
     */
    private String re_alipayaccount;
    private TextView balancenum_tv_aw;

    @Override
    public void initView() {
        setContentView(R.layout.activity_withdrawas);
        TitleView title_view = (TitleView) findViewById(R.id.title_view);
        title_view.setJustBack();
        title_view.setOnClickRightListener(this);
        Button submit_bt_aw = (Button) findViewById(R.id.submit_bt_aw);
        submit_bt_aw.setOnClickListener(this);
        re_alipayaccount_et_aw = (EditText) findViewById(R.id.re_alipayaccount_et_aw);
        balancenum_tv_aw = (TextView) findViewById(R.id.balancenum_tv_aw);
        withmoney_et_aw = (EditText) findViewById(R.id.withmoney_et_aw);
        alipayaccount_et_aw = (EditText) findViewById(R.id.alipayaccount_et_aw);
        re_name_et_aw = (EditText) findViewById(R.id.re_name_et_aw);
        getBalanceFromService();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("myWalletWithdraw");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("myWalletWithdraw");
        MobclickAgent.onPause(this);
    }

    private void getBalanceFromService() {
        dialog = showProgress(this, getString(R.string.wait));
        dialog.show();
        // The balance request carries no parameters.
        new BalanceAction().getBalance(GETBALANCE_CODE, null, this);
    }

    private void submitDataToService(String money, String alipay, String name) {
        // Replaces the dialog field with a new progress dialog, so the callbacks dismiss whichever
        // dialog was created last.
        dialog = showProgress(this, getString(R.string.wait));
        dialog.show();
        RequestParams params = new RequestParams();
        // The amount is sent as the trimmed text the user typed; compareInfo checks only that it
        // is not empty.
        params.put("money", money);
        params.put("alipay", alipay);
        params.put("name", name);
        new WithdrawalAction().submitData(SUBMITDATA_CODE, params, this);
    }

    private Dialog dialog;
    private int GETBALANCE_CODE = 1;
    private int SUBMITDATA_CODE = 2;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_bt_aw:
                compareInfo();
                break;
        }
    }

    private String alipayaccount;
    private String money;

    /**
     * Checks run in the order amount, account, repeated account, real name, and the first empty
     * field decides the toast, so each tap reports at most one problem. When the account and its
     * repeat differ, for example a1 and a2, the repeat field is cleared and focused and nothing is
     * sent.
     */
    private void compareInfo() {
        String withmoney = withmoney_et_aw.getText().toString().trim();
        String re_name = re_name_et_aw.getText().toString().trim();
        alipayaccount = alipayaccount_et_aw.getText().toString().trim();
        re_alipayaccount = re_alipayaccount_et_aw.getText().toString().trim();
        if (!StringUtils.isNullOrEmpty(withmoney)) {
            if (!StringUtils.isNullOrEmpty(alipayaccount)) {
                if (!StringUtils.isNullOrEmpty(re_alipayaccount)) {
                    if (!StringUtils.isNullOrEmpty(re_name)) {
                        if (alipayaccount.equals(re_alipayaccount)) {
                            submitDataToService(withmoney, alipayaccount, re_name);
                        } else {
                            showToastLong(getResources().getString(R.string.withdrawal_null));
                            re_alipayaccount_et_aw.setText("");
                            re_alipayaccount_et_aw.requestFocus();
                        }
                    } else {
                        showToastLong(getResources().getString(R.string.plase_write_realname));
                    }
                } else {
                    showToastLong(getResources().getString(R.string.plase_rewrite));
                }
            } else {
                showToastLong(getResources().getString(R.string.plase_write));
            }
        } else {
            showToastLong(getResources().getString(R.string.plase_write_money));
        }

    }

    /**
     * Puts the bundle under the "bundle" extra, the key TransactionsActivity reads; a null bundle
     * adds no extra.
     */
    private void turntoActivity(Context context, Class c, Bundle bundle) {
        Intent it = new Intent(context, c);
        if (bundle != null) {
            it.putExtra("bundle", bundle);
        }
        context.startActivity(it);
    }

    @Override
    public void mySuccess(int code, String result, boolean resultIstrue) {
        dialog.dismiss();
        if (resultIstrue) {
            if (code == GETBALANCE_CODE) {
                // The balance is the "money" field inside the response's data JSON; a missing or
                // empty value is shown as 0.
                BaseBean baseBean = JSONObject.parseObject(result, BaseBean.class);
                String data = baseBean.data;
                money = JSONObject.parseObject(data).getString("money");
                if (StringUtils.isNullOrEmpty(money)) {
                    money = "0";
                }
                // For a money value of 12.5 the text is the money_sign resource, then 12.5, then
                // the balance_end resource.
                balancenum_tv_aw.setText(getString(R.string.money_sign) + money + getString(R.string.balance_end));
            }
            // A successful submission closes the screen straight away without fetching the balance
            // again.
            if (code == SUBMITDATA_CODE) {
                showToastLong(getString(R.string.submitsuccess));
                finish();
            }
        } else {
            // For either request code, a false result shows the raw result string as a long toast.
            showToastLong(result);
        }
    }

    @Override
    public void myFailure(int code) {
        dialog.dismiss();
        showToastLong(getString(R.string.inter_error));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void rightClick() {
        Bundle bundle = new Bundle();
        // This type opens TransactionsActivity in history mode.
        bundle.putInt("type", Contants.WITHDRAWALHISTORY);
        turntoActivity(this, TransactionsActivity.class, bundle);
    }
}
