// Stand-in for ShareSDK's cn.sharesdk.douban.Douban platform (only its NAME is used).
package cn.sharesdk.douban;

public class Douban {

	public static final String NAME = "Douban";
}
