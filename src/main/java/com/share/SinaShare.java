/*
 * Sends one Weibo share request built from text and an optional image. The text joins title,
 * content and url with single spaces. When present, the bitmap is attached as an image object, and
 * the request goes out through the given IWeiboShareAPI.
 */
package com.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;

/**
 * 新浪微博分享：标题、内容和链接作为文字，缩略图作为图片
 */
public class SinaShare {

	public static void sinaShare(Bitmap bitmap, Activity activity, IWeiboShareAPI weiboShareAPI, String title,
			String content, String url) {
		// Without an API object the call quietly does nothing.
		if (weiboShareAPI == null) {
			return;
		}
		WeiboMultiMessage message = new WeiboMultiMessage();
		TextObject text = new TextObject();
		// For example, title "A", content "B" and url "u" give the text "A B u".
		text.text = title + " " + content + " " + url;
		message.textObject = text;
		if (bitmap != null) {
			ImageObject image = new ImageObject();
			image.setImageObject(bitmap);
			message.imageObject = image;
		}
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id of this request.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;
		weiboShareAPI.sendRequest(activity, request);
	}
}
