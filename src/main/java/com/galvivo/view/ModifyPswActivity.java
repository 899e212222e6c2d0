/*
 * Resets an account password by phone: the user enters a phone number, asks for a verification
 * code, then submits that code with a new password typed twice. onClick sends taps to
 * sendcodeAction or modifyAction, which check the input, open a progress dialog and start a
 * ModifyPswAction request tagged SEND_CODE or MODIFY_CODE. Results come back through mySuccess and
 * myFailure, which use that tag to pick the dialog to close. A successful code request starts a
 * countdown on the send button, driven by MyHandler and MyRunnable through the shared totalSecond.
 * A successful reset opens the next screen.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvivo.base.BaseActivity;
import com.galvivo.base.MyActivityManager;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.ModifyPswAction;
import com.loopj.android.http.RequestParams;
import com.jalrelix.hive.R;
import com.umeng.analytics.MobclickAgent;
import com.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 修改密码页
 */

public class ModifyPswActivity extends BaseActivity implements
        View.OnClickListener, RequestInterface {

    /**
     * Each dialog is created just before its request is sent and is closed in the callback whose
     * code matches that request.
     */
    private Dialog dialog_send_code, dialog_modify;
    private EditText phonenumber_et_am;
    private ImageView delete_iv_am;
    private EditText authcode_et_am;
    private Button sendcode_btn_am;
    private EditText psw_et_am;
    private ImageView pswone_iv_am;
    private EditText pswagaing_et_am;
    private ImageView pswtwo_iv_am;
    private String phonenumber;
    /**
     * Created lazily in countDown and reused, so every countdown posts the same object, and
     * removeCallbacks(runnable) cancels its pending tick.
     */
    public ModifyPswActivity.MyRunnable runnable;
    /**
     * Built while the activity is constructed, so ticks posted here run on the UI thread and can
     * change the button directly.
     */
    private Handler MyHandler = new Handler();
    /**
     * Seconds left on the resend button; it counts down from 60 and is set back to 60 when a
     * countdown ends, so the next countdown starts from full.
     */
    private int totalSecond = 60;
    /**
     * Request tags passed to ModifyPswAction and returned in the RequestInterface callbacks,
     * telling a code-request reply from a reset reply.
     */
    private int SEND_CODE = 1;
    private int MODIFY_CODE = 2;
    /**
     * Optional extra from the launching Intent; once the reset succeeds, a non-empty value sends
     * the user to DetailPageActivity instead of MainTwoActivity.
     */
    private String infoId;

    @Override
    public void initView() {
        setContentView(R.layout.activity_modifypsw);

        ImageView goback_iv_am = (ImageView) findViewById(com.jalrelix.hive.R.id.goback_iv_am);
        goback_iv_am.setOnClickListener(this);

        phonenumber_et_am = (EditText) findViewById(com.jalrelix.hive.R.id.phonenumber_et_am);
        delete_iv_am = (ImageView) findViewById(com.jalrelix.hive.R.id.delete_iv_am);
        // The same watcher pattern is used for all three fields: it keeps the caret at the end and
        // shows the field's clear icon only while the field holds text.
        phonenumber_et_am.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String edtx = phonenumber_et_am.getText().toString();
                // This runs after every edit, so the caret goes back to the end even when the user
                // edits in the middle of the text.
                phonenumber_et_am.setSelection(phonenumber_et_am.getText()
                        .length());
                if (StringUtils.isNotNull(edtx)) {
                    delete_iv_am.setVisibility(View.VISIBLE);
                } else {
                    delete_iv_am.setVisibility(View.GONE);
                }
            }
        });
        delete_iv_am.setOnClickListener(this);

        authcode_et_am = (EditText) findViewById(com.jalrelix.hive.R.id.authcode_et_am);
        sendcode_btn_am = (Button) findViewById(com.jalrelix.hive.R.id.sendcode_btn_am);
        sendcode_btn_am.setOnClickListener(this);

        psw_et_am = (EditText) findViewById(com.jalrelix.hive.R.id.psw_et_am);
        pswone_iv_am = (ImageView) findViewById(com.jalrelix.hive.R.id.pswone_iv_am);
        pswone_iv_am.setOnClickListener(this);
        psw_et_am.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String edtx = psw_et_am.getText().toString();
                psw_et_am.setSelection(psw_et_am.getText().length());
                if (StringUtils.isNotNull(edtx)) {
                    pswone_iv_am.setVisibility(View.VISIBLE);
                } else {
                    pswone_iv_am.setVisibility(View.GONE);
                }
            }
        });

        pswagaing_et_am = (EditText) findViewById(com.jalrelix.hive.R.id.pswagaing_et_am);
        pswtwo_iv_am = (ImageView) findViewById(com.jalrelix.hive.R.id.pswtwo_iv_am);
        pswtwo_iv_am.setOnClickListener(this);
        pswagaing_et_am.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String edtx = pswagaing_et_am.getText().toString();
                pswagaing_et_am.setSelection(pswagaing_et_am.getText()
                        .length());
                if (StringUtils.isNotNull(edtx)) {
                    pswtwo_iv_am.setVisibility(View.VISIBLE);
                } else {
                    pswtwo_iv_am.setVisibility(View.GONE);
                }
            }
        });

        Button submit_btn_am = (Button) findViewById(com.jalrelix.hive.R.id.submit_btn_am);
        submit_btn_am.setOnClickListener(this);

        // Read after the views are set up; it stays null when the caller passed no extra, and that
        // counts as empty in mySuccess.
        infoId = getIntent().getStringExtra("infoId");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-start/end and resume/pause calls come in pairs across onResume and onPause, so
        // the page name is timed only while it is in the foreground.
        MobclickAgent.onPageStart("mySettingFindBackKey"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("mySettingFindBackKey");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.jalrelix.hive.R.id.goback_iv_am:
                finish();
                break;
            case com.jalrelix.hive.R.id.delete_iv_am:
                phonenumber_et_am.setText("");
                break;
            case com.jalrelix.hive.R.id.sendcode_btn_am:
                sendcodeAction();
                break;
            case com.jalrelix.hive.R.id.pswone_iv_am:
                psw_et_am.setText("");
                break;
            case com.jalrelix.hive.R.id.pswtwo_iv_am:
                pswagaing_et_am.setText("");
                break;
            case com.jalrelix.hive.R.id.submit_btn_am:// 提交
                modifyAction();
                break;
            default:
                break;
        }

    }

    /**
     * The checks run in a fixed order: phone format, then code format, then password rule, then
     * whether both passwords match. Only the first failing check shows its message, so a bad phone
     * with a bad password reports only the phone.
     */
    private void modifyAction() {

        // Stored in the field rather than a local, unlike sendcodeAction.
        phonenumber = phonenumber_et_am.getText().toString();
        String authcode = authcode_et_am.getText().toString();
        String passWord1 = psw_et_am.getText().toString();
        String passWord2 = pswagaing_et_am.getText().toString();

        if (StringUtils.isMobilePhoneVerify(phonenumber)) {
            if (StringUtils.isIdentifyCodeVerify(authcode)) {
                if (StringUtils.isPassWord(passWord1)) {
                    if (passWord1.equals(passWord2)) {
                        // passWord2 is sent, which is the same as passWord1 at this point because
                        // of the equals check above.
                        modifyRequest(phonenumber, authcode, passWord2);
                        // The request is started before the dialog exists, so dialog_modify must
                        // be assigned by the time the callback runs.
                        dialog_modify = showProgress(this,
                                getString(com.jalrelix.hive.R.string.wait));
                        dialog_modify.show();
                    } else {
                        showToast(getString(com.jalrelix.hive.R.string.psw_difference));
                    }
                } else {
                    showToast(getString(com.jalrelix.hive.R.string.wrongpsw));
                }
            } else {
                showToast(getString(com.jalrelix.hive.R.string.wrongcode));
            }
        } else {
            showToast(getString(com.jalrelix.hive.R.string.wrongnumber));
        }
    }

    /**
     * Only the phone number is checked here; the code field is not read until submit.
     */
    private void sendcodeAction() {
        final String phonenumber = phonenumber_et_am.getText().toString();
        if (StringUtils.isMobilePhoneVerify(phonenumber)) {
            sendcodeRequest(phonenumber);
            dialog_send_code = showProgress(this,
                    getString(com.jalrelix.hive.R.string.send_code));
            dialog_send_code.show();
        } else {
            showToast(getString(com.jalrelix.hive.R.string.wrongnumber));
        }

    }

    /**
     * Sends only the phone number; the reset request below sends phone, code and password under
     * "phone", "code" and "pwd".
     */
    private void sendcodeRequest(String number) {
        RequestParams params = new RequestParams();
        params.put("phone", number);
        ModifyPswAction action = new ModifyPswAction();
        action.sendCode(params, SEND_CODE, this);
    }

    private void modifyRequest(String phonenumber, String authcode,
                               String passWord) {
        RequestParams params = new RequestParams();
        params.put("phone", phonenumber);
        params.put("code", authcode);
        params.put("pwd", passWord);
        ModifyPswAction action = new ModifyPswAction();
        action.modify(params, MODIFY_CODE, this);
    }

    /**
     * resultIstrue says whether the server accepted the request; on rejection, result carries the
     * message that is shown to the user.
     */
    @Override
    public void mySuccess(int code, String result, boolean resultIstrue) {
        if (resultIstrue) {
            if (SEND_CODE == code) {
                dialog_send_code.dismiss();
                showToast(result);
                if (resultIstrue) {
                    // The countdown starts only after the server has accepted the code request, so
                    // a rejected or failed request leaves the button clickable.
                    countDown();
                }
            } else if (code == MODIFY_CODE) {
                dialog_modify.dismiss();
                if (resultIstrue) {
                    // Both branches open a new screen and then pass a list holding only
                    // MainTwoActivity to finishActivityOutSide.
                    if (!StringUtils.isNullOrEmpty(infoId)) {
                        Intent intent = new Intent(this, DetailPageActivity.class);
                        intent.putExtra("infoId", infoId);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, MainTwoActivity.class);
                        startActivity(intent);
                    }
                    List<Class<?>> closeActivity = new ArrayList<Class<?>>();
                    closeActivity.add(MainTwoActivity.class);
                    MyActivityManager.getMyActivityManager().finishActivityOutSide(closeActivity);
                }
            }
        } else {
            // A rejected reply closes only the dialog of the request it answers and then shows the
            // server's text.
            if (code == SEND_CODE) {
                dialog_send_code.dismiss();
            } else if (code == MODIFY_CODE) {
                dialog_modify.dismiss();
            }
            showToast(result);
        }

    }

    /**
     * Runs when the request itself fails rather than getting a reply, so a local error string is
     * shown instead of server text.
     */
    @Override
    public void myFailure(int code) {
        if (SEND_CODE == code) {
            dialog_send_code.dismiss();
            showToast(getString(com.jalrelix.hive.R.string.send_code_defeat));
        } else if (code == MODIFY_CODE) {
            dialog_modify.dismiss();
            showToast(getString(com.jalrelix.hive.R.string.modify_defeat));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending tick so the countdown does not keep re-posting itself after the
        // activity is gone.
        MyHandler.removeCallbacks(runnable);
    }

    private void resumeBtn() {
        MyHandler.removeCallbacks(runnable);
        sendcode_btn_am.setText(getResources().getString(
                com.jalrelix.hive.R.string.send_again));
        sendcode_btn_am.setEnabled(true);
        sendcode_btn_am.setSelected(false);
        sendcode_btn_am.setClickable(true);
    }

    /**
     * Each tick re-posts itself one second ahead before updating the label. On the tick where
     * totalSecond drops below zero, that pending post is removed and the button is enabled again.
     */
    public class MyRunnable implements Runnable {

        @Override
        public void run() {
            MyHandler.postDelayed(runnable, 1000);
            // With totalSecond at 60, labels run "(60')", "(59')" and so on down to "(0')". That
            // is 61 ticks, about 61 seconds, before the button comes back.
            sendcode_btn_am.setText("(" + totalSecond + "')");
            totalSecond--;
            if (totalSecond < 0) {
                totalSecond = 60;
                MyHandler.removeCallbacks(runnable);
                sendcode_btn_am.setText(getResources().getString(
                        com.jalrelix.hive.R.string.send_again));
                sendcode_btn_am.setEnabled(true);
                sendcode_btn_am.setSelected(false);
                sendcode_btn_am.setClickable(true);
            }
        }
    }

    /**
     * The button is disabled and marked selected as the first tick is posted; MyRunnable undoes
     * this when the count runs out.
     */
    private void countDown() {
        if (runnable == null) {
            runnable = new MyRunnable();
        }
        MyHandler.post(runnable);
        sendcode_btn_am.setEnabled(false);
        sendcode_btn_am.setSelected(true);
        sendcode_btn_am.setClickable(false);
    }
}
