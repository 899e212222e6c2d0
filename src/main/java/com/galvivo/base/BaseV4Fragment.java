/*
 * Base fragment with a token-based login check and the same loading dialog BaseActivity builds.
 */
package com.galvivo.base;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.galvivo.config.UserInfo;
import com.utils.StringUtils;

/**
 * support-v4 碎片的基类
 */
public class BaseV4Fragment extends Fragment {

	public boolean isLogin() {
		// getActivity() is null while the fragment is detached, so call this only while it is
		// attached.
		return StringUtils.isNotNull(UserInfo.getIntence(getActivity()).getToken());
	}

	/**
	 * 进度条 对话框
	 */
	public Dialog showProgress(Context context, String msg) {
		return BaseActivity.loadingDialog(context, msg);
	}
}
