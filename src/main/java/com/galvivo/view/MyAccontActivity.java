/*
 * Shows the user's account balance, fetched again by getDataFormService each time the activity
 * starts, so it refreshes when the user returns from screens opened here. Taps on the transactions
 * and withdrawal rows open those screens through turntoActivity. The balance request is tagged
 * GETACCONTMONEY_CODE, and its reply comes back through mySuccess or myFailure, which close the
 * progress dialog and then show the balance or an error.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.bean.BaseBean;
import com.galvivo.common.Contants;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.MyAccontAction;
import com.umeng.analytics.MobclickAgent;
import com.widget.TitleView;
import com.widget.mytextfount.MyStyleTextView;

/**
 * Description 我的账户页面
 */

public class MyAccontActivity extends BaseActivity implements View.OnClickListener, RequestInterface {

    private MyStyleTextView balancenum_tv_am;
    /**
     * Request tag passed to MyAccontAction and returned in the callbacks to mark the balance
     * reply.
     */
    private int GETACCONTMONEY_CODE = 1;
    /**
     * Holds only the most recent progress dialog; both callbacks dismiss this one, so it must be
     * set before a reply arrives.
     */
    private Dialog dialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_myacconts);
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setJustBack();

        RelativeLayout transactions_tv_am = (RelativeLayout) findViewById(R.id.transactions_tv_am);
        transactions_tv_am.setOnClickListener(this);

        RelativeLayout rl_add_balance = (RelativeLayout) findViewById(R.id.rl_add_balance);
        rl_add_balance.setOnClickListener(this);

        RelativeLayout withdrawal_bt_am = (RelativeLayout) findViewById(R.id.withdrawal_bt_am);
        withdrawal_bt_am.setOnClickListener(this);
        balancenum_tv_am = (MyStyleTextView) findViewById(R.id.balancenum_tv_am);
    }

    /**
     * Fetching in onStart rather than initView reloads the balance every time the screen becomes
     * visible again, not just on creation.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getDataFormService();
    }

    private void getDataFormService() {
        // A new dialog is made on each fetch; one still shown from an earlier fetch is closed first,
        // since both callbacks dismiss whichever one is current.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = showProgress(this, getString(R.string.wait));
        dialog.show();
        MyAccontAction action = new MyAccontAction();
        // The balance request sends no parameters.
        action.getAccontMoney(GETACCONTMONEY_CODE, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("myWallet");
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("myWallet");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // TransactionsActivity gets the Contants.TRANSACTIONS type inside the wrapped bundle,
            // while the withdrawal screen gets no extras.
            case R.id.transactions_tv_am: // 交易记录
                Bundle bundle = new Bundle();
                bundle.putInt("type", Contants.TRANSACTIONS);
                turntoActivity(this, TransactionsActivity.class, bundle);
                break;
            case R.id.withdrawal_bt_am: // 提现
                turntoActivity(MyAccontActivity.this, WithdrawalActivity.class, null);
                MobclickAgent.onEvent(this, "myWalletWithdrawClick");
                break;
            default:
                break;
        }
    }

    /**
     * The bundle is wrapped as one extra under the key "bundle", not merged into the Intent, so
     * target screens have to read that extra to get their values.
     */
    private void turntoActivity(Context context, Class clazz, Bundle bundle) {
        Intent it = new Intent(context, clazz);
        if (bundle != null) {
            it.putExtra("bundle", bundle);
        }
        context.startActivity(it);
    }

    @Override
    public void mySuccess(int code, String result, boolean resultIstrue) {
        // The dialog is closed before the result is checked, so it goes away whether the server
        // accepted or rejected the request.
        dialog.dismiss();
        if (resultIstrue) {
            if (code == GETACCONTMONEY_CODE) {
                BaseBean dataBean = JSONObject.parseObject(result, BaseBean.class);
                // The reply is parsed twice: BaseBean.data holds a nested JSON string, and "money"
                // is read from it. For example, data {"money":"12.50"} shows the currency sign,
                // then 12.50, then the balance suffix.
                String money = JSONObject.parseObject(dataBean.data).getString("money");
                balancenum_tv_am.setText(getString(R.string.money_sign) +
                        money + getString(R.string.balance_end));
            }
        } else {
            // On a rejected reply, the server's message is shown and the balance text is left
            // unchanged.
            showToastLong(result);
        }
    }

    @Override
    public void myFailure(int code) {
        // A failed request also closes the dialog first; the network error text is shown only for
        // the balance request code.
        dialog.dismiss();
        if (code == GETACCONTMONEY_CODE) {
            showToastLong(getString(R.string.inter_error));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
