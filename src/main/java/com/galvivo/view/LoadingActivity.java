/*
 * Splash screen that sets up the Tencent and WeChat sharing SDKs and Umeng analytics, saves device
 * details into UserInfo and builds BaseApplication.USERAGENT from them. It then plays a 2.5 second
 * zoom on the logo. When the zoom ends, it opens MainTwoActivity and finishes itself. The setup in
 * initView runs before the animation starts, so it is done before the screen leaves.
 */
package com.galvivo.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.Display;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseApplication;
import com.galvivo.config.UserInfo;
import com.galvivo.request.StatisticalData;
import com.loopj.android.http.RequestParams;
import com.jalrelix.hive.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.utils.Common;
import com.utils.NetWork;
import com.utils.StringUtils;

public class LoadingActivity extends BaseActivity {

    private static final String APP_ID_TENCENT = "YOUR_TENCENT_APP_ID";
    /**
     * The same value goes to both createWXAPI and registerApp, so the two calls must stay in step.
     */
    private static final String APP_ID_WX = "YOUR_WX_APP_ID";

    private ImageView iv_loading;
    private boolean isupdate = false;

    /**
     * These are static, so the SDK objects outlive this activity after finish(). They are set
     * again on every initView.
     */
    public static Tencent mTencent;//QZone分享
    public static IWXAPI wxApi;//wx分享相关

    @Override
    public void initView() {
        // The layout must be set before findViewById, or iv_loading would be null when
        // playAnimator uses it.
        setContentView(R.layout.activity_loading);
        iv_loading = (ImageView) findViewById(com.jalrelix.hive.R.id.iv_loading);

        initShareAndLogin();

        MobclickAgent.updateOnlineConfig(this);
        AnalyticsConfig.enableEncrypt(true);
        //关闭调试模式
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);

        /* 请求参数 */
        RequestParams params = new RequestParams();
        params.put("type", "android");
        params.put("version", "1.0");

        // The flag is written only when nothing is stored yet, so a value already saved is kept.
        if (StringUtils.isNullOrEmpty(UserInfo.getIntence(this).getIsFirstIn())) {
            UserInfo.getIntence(this).setIsFirstIn("isnotfirst");
        }
        // 初始化设备信息
        initDeviceinformation();
        StatisticalData.getIntence().getSession();

        // This runs last because leaving the screen is triggered by the animation's end callback.
        playAnimator();
    }

    // 缩放动画
    private void playAnimator() {
        // The logo grows from 1.0 to 1.1 times its size around its own centre (pivot 0.5 on each
        // axis). For example, a 200px-wide logo becomes 220px wide, growing 10px on each side.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2500);
        // The enlarged size is held until the next screen appears instead of snapping back.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // next page
                toNextPage();
            }
        });
        iv_loading.setAnimation(scaleAnimation);
        scaleAnimation.startNow();
    }

    private void initShareAndLogin() {
        // 分享的
        mTencent = Tencent.createInstance(APP_ID_TENCENT, this);

        /* 初始化wx分享 */
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID_WX, true);
        // 将该app注册到微信
        wxApi.registerApp(APP_ID_WX);

    }


    private void toNextPage() {
        UserInfo.getIntence(this).getisfirst();
        UserInfo.getIntence(this).getversionCode();
        Intent mainIntent = new Intent(LoadingActivity.this,
                MainTwoActivity.class);
        LoadingActivity.this.startActivity(mainIntent);
        // Finishing removes the splash from the back stack, so pressing back on the main screen
        // does not return here.
        LoadingActivity.this.finish();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Being offline only shows a toast; startup and the animation carry on.
        if (!isNetworkConnected(LoadingActivity.this)) {// 判断网络状态
            Toast.makeText(LoadingActivity.this, getResources().getString(com.jalrelix.hive.R.string.no_inter), Toast.LENGTH_SHORT).show();
        }
    }

    private void initDeviceinformation() {
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        cwjManager.getActiveNetworkInfo();
        String channelNmae = StringUtils.getAppMetaData(BaseApplication.getApplication(), "UMENG_CHANNEL");
        Display mDisplay = getWindowManager().getDefaultDisplay();
        int W = mDisplay.getWidth();
        int H = mDisplay.getHeight();
        UserInfo.getIntence(this).setAppVersion(Common.getAppVersionName(this));
        UserInfo.getIntence(this).setChannel(channelNmae);
        // For example, a 1080 by 1920 display is stored as "1080*1920".
        UserInfo.getIntence(this).setResolution(String.valueOf(W) + "*" + String.valueOf(H));
        UserInfo.getIntence(this).setOs(Build.VERSION.RELEASE);
        UserInfo.getIntence(this).setOsVersion(Build.VERSION.RELEASE);
        UserInfo.getIntence(this).setBand(Build.BRAND);
        UserInfo.getIntence(this).setModal(Build.MODEL);
        UserInfo.getIntence(this).setNetType(String.valueOf(NetWork.getAPNType(this)));

        UserInfo us = UserInfo.getIntence(BaseApplication.getApplication());
        // The string is read back from the application-context UserInfo after the setters above.
        // For example, version 2.3 on Android 9 at 1080*1920 gives "Hive/2.3 (Android;Android 9;
        // 1080*1920)".
        BaseApplication.USERAGENT = "Hive/" + us.getAppVersion() + " (Android;Android "
                + us.getOsVersion() + "; "
                + us.getResolution() + ")";
    }


    private int GETAPP_CODE = 0X41;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Calling this straight after finish applies the loading-page enter and exit animations to
        // this transition.
        overridePendingTransition(R.anim.loadingpage_in, R.anim.loadingpage_out);
    }

    public int getAppVersionCode() {
        PackageManager packageManager = getPackageManager();
        // This stays 0 if the package lookup throws, so callers get 0 instead of an exception.
        int versionCode = 0;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            // Returns false without calling super, so the back key does not reach the base handler
            // while the animation runs.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
