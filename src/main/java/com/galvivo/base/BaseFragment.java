/*
 * Supplies shared helpers to fragments: page-visit timing for analytics, a loading dialog builder
 * and a network check. pageStartTime is reset on every resume, so myPV reports how long the page
 * has been visible since it last came to the front.
 */
package com.galvivo.base;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.request.StatisticalData;
import com.jalrelix.hive.R;

/**
 * 碎片的基类
 */
public class BaseFragment extends Fragment{
	
	/**
	 * Set at construction and again in each onResume; it is the start point that myPV measures
	 * from.
	 */
	public long pageStartTime;
	
	public BaseFragment(){
		pageStartTime = System.currentTimeMillis();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		pageStartTime = System.currentTimeMillis();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * 进度条 对话框
	 * @param context 上下文
	 * @param msg 需要显示的信息
	 * @return 对话框
	 */
	
	public Dialog showProgress(Context context,String msg){  
        // Inflated with no parent. Only the inner dialog_ll_al layout becomes the dialog content,
        // so the animated image and the message both have to sit inside it.
        View v=LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        LinearLayout layout=(LinearLayout) v.findViewById(R.id.dialog_ll_al);
        ImageView image=(ImageView) v.findViewById(R.id.img_iv_dl);
        TextView text=(TextView) v.findViewById(R.id.text_tv_dl);
        Animation anim=AnimationUtils.loadAnimation(context,R.anim.loading_animation);
        image.startAnimation(anim);
        text.setText(msg);
        Dialog dialog=new Dialog(context,R.style.loading_dialog);
        // The back key can dismiss the dialog but a touch outside cannot. The dialog is returned
        // unshown, so the caller must call show().
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(layout,new LinearLayout.LayoutParams(   
                LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));   
         
        return dialog;
           
    }
	/**
	 * 网络判断
	 * @param context 上下文
	 * @return true or false
	 */ 
	   public boolean isNetworkConnected(Context context) {
	        // Returns false for a null context and when no network is active.
	        if (context != null) {
	            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
	            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
	            if (mNetworkInfo != null) {
	                return mNetworkInfo.isAvailable();
	            } 
	        }
	        return false;
	    }

	/** 当前时间（毫秒） */
	public String getCurrentTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** 页面访问上报：当前页面，下一页面 */
	public void myPV(String page, String next) {
		long now = System.currentTimeMillis();
		// The duration is now minus the start, so a start of 1000 and a now of 4500 reports
		// "3500". The end time is read again afterwards and can be a few milliseconds later than
		// now.
		StatisticalData.getIntence().myPageReport(page, next, String.valueOf(now - pageStartTime),
				String.valueOf(pageStartTime), getCurrentTime());
	}
}
