/*
 * Builds a QQ share request bundle from title, summary, target link and image URL and sends it
 * through the client in LoadingActivity.mTencent. Results go to one static listener that only logs
 * them.
 */
package com.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.galvivo.view.LoadingActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.utils.StringUtils;

public class QqShare {

    /**
     * Shared by every request; each outcome is only printed through StringUtils.myPrint, and no
     * caller is notified.
     */
    static IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            StringUtils.myPrint(this,"QQ分享失败");
        }
        @Override
        public void onComplete(Object response) {
            StringUtils.myPrint(this,"QQ分享成功");
        }
        @Override
        public void onError(UiError e) {
            StringUtils.myPrint(this,"QQ分享出错");
        }
    };

    public static void sendReq(Activity activity, String title, String content, Bitmap mybit, String url, String picUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", url);
        params.putString("imageUrl", picUrl );
        params.putString("appName", "Hive");
        params.putInt("cflag", 0);
        // LoadingActivity.mTencent must already be set, as MyShare.checkTencentInstance ensures;
        // the Bitmap argument is not put into the bundle.
        LoadingActivity.mTencent.shareToQQ(activity, params, qqShareListener);
    }
}
