// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.BaseResponse (Weibo's answer to a share).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

	/** WBConstants.ErrorCode.ERR_OK / ERR_CANCEL / ERR_FAIL. */
	public int errCode;
	public String errMsg;
}
