/*
 * Loads a picture by URL through the shared ImageLoader, scales it with CutImage.imageZoom, then
 * passes the bitmap and texts to the share helper picked by a target string: "Wx", "WxF", "Qq" or
 * "Sina". One instance is kept in a static field. The Activity from the latest getIntence call is
 * also stored statically; it is used to create the SDK clients and to host QQ and Sina sharing.
 * The WeChat and QQ clients live in static fields of LoadingActivity and are created lazily on
 * first use.
 */
package com.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.galvivo.view.LoadingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.utils.CutImage;

public class MyShare {
    private static Activity myActivity;
    private static MyShare myShare;

    private MyShare() {

    }

    /**
     * Each call replaces the stored Activity even when the instance already exists, so later
     * shares run against the most recently passed Activity.
     */
    public static MyShare getIntence(Activity activity) {
        myActivity = activity;
        if (myShare == null) {
            myShare = new MyShare();
        }
        return myShare;
    }

    /**
     * Sharing starts only inside onLoadingComplete, so a failed or cancelled image load shares
     * nothing. A target other than the four known strings also shares nothing. The callback
     * parameter is passed along, but no shown method calls it.
     */
    public void sendShare(final MyShareinterface activity, final String target, final String title, final String content, final String picUrl, final String url, final IWeiboShareAPI mWeiboShareAPI) {

        ImageLoader.getInstance().loadImage(picUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Bitmap mybit = CutImage.imageZoom(loadedImage);
                if ("Wx".equals(target)) {
                    shareToWx(activity, title, content, mybit, url);
                } else if ("WxF".equals(target)) {
                    shareToWxF(activity, title, content, mybit, url);
                } else if ("Qq".equals(target)) {
                    shareToQq(activity, title, content, mybit, url, picUrl);
                } else if ("Sina".equals(target)) {
                    shareToSina(activity, title, content, mybit, url, mWeiboShareAPI);
                }
            }
        });
    }

    /**
     * Same as shareToWxF except that it passes 0 instead of 1 as the second argument to
     * WxShare.sendReq.
     */
    private void shareToWx(final MyShareinterface activity, final String title, final String content, Bitmap mybit, final String url) {
        checkWxInstance();
        WxShare.sendReq(LoadingActivity.wxApi, 0, mybit, url, title, content);
    }

    private void shareToWxF(final MyShareinterface activity, final String title, final String content, Bitmap mybit, final String url) {
        checkWxInstance();
        WxShare.sendReq(LoadingActivity.wxApi, 1, mybit, url, title, content);
    }

    /**
     * Receives both the scaled bitmap and the original picUrl; QqShare.sendReq puts only the URL
     * into its request bundle.
     */
    private void shareToQq(final MyShareinterface activity, final String title, final String content, Bitmap mybit, final String url, String imageUrl) {
        checkTencentInstance();
        QqShare.sendReq(myActivity, title, content, mybit, url, imageUrl);
    }

    private void shareToSina(final MyShareinterface activity, final String title, final String content, Bitmap mybit, final String url, IWeiboShareAPI mWeiboShareAPI) {
        SinaShare.sinaShare(mybit, myActivity, mWeiboShareAPI, title, content, url);
    }


    /**
     * Must run before QqShare.sendReq, which calls shareToQQ on LoadingActivity.mTencent directly;
     * the client is created once and then reused.
     */
    protected void checkTencentInstance() {
        if (LoadingActivity.mTencent == null) {
            LoadingActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", myActivity);
        }
    }

    /**
     * registerApp runs only when the client is first created here, not on later calls that reuse
     * it.
     */
    protected void checkWxInstance() {

        if (LoadingActivity.wxApi == null) {
            LoadingActivity.wxApi = WXAPIFactory.createWXAPI(myActivity, "YOUR_WX_APP_ID", true);
            LoadingActivity.wxApi.registerApp("YOUR_WX_APP_ID");
        }

    }

}
