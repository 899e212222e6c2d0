/*
 * Settings screen fragment that inflates a list of rows and routes row taps through one onClick
 * switch keyed by view id. Profile and account taps go through isLogin, which opens the requested
 * screen when UserInfo holds a user name and the login screen otherwise. Other rows open their
 * screens directly or act in place, and most also log a page view and a StatisticalData event with
 * the user's uid and the current time. The logout button is visible only while a name is stored,
 * re-checked on each onResume. Confirming logout clears UserInfo and restarts at MainActivity.
 */
package com.galvivo.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.base.MyActivityManager;
import com.galvivo.config.UserInfo;
import com.galvivo.request.StatisticalData;
import com.galvivo.view.AboutUSActivity;
import com.galvivo.view.IdeaActivity;
import com.galvivo.view.LoginActivity;
import com.galvivo.view.MainActivity;
import com.galvivo.view.ModifyPswActivity;
import com.galvivo.view.MyAccontActivity;
import com.galvivo.view.PersonDetailActivity;
import com.utils.StringUtils;

/**
 * 配置界面
 */
public class ConfigFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Static, so newInstance sets it for the class as a whole; the latest call wins for every
     * instance.
     */
    private static MainActivity myActivity;
    /**
     * Kept as a field because onResume changes its visibility after onCreateView has assigned it;
     * the fragment lifecycle runs onCreateView before onResume.
     */
    private Button loginout;

    /**
     * Creates the fragment and records the given activity in the static field; no arguments bundle
     * is set.
     */
    public static ConfigFragment newInstance(MainActivity activity) {
        ConfigFragment nhf = new ConfigFragment();
        myActivity = activity;
        return nhf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_configpage, container,
                false);

        ImageView menu_iv_fh = (ImageView) view.findViewById(R.id.menu_iv_fc);
        menu_iv_fh.setOnClickListener(this);

        // 个人资料
        RelativeLayout personaldata_rl_fc = (RelativeLayout) view
                .findViewById(R.id.personaldata_rl_fc);
        personaldata_rl_fc.setOnClickListener(this);
        // 账户管理
        RelativeLayout myaccount_rl_fc = (RelativeLayout) view
                .findViewById(R.id.myaccount_rl_fc);
        myaccount_rl_fc.setOnClickListener(this);
        // 修改密码
        RelativeLayout forgetpsw_rl_fc = (RelativeLayout) view
                .findViewById(R.id.forgetpsw_rl_fc);
        forgetpsw_rl_fc.setOnClickListener(this);
        // 清除缓存
        RelativeLayout clearcahe_rl_fc = (RelativeLayout) view
                .findViewById(R.id.clearcahe_rl_fc);
        clearcahe_rl_fc.setOnClickListener(this);
        // 您的想法
        RelativeLayout idea_rl_fc = (RelativeLayout) view
                .findViewById(R.id.idea_rl_fc);
        idea_rl_fc.setOnClickListener(this);
        // 给我好评
        RelativeLayout good_rl_fc = (RelativeLayout) view
                .findViewById(R.id.good_rl_fc);
        good_rl_fc.setOnClickListener(this);
        // 关于我们
        RelativeLayout aboutas_rl_fc = (RelativeLayout) view
                .findViewById(R.id.aboutas_rl_fc);
        aboutas_rl_fc.setOnClickListener(this);
        // 分享我们
        RelativeLayout share_rl_fc = (RelativeLayout) view
                .findViewById(R.id.share_rl_fc);
        share_rl_fc.setOnClickListener(this);

        // Its starting visibility comes from the layout until onResume applies the login check.
        loginout = (Button) view.findViewById(R.id.loginout);
        loginout.setOnClickListener(this);
        System.out.println("ConfigFragment --- onCreateView");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("ConfigFragment --- onResume");
        // A stored user name is the login test this fragment uses, here and in isLogin; when
        // StringUtils.isNotNull rejects the name, the logout button is hidden and takes no space.
        if (StringUtils.isNotNull(UserInfo.getIntence(getActivity()).getName())) {
            loginout.setVisibility(View.VISIBLE);
        } else {
            loginout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("ConfigFragment --- onPause");
    }

    @Override
    public void onClick(View v) {
        // Each case matches an id wired in onCreateView; any other id falls to the default and
        // does nothing.
        switch (v.getId()) {
            case R.id.menu_iv_fc:
                MainActivity.mySwitchMenu();// 打开菜单
                break;
            case R.id.personaldata_rl_fc:// 个人资料
                isLogin(1);
                break;
            case R.id.myaccount_rl_fc:// 我的账户
                isLogin(2);
                break;
            case R.id.forgetpsw_rl_fc:// 修改密码
                // Opened without the isLogin check, unlike profile and account; the statistics
                // call still reads the uid from UserInfo at click time.
                Intent intent = new Intent(getActivity(),
                        ModifyPswActivity.class);
                startActivity(intent);
                myPV("我的页面", "修改密码");
                StatisticalData.getIntence().eventeMyPasswordClick(
                        UserInfo.getIntence(getActivity()).getUid(),
                        getCurrentTime());
                break;
            case R.id.clearcahe_rl_fc:// 清除缓存
                Toast.makeText(getActivity(), "缓存清除成功", Toast.LENGTH_SHORT)
                        .show();
                StatisticalData.getIntence().eventeMyCacheClick(getCurrentTime());
                break;
            case R.id.idea_rl_fc:// 您的想法
                Intent intent2 = new Intent(getActivity(), IdeaActivity.class);
                startActivity(intent2);
                myPV("我的页面", "您的意见");
                StatisticalData.getIntence().eventeMyOpinionClick(
                        UserInfo.getIntence(getActivity()).getUid(),
                        getCurrentTime());
                break;
            case R.id.aboutas_rl_fc:// 关于我们
                Intent intent3 = new Intent(getActivity(), AboutUSActivity.class);
                startActivity(intent3);
                myPV("我的页面", "关于我们");
                StatisticalData.getIntence().eventeMyAboutClick(
                        UserInfo.getIntence(getActivity()).getUid(),
                        getCurrentTime());
                break;
            case R.id.share_rl_fc:// 分享
                showShare();
                break;
            case R.id.loginout:
                // Logout goes through a confirmation dialog rather than acting at once.
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Reassigned on each showLogoutDialog call; both button listeners read this field, so they
     * dismiss the dialog created in that same call.
     */
    Dialog logout_dialog;

    // 显示退出登录确认dialog
    private void showLogoutDialog() {
        logout_dialog = new Dialog(getActivity(), R.style.dialog);
        View view = View.inflate(getActivity(), R.layout.dialog_outlogin, null);
        // Dialog width is 17/30 of the screen width, multiplied before dividing to keep integer
        // precision: a 1080-pixel screen gives 1080 * 17 = 18360, then 18360 / 30 = 612 pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getScreenWidth() * 17 / 30,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        logout_dialog.setContentView(view, lp);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the dialog window is closed before the manager call below
                // finishes its activity.
                logout_dialog.dismiss();
                // Clearing UserInfo removes the stored name, so the restarted screens see a
                // logged-out user and this fragment's onResume hides logout.
                UserInfo.getIntence(getActivity()).clearUserInfo();
                MyActivityManager.getMyActivityManager().finishAllActivity();
                // Started after the finish request, so a fresh MainActivity becomes the entry
                // point.
                Intent myintent = new Intent(getActivity(),MainActivity.class);
                startActivity(myintent);
            }
        });
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout_dialog.dismiss();
            }
        });
        logout_dialog.show();

    }

    // 登录判断
    private void isLogin(int type) {

        // 已登录: 1,个人资料 2,我的账户; 未登录: 跳转登录
        if (StringUtils.isNotNull(UserInfo.getIntence(getActivity()).getName())) {
            // Only types 1 and 2 are handled; any other type does nothing when logged in.
            if (type == 1) {
                myPV("我的页面", "个人资料");
                StatisticalData.getIntence().eventeMyProfileClick(
                        UserInfo.getIntence(getActivity()).getUid(),
                        getCurrentTime());
                Intent intent = new Intent(getActivity(),
                        PersonDetailActivity.class);
                startActivity(intent);
            } else if (type == 2) {
                myPV("我的页面", "我的账户");
                StatisticalData.getIntence().eventeMyAccountClick(
                        UserInfo.getIntence(getActivity()).getUid(),
                        getCurrentTime());
                Intent intent = new Intent(getActivity(),
                        MyAccontActivity.class);
                startActivity(intent);
            }
        } else {
            // Not logged in: the requested type is ignored, the login screen opens instead, and
            // the page view is recorded as a login visit.
            myPV("我的页面", "登录");
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * @Description:分享
     */
    private void showShare() {
        // Records in UserInfo that the share came from this screen, with no info id, before the
        // share panel opens, so later readers of those UserInfo values see this origin.
        UserInfo.getIntence(getActivity()).setShareForm("ConfigFramgment");
        UserInfo.getIntence(getActivity()).setShareInfoid("");
        // ShareSDK is initialised before the OnekeyShare panel is built and shown.
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        // SSO is disabled for authorisation, and five platforms are hidden from the share panel.
        oks.disableSSOWhenAuthorize();
        oks.addHiddenPlatform(QZone.NAME);
        oks.addHiddenPlatform(WechatFavorite.NAME);
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(Renren.NAME);
        oks.addHiddenPlatform(Douban.NAME);
        // The same title, link, text, image and site are used for every platform the panel shows.
        oks.setTitle("我发现一个牛逼的游学平台-Hive");
        oks.setTitleUrl("http://www.travel-app.example/");
        oks.setText("Hive是一个帮你发现160多个国家的义工实习和兴趣实践机会的平台。http://www.travel-app.example/");
        oks.setImageUrl("http://img.travel-app.example/Uploads/Project/Thumb/20150512/5551b46ab6598.jpg");
        oks.setUrl("http://www.travel-app.example/");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.travel-app.example/");
        oks.show(getActivity());
    }

    // 获取屏幕的宽度
    public int getScreenWidth() {

        // Reads the metrics of the activity window's default display, so it needs the fragment
        // attached to an activity; widthPixels is in physical pixels.
        DisplayMetrics dm = new DisplayMetrics();
        // 取得窗口属性
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 窗口的宽度
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    @Override
    public void onDestroy() {// 在父类方法前记录页面返回
        myPV("我的界面", "返回");
        super.onDestroy();
    }
}
