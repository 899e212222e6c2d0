/*
 * Shares a title, text, link and picture to WeChat, WeChat's other target, QQ or Weibo. sendShare
 * first loads the picture from picUrl asynchronously. Once loaded, it compresses the image and
 * picks a helper by the target string. WeChat and QQ use handles kept as static fields on
 * LoadingActivity, created lazily here. Weibo uses the IWeiboShareAPI supplied by the caller.
 */
package com.melmezo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.galvivo.view.LoadingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.share.MyShareinterface;
import com.share.QqShare;
import com.share.SinaShare;
import com.share.WxShare;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.utils.CutImage;

public class MyShare {
	private static MyShare myShare;
	private static Activity myActivity;

	private MyShare() {
	};

	/**
	 * Like MyLogin, each call replaces the static activity that the share helpers receive.
	 */
	public static MyShare getIntence(Activity mActivity) {
		myActivity = mActivity;
		if (myShare == null)
			myShare = new MyShare();
		return myShare;
	}

	public void sendShare(final MyShareinterface activity, final String target, final String title,
			final String content, final String picUrl, final String url, final IWeiboShareAPI mWeiboShareAPI) {
		// Only the load-complete callback is overridden, so a failed or cancelled image load
		// shares nothing. An unknown target string also shares nothing.
		ImageLoader.getInstance().loadImage(picUrl, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				final Bitmap mybit = CutImage.compressImage(loadedImage);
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

	private void shareToWx(MyShareinterface activity, String title, String content, final Bitmap mybit, String url) {
		checkWxInstance();
		// "Wx" passes 0 to WxShare.sendReq and "WxF" passes 1; otherwise the two paths match.
		WxShare.sendReq(LoadingActivity.wxApi, 0, mybit, url, title, content);
	}

	private void shareToWxF(MyShareinterface activity, String title, String content, final Bitmap mybit, String url) {
		checkWxInstance();
		WxShare.sendReq(LoadingActivity.wxApi, 1, mybit, url, title, content);

	}

	private void shareToQq(MyShareinterface activity, String title, String content, final Bitmap mybit, String url,
			String larePicUrl) {
		checkTencentInstance();
		// QQ also receives the original picUrl along with the compressed bitmap.
		QqShare.sendReq(myActivity, title, content, mybit, url, larePicUrl);
	}

	private void shareToSina(MyShareinterface activity, String title, String content, final Bitmap mybit, String url,
			IWeiboShareAPI mWeiboShareAPI) {
		SinaShare.sinaShare(mybit, myActivity, mWeiboShareAPI, title, content, url);
	}

	/**
	 * 各种类型（微信，QQ，微博）需要的实例对象 实例化各种类型的对象
	 */
	protected void checkTencentInstance() {
		if (LoadingActivity.mTencent == null) {
			LoadingActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", myActivity);
		}
	}

	protected void checkWxInstance() {
		if (LoadingActivity.wxApi == null) {
			LoadingActivity.wxApi = WXAPIFactory.createWXAPI(myActivity, "YOUR_WX_APP_ID", true);
			LoadingActivity.wxApi.registerApp("YOUR_WX_APP_ID");
		}
	}

}
