/*
 * Lets the signed-in user edit profile fields. Avatar, address, sex and birthday are sent from
 * here, while nickname and email are edited in ModifyNicknameActivity and ModifyEmailActivity.
 * Each edit stores the value it sends in a field, starts a PersonDetailAction request under its
 * own code and opens its own progress dialog. mySuccess and myFailure use the echoed actionId to
 * dismiss the matching dialog; on success the stored value is written into UserInfo and onResume
 * redraws every field from UserInfo. The address and sex popups report choices through
 * setStringForWheel, and the avatar picker reports through onActivityResult.
 */
package com.galvivo.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.config.UserInfo;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.myinterface.WheelInterface;
import com.galvivo.request.PersonDetailAction;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.utils.SelectImageUtils;
import com.utils.StringUtils;
import com.widget.MyDatePickerDialog;
import com.widget.TitleView;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PersonDetailActivity extends BaseActivity implements View.OnClickListener, WheelInterface, RequestInterface {
    private LinearLayout webview_ll_aw;

    private TextView username_tv_ap;
    private TextView address_tv_ap;
    private TextView sex_tv_ap;
    private TextView birthday_tv_ap;
    private TextView email_tv_ap;
    private ImageView icon_iv_ap;

    private File uploadFile;
    //选择图片工具类
    private SelectImageUtils selectImageUtils;
    /**
     * There is one progress dialog per request kind, so a reply dismisses only the dialog of its
     * own request: dialog for the avatar, and the others for address, sex and birthday.
     */
    private Dialog dialog;
    private Dialog dialogAddress;
    private Dialog dialogSex;
    private Dialog dialogBirthday;
    private SelectAddressPopupWindow chooseAddress;

    private static final int TAKE_PICTURE = 1;
    private static final int GalleryPic = 2;
    /**
     * These hold the values sent with the pending request; mySuccess copies them into UserInfo
     * once the server accepts them.
     */
    private String mybirthday;
    private String sex;
    private String province;
    private String city;

    /**
     * Request codes echoed back as actionId. They must stay distinct because mySuccess and
     * myFailure pick the dialog and the UserInfo field by them. The sex and address codes are also
     * handed to the popups, and setStringForWheel checks them.
     */
    private int CHOOSESEX_CODE = 0x41;//选择性别返回标识
    private int BIRTHDAY_CODE = 0x49;//生日返回标识
    private int CHOOSEADDRESS_CODE = 0x456;//地址返回标识
    private int ICON_CODE = 0x9; //设置头像返回标识
    private static final int DATE_DIALOG = 0;
    String cameraIcon = null;


    @Override
    public void initView() {
        setContentView(R.layout.activity_persondetail_two);
        TitleView title_view = (TitleView) findViewById(R.id.title_view);
        title_view.setJustBack();
        webview_ll_aw = (LinearLayout) findViewById(R.id.webview_ll_aw);
        RelativeLayout icon_ll_ap = (RelativeLayout) findViewById(R.id.icon_ll_ap);
        icon_ll_ap.setOnClickListener(this);
        icon_iv_ap = (ImageView) findViewById(R.id.icon_iv_ap);
        RelativeLayout username_rl_ap = (RelativeLayout) findViewById(R.id.username_rl_ap);
        username_rl_ap.setOnClickListener(this);
        RelativeLayout address_rl_ap = (RelativeLayout) findViewById(R.id.address_rl_ap);
        address_rl_ap.setOnClickListener(this);
        RelativeLayout sex_rl_ap = (RelativeLayout) findViewById(R.id.sex_rl_ap);
        sex_rl_ap.setOnClickListener(this);
        RelativeLayout birthday_rl_ap = (RelativeLayout) findViewById(R.id.birthday_rl_ap);
        birthday_rl_ap.setOnClickListener(this);
        RelativeLayout email_rl_ap = (RelativeLayout) findViewById(R.id.email_rl_ap);
        email_rl_ap.setOnClickListener(this);


        username_tv_ap = (TextView) findViewById(R.id.username_tv_ap);
        address_tv_ap = (TextView) findViewById(R.id.address_tv_ap);
        sex_tv_ap = (TextView) findViewById(R.id.sex_tv_ap);
        birthday_tv_ap = (TextView) findViewById(R.id.birthday_tv_ap);
        email_tv_ap = (TextView) findViewById(R.id.email_tv_ap);

        // Created at the end of initView; onClick and onActivityResult both use it.
        this.selectImageUtils = new SelectImageUtils(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_ll_ap:
                selectImageUtils.showChooseImgDialog(this);
                break;
            case R.id.username_rl_ap:
                Intent intent = new Intent(this, ModifyNicknameActivity.class);
                startActivity(intent);
                break;

            case R.id.address_rl_ap:
                chooseAddress();

                break;
            case R.id.sex_rl_ap:
                chooseSex();

                break;
            case R.id.birthday_rl_ap:
                chooseDate();
                break;
            case R.id.email_rl_ap:
                Intent intent1 = new Intent(this, ModifyEmailActivity.class);
                startActivity(intent1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("myInformation");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("myInformation");
        MobclickAgent.onResume(this);
        // Runs on every return to the page, including after the nickname or email screens, and
        // when mySuccess calls it directly, so the views are redrawn from UserInfo. The avatar is
        // drawn whenever a URL is stored.
        String icon_url = UserInfo.getIntence(this).getAvatar();
        if (StringUtils.isNotNull(icon_url)) {
            BaseImageLoader.showRunImage(icon_url, icon_iv_ap, 140);
        }
        String nickname = UserInfo.getIntence(this).getName();
        // The text fields are filled only when a nickname is stored; otherwise they keep their
        // layout text.
        if (StringUtils.isNotNull(nickname)) {
            username_tv_ap.setText(UserInfo.getIntence(this).getName());
            address_tv_ap.setText(UserInfo.getIntence(this).getProvince() + " " + UserInfo.getIntence(this).getCity());
            // A stored sex of "1" shows the man label, "2" shows the woman label, and any other
            // value shows the secret label.
            String nowSex = getResources().getString(R.string.secret);
            if ("1".equals(UserInfo.getIntence(this).getSex())) {
                nowSex = getResources().getString(R.string.man);
            } else if ("2".equals(UserInfo.getIntence(this).getSex())) {
                nowSex = getResources().getString(R.string.woman);
            }
            sex_tv_ap.setText(nowSex);
            birthday_tv_ap.setText(UserInfo.getIntence(this).getBirthday());
            email_tv_ap.setText(UserInfo.getIntence(this).getEmail());
        }

    }

    /**
     * 选择生日的dialog
     */
    private void chooseDate() {
        // The picker opens on today's date.
        final Calendar c = Calendar.getInstance();

        MyDatePickerDialog dialog = new MyDatePickerDialog(PersonDetailActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {

                //设定当前日期值
                RequestParams params = new RequestParams();
                // The picker's month is zero-based, hence the +1. No zero padding is added, so 5
                // January 1990 (month 0) becomes "1990-1-5".
                mybirthday = year + "-" + (month + 1) + "-" + dayOfMonth;
                params.put("birthday", mybirthday);
                PersonDetailAction action = new PersonDetailAction();
                action.detail(BIRTHDAY_CODE, params, PersonDetailActivity.this);
                dialogBirthday = showProgress(PersonDetailActivity.this, getString(R.string.wait));
                dialogBirthday.show();

            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        // Selectable dates run from 1900-01-01, parsed in the device's default time zone, up to
        // the current moment.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());//设置最大的时间

        String s = "1900-01-01 00:00:00";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date minDate = null;
        try {
            minDate = sdf.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println(minDate);
        dialog.getDatePicker().setMinDate(minDate.getTime());

        dialog.show();
    }

    /**
     * 选择性别的弹窗
     */
    private void chooseSex() {
        // The activity is passed as the WheelInterface, and CHOOSESEX_CODE is the code that
        // setStringForWheel checks for a sex choice.
        SelectSexPopupWindow chooseSex = new SelectSexPopupWindow(this,this,CHOOSESEX_CODE);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_persondetail, null, false);
        // Anchored bottom-centre to the webview_ll_aw view of a freshly inflated
        // activity_persondetail layout.
        chooseSex.showAtLocation((View) view.findViewById(R.id.webview_ll_aw),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);


    }

    /**
     * 选择地址的dialog
     */
    private void chooseAddress() {
        // Same pattern as chooseSex, with CHOOSEADDRESS_CODE as the code returned to
        // setStringForWheel.
        chooseAddress = new SelectAddressPopupWindow(this,this,CHOOSEADDRESS_CODE);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_persondetail, null, false);
        chooseAddress.showAtLocation((View) view.findViewById(R.id.webview_ll_aw),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to SelectImageUtils. When it yields a photo, the file is
        // uploaded as the multipart field "avatar" under ICON_CODE.
        selectImageUtils.doResult(requestCode, data, new SelectImageUtils.OnGetPhotoListener() {
            @Override
            public void onGetPhoto(File file, Bitmap bitmap, String path) {
                System.out.println(path);
                uploadFile = file;
                RequestParams params = new RequestParams();
                // If the file cannot be opened, the stack trace is printed and the request is
                // still sent.
                try {
                    params.put("avatar", file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                PersonDetailAction action = new PersonDetailAction();
                action.icon(ICON_CODE, params, PersonDetailActivity.this);
                dialog = showProgress(PersonDetailActivity.this, getString(R.string.wait));
                dialog.show();
            }
        });
    }

    @Override
    public void setStringForWheel(String string, int rqf) {
        RequestParams params = new RequestParams();

        // The address arrives as one string split on single spaces: the first part is the province
        // and the second the city, so "A B" gives province A and city B. The string needs at least
        // two parts.
        if(CHOOSEADDRESS_CODE == rqf){
            String[] myAddress = string.split(" ");
            province = myAddress[0];
            city = myAddress[1];
            params.put("province",province);
            params.put("city",city);
            PersonDetailAction action = new PersonDetailAction();
            action.detail(CHOOSEADDRESS_CODE, params, PersonDetailActivity.this);
            dialogAddress = showProgress(this,getString(R.string.wait));
            dialogAddress.show();
        }else if (CHOOSESEX_CODE == rqf) {
            // Sex defaults to "3" and becomes "1" or "2" only when the label equals the man or
            // woman string resource; onResume reads these same codes back.
            sex = "3";
            if (getResources().getString(R.string.man).equals(string)) {
                sex = "1";
            } else if (getResources().getString(R.string.woman).equals(string)) {
                sex = "2";
            }
            params.put("sex", sex);
            PersonDetailAction action = new PersonDetailAction();
            action.detail(CHOOSESEX_CODE, params, PersonDetailActivity.this);
            dialogSex = showProgress(this,getString(R.string.wait));
            dialogSex.show();
        }
    }

    @Override
    public void mySuccess(int actionId, String result, boolean resultIstrue) {
        // A reply flagged as successful updates UserInfo for its request kind. For the avatar, the
        // new URL is read from the avatar field of the JSON inside data.
        if (resultIstrue) {
            if (actionId == ICON_CODE) {
                String dataString = JSONObject.parseObject(result).getString("data");
                String avatar = JSONObject.parseObject(dataString).getString("avatar");
                UserInfo.getIntence(this).setAvatar(avatar);
                dialog.dismiss();
            } else if (actionId == CHOOSEADDRESS_CODE) {
                dialogAddress.dismiss();
                UserInfo.getIntence(this).setProvince(province);
                UserInfo.getIntence(this).setCity(city);
            } else if (actionId == CHOOSESEX_CODE) {
                UserInfo.getIntence(this).setSex(sex);
                dialogSex.dismiss();
            } else if (actionId == BIRTHDAY_CODE) {
                dialogBirthday.dismiss();
                UserInfo.getIntence(this).setBirthday(mybirthday);
            }
            // Redraws all fields from the updated UserInfo.
            onResume();
        } else {
            // On a rejected reply, the raw result text is shown and only the dialog is closed;
            // UserInfo and the pending field values stay as they were.
            showToast(result);
            if (actionId == ICON_CODE) {
                dialog.dismiss();
            } else if (actionId == CHOOSEADDRESS_CODE) {
                dialogAddress.dismiss();
            } else if (actionId == CHOOSESEX_CODE) {
                dialogSex.dismiss();
            } else if (actionId == BIRTHDAY_CODE) {
                dialogBirthday.dismiss();
            }
        }
    }

    @Override
    public void myFailure(int actionId) {

        // On a network failure, the same dialog is chosen by actionId as in mySuccess, and a
        // generic update-failure message is shown.
        showToast(getResources().getString(R.string.updata_fair));
        if (actionId == ICON_CODE) {
            dialog.dismiss();
        } else if (actionId == CHOOSEADDRESS_CODE) {
            dialogAddress.dismiss();
        } else if (actionId == CHOOSESEX_CODE) {
            dialogSex.dismiss();
        } else if (actionId == BIRTHDAY_CODE) {
            dialogBirthday.dismiss();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
