// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (one-key share sheet).
// No share sheet or network: it keeps what it is given; show() records the share in shown.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {

	/** Every OnekeyShare that show() was called on, in order. */
	public static final List<OnekeyShare> shown = new ArrayList<OnekeyShare>();

	public boolean ssoDisabled;
	public final List<String> hiddenPlatforms = new ArrayList<String>();
	public String title, titleUrl, text, imageUrl, url, site, siteUrl;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void addHiddenPlatform(String platform) {
		hiddenPlatforms.add(platform);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void show(Context context) {
		shown.add(this);
	}
}
