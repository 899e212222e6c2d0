/*
 * Confirms a placed order and offers two ways on: pay now, which passes the incoming order extras
 * to MyPayActivity, or browse, which opens MainTwoActivity on its FoundFragment page. The back key
 * goes to that same page instead of the normal back handling.
 */
package com.galvivo.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;

public class OrderSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_ordersuccess;
    private Button btn_gopay;
    private TextView tv_gosee;
    /**
     * The launching intent is kept so onClick can copy its extras later.
     */
    private Intent intent;

    @Override
    public void initView() {
        setContentView(R.layout.activity_ordersuccess);
        intent = getIntent();
        String orderSuccessText = intent.getStringExtra("orderSuccessText");
        tv_ordersuccess = (TextView) findViewById(R.id.tv_ordersuccess);
        btn_gopay = (Button) findViewById(R.id.btn_gopay);
        tv_gosee = (TextView) findViewById(R.id.tv_gosee);
        tv_ordersuccess.setText(orderSuccessText);
        btn_gopay.setOnClickListener(this);
        tv_gosee.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gopay:
                // Six of the incoming extras are passed through unchanged; a null couponId is
                // turned into "0" by MyPayActivity.
                Intent it = new Intent(this, MyPayActivity.class);
                it.putExtra("orderId", intent.getStringExtra("orderId"));
                it.putExtra("from", intent.getStringExtra("from"));
                it.putExtra("infoId", intent.getStringExtra("infoId"));
                it.putExtra("couponId", intent.getStringExtra("couponId"));
                it.putExtra("money", intent.getStringExtra("money"));
                it.putExtra("havePayPal", intent.getStringExtra("havePayPal"));
                startActivity(it);
                break;
            case R.id.tv_gosee:
                Intent it2 = new Intent(this, MainTwoActivity.class);
                it2.putExtra("turnToPage", "FoundFragment");
                startActivity(it2);
                break;
        }
    }

    /**
     * For back, super.onKeyDown is skipped and MainTwoActivity is opened on FoundFragment instead;
     * this screen is not finished here.
     */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            System.out.println("按下了back键   onKeyDown()");
            Intent it2 = new Intent(this, MainTwoActivity.class);
            it2.putExtra("turnToPage", "FoundFragment");
            startActivity(it2);
            return false;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }

    }

}
