/*
 * Builds a bottom popup of four share targets whose clicks all go to one listener supplied by the
 * caller, which tells them apart by view. The popup closes itself on its cancel button or on a tap
 * released above its content panel. The caller owns the share action; this class only lays out and
 * dismisses the menu.
 */
package com.galvivo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jalrelix.hive.R;

public class SelectSharePopupWindow extends PopupWindow {
	private Button cancel_btn_ps;
	private RelativeLayout weixin_rl_share;
	private RelativeLayout weixinfriend_rl_share;
	private RelativeLayout qq_rl_share;
	private RelativeLayout sina_rl_share;

	private View mMenuView;
	
	@SuppressWarnings("deprecation")
	public SelectSharePopupWindow(Activity context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_selectshare, null);
		LinearLayout pop_layout=(LinearLayout) mMenuView.findViewById(R.id.pop_layout);
		// The panel is painted white while the window background below is transparent, so the area
		// above the panel shows what lies beneath.
		pop_layout.setBackgroundResource(R.color.white);
		weixin_rl_share = (RelativeLayout) mMenuView
				.findViewById(R.id.weixin_rl_share);
		weixinfriend_rl_share = (RelativeLayout) mMenuView
				.findViewById(R.id.weixinfriend_rl_share);
		qq_rl_share = (RelativeLayout) mMenuView.findViewById(R.id.qq_rl_share);
		sina_rl_share = (RelativeLayout) mMenuView
				.findViewById(R.id.sina_rl_share);
		cancel_btn_ps = (Button) mMenuView.findViewById(R.id.cancel_btn_ps);
		
		// 取消按钮
		cancel_btn_ps.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// The same listener serves all four rows, so it must branch on the clicked view's id.
		weixin_rl_share.setOnClickListener(itemsOnClick);
		weixinfriend_rl_share.setOnClickListener(itemsOnClick);
		qq_rl_share.setOnClickListener(itemsOnClick);
		sina_rl_share.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.SharePopupWindowAnimBottom);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				// getTop gives the panel's offset inside the popup view, and event.getY is
				// measured in the same view, so a y above that offset is outside the panel.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				// Only ACTION_UP is checked, so a tap closes the popup on release rather than on
				// press.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}				
				// Returning true consumes every touch on the popup view, whether or not it closes
				// the popup.
				return true;
			}
		});

	}

}
