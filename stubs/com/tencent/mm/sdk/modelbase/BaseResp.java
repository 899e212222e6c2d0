// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (WeChat's answer to a request).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	/** 0 ok, -1 error, -2 cancelled by the user. */
	public int errCode;
	public String errStr;
	public String transaction;
	public String openId;

	/** One of ConstantsAPI.COMMAND_*. */
	public abstract int getType();
}
