package com.galvivo.base;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.config.UserInfo;
import com.jalrelix.hive.R;
import com.utils.StringUtils;

/**
 * support-v4 碎片的基类
 */
public class BaseV4Fragment extends Fragment {

	public boolean isLogin() {
		return StringUtils.isNotNull(UserInfo.getIntence(getActivity()).getToken());
	}

	/**
	 * 进度条 对话框
	 */
	public Dialog showProgress(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_ll_al);
		ImageView image = (ImageView) v.findViewById(R.id.img_iv_dl);
		TextView text = (TextView) v.findViewById(R.id.text_tv_dl);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		image.startAnimation(anim);
		text.setText(msg);
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		return dialog;
	}
}
