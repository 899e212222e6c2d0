/*
 * Base for activities. onCreate hides the title bar, registers the activity with MyActivityManager
 * and then calls the subclass's initView. onDestroy unregisters it, so the manager's list follows
 * the live activities. Subclasses also get a loading dialog (BaseV4Fragment uses the same one),
 * short and long toasts, a network check and the screen width.
 */
package com.galvivo.base;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrelix.hive.R;

/**
 * Activity的基类
 */
public abstract class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is added to the window, or
		// the framework throws, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		MyActivityManager.getMyActivityManager().addActivity(this);
		// Subclasses build their UI in initView, which runs after the window feature request and
		// the registration.
		initView();
	}

	@Override
	protected void onDestroy() {
		MyActivityManager.getMyActivityManager().removeActivity(this);
		super.onDestroy();
	}

	public abstract void initView();

	/**
	 * 进度条 对话框
	 */
	public Dialog showProgress(Context context, String msg) {
		return loadingDialog(context, msg);
	}

	/** The loading dialog (dialog_loading, loading_dialog style), shared with BaseV4Fragment. */
	static Dialog loadingDialog(Context context, String msg) {
		// The spinner animation starts before the dialog exists, and the dialog is returned
		// without being shown, so the caller must call show() and later dismiss() on it.
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_ll_al);
		ImageView image = (ImageView) v.findViewById(R.id.img_iv_dl);
		TextView text = (TextView) v.findViewById(R.id.text_tv_dl);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		image.startAnimation(anim);
		text.setText(msg);
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		// Touching outside the dialog does not close it, but the back key does, because it stays
		// cancelable.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		return dialog;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToastLong(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 网络判断
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			// Only the context argument is queried, not this activity. A null context or no active
			// network gives false, and otherwise the active network's isAvailable() is returned.
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		// Pixel width of the default display as reported by getMetrics.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
