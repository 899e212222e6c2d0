/*
 * Base list adapter that reports an empty list until a subclass overrides the four adapter
 * methods. It also offers the same loading dialog builder as BaseFragment.
 */
package com.galvivo.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrelix.hive.R;

/**
 * 主要的适配器基类
 */
public class MyBaseAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		// A count of 0 means the list never asks this class's getView for a row, so the null it
		// returns is never used unless a subclass overrides getCount.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	/**
	 * 进度条 对话框
	 * @param context 上下文
	 * @param msg 需要显示的信息
	 * @return 得到Dilog
	 */
	
	public Dialog showProgress(Context context,String msg){  
        // Only dialog_ll_al is used as the dialog content. The returned dialog is not shown, can
        // be cancelled with back, and ignores touches outside it.
        View v=LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        LinearLayout layout=(LinearLayout) v.findViewById(R.id.dialog_ll_al);
        ImageView image=(ImageView) v.findViewById(R.id.img_iv_dl);
        TextView text=(TextView) v.findViewById(R.id.text_tv_dl);
        Animation anim=AnimationUtils.loadAnimation(context,R.anim.loading_animation);
        image.startAnimation(anim);
        text.setText(msg);
        Dialog dialog=new Dialog(context,R.style.loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(layout,new LinearLayout.LayoutParams(   
                LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));   
         
        return dialog;
           
    }
}
