// Stand-in for ShareSDK's cn.sharesdk.renren.Renren platform (only its NAME is used).
package cn.sharesdk.renren;

public class Renren {

	public static final String NAME = "Renren";
}
