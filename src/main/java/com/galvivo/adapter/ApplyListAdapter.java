/*
 * Binds a list of applications or orders into rows: each row shows the order fields and a status
 * line, plus up to three action buttons chosen from the row's canPay, canRefund and isUpdate
 * strings. getView fills the row through a cached Holder, and hintView sets the shared separator
 * and button-bar visibility before each branch adjusts single buttons. Each shown button is tagged
 * with its row position and one of the type constants and gets the listener from
 * onClickAction.getInstance(this). myClickInfo takes an index and flag pair and opens the screen
 * for that action, reading the row's bean again from data.
 */
package com.galvivo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.base.MyBaseAdapter;
import com.galvivo.bean.ApplyListBean;
import com.galvivo.myinterface.ListClickCallBack;
import com.galvivo.view.DetailPageActivity;
import com.galvivo.view.FirmOrderActivity;
import com.galvivo.view.PaySuccessActivity;
import com.galvivo.view.webview.OnlyShowWebView;
import com.galvivo.view.webview.TripInfoWebView;
import com.utils.Common;
import com.utils.StringUtils;
import com.widget.mytextfount.MyStyleButton;
import com.widget.mytextfount.MyStyleTextView;

import java.util.List;

public class ApplyListAdapter extends MyBaseAdapter implements ListClickCallBack {
	private Context context;
	private int result=0;
	/**
	 * Used to start the target screens in myClickInfo; context is used for inflating, building
	 * intents and reading string resources.
	 */
	private Activity activity;
	/**
	 * 按钮点击类型
	 */
	public static final int ADDINFO=65,MODIFYINFO=66,PAYMONEY=67,REIMBURSE=69,SEEDETAIL=70,TRIPGUIDE=71;
    private List<ApplyListBean.ApplyListDetail> data;
	public ApplyListAdapter(Activity activity,Context context, List<ApplyListBean.ApplyListDetail> data) {
		this.context = context;
		this.data = data;
		this.activity=activity;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the row's infoId string, not the bean itself.
		return data.get(position).infoId;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Rows are recycled, so a Holder is built only for a newly inflated view and reused from
		// the tag after that; every visibility set below must be set again on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_apply, parent, false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		
		final ApplyListBean.ApplyListDetail dataBean = data.get(position);
		holder.title_tv_ia.setText(dataBean.title);
		holder.ordertime_tv_ia.setText(dataBean.createTimeH);
		holder.order_tv_ia.setText(dataBean.orderId);
		holder.contacts_tv_ia.setText(dataBean.name);
		holder.contactinfo_tv_ia.setText(dataBean.phone);
		holder.setime_tv_ia.setText(dataBean.dateRange);
		holder.price_tv_ia.setText(dataBean.money);
		
		String myStatus = dataBean.statusStr;
		// The audit text is put before the status when present, e.g. auditStr "Approved" and
		// statusStr "Unpaid" show "Approved,Unpaid"; otherwise only statusStr is shown.
		if(StringUtils.isNotNull(dataBean.auditStr)) {
			myStatus = dataBean.auditStr + "," + myStatus;
		}
		holder.status_tv_ia.setText(myStatus);
        
		//按钮去留
		if("true".equals(dataBean.canPay)){
			//显示结束日期、剩余结束时间、显示按钮 “马上支付”
			hintView(holder, true, true);
			//显示留时间
			holder.buttontwo_btn_ia.setVisibility(View.GONE);
			// These must come after hintView(holder, true, true), which sets buttontwo VISIBLE; in
			// the payable state only buttonone remains as the pay button.
			holder.buttonthree_btn_ia.setVisibility(View.GONE);
			// The pay-time line holds the row's leftTime as formatted by Common.turnTime.
			holder.paytimeline_tv_ia.setText(Common.turnTime(data.get(position).leftTime));
			//显示支付按钮
			holder.buttonone_btn_ia.setText(context.getResources().getString(R.string.paycd_ia));
			// The row position and the PAYMONEY type are the same index and flag pair that
			// myClickInfo switches on.
			holder.buttonone_btn_ia.setIndexAndType(position, PAYMONEY);
			holder.buttonone_btn_ia.setOnClickListener(onClickAction.getInstance(this));
		}else if("true".equals(dataBean.canRefund)){
			//显示分割线、行程资料，报销凭证按钮
			hintView(holder, true, false);
			//显示“行程指南”按钮
			holder.buttonthree_btn_ia.setVisibility(View.VISIBLE);
			holder.buttonthree_btn_ia.setIndexAndType(position, TRIPGUIDE);
			holder.buttonthree_btn_ia.setOnClickListener(onClickAction.getInstance(this));
			//显示“出行资料”按钮
			holder.buttontwo_btn_ia.setVisibility(View.VISIBLE);
			// The string "false" makes the second button the add-info action and "true" makes it
			// the modify-info action; both lead to the same web page in myClickInfo.
			if(data.get(position).isUpdate.equals("false")){
				holder.buttontwo_btn_ia.setText(context.getResources().getString(R.string.perfectinfo_ia));
				holder.buttontwo_btn_ia.setIndexAndType(position, ADDINFO);
			}else if(data.get(position).isUpdate.equals("true")){
				holder.buttontwo_btn_ia.setText(context.getResources().getString(R.string.modify_info));
				holder.buttontwo_btn_ia.setIndexAndType(position, MODIFYINFO);
			}
			holder.buttontwo_btn_ia.setOnClickListener(onClickAction.getInstance(this));
			//显示“报销凭证”按钮 
			holder.buttonone_btn_ia.setVisibility(View.VISIBLE);
			// The first button is made VISIBLE here on its own because hintView does not touch it.
			holder.buttonone_btn_ia.setText(context.getResources().getString(R.string.havd_pay));
			holder.buttonone_btn_ia.setIndexAndType(position, REIMBURSE);
			holder.buttonone_btn_ia.setOnClickListener(onClickAction.getInstance(this));
		}else{
			// A row that can neither be paid nor refunded shows no separator and no button bar.
			hintView(holder, false, false);
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	private class Holder {

		private TextView 	title_tv_ia,status_tv_ia,
							ordertime_tv_ia,order_tv_ia,
							contacts_tv_ia,contactinfo_tv_ia,
							setime_tv_ia,price_tv_ia;
		
		private LinearLayout paytimeline_ll_ia;
		private MyStyleTextView paytimeline_tv_ia;
		
		private MyStyleButton   buttonthree_btn_ia,buttontwo_btn_ia,buttonone_btn_ia;
		
		private View segmentation_v_ia;
		
		private RelativeLayout timeandbtn_rl_ia;
		
		Holder(View view) {
			title_tv_ia	  			    = (TextView)  view.findViewById(R.id.title_tv_ia);
			status_tv_ia 				= (TextView)  view.findViewById(R.id.status_tv_ia);
			ordertime_tv_ia 	 		= (TextView)  view.findViewById(R.id.ordertime_tv_ia);
			order_tv_ia	  			    = (TextView)  view.findViewById(R.id.order_tv_ia);
			
			contacts_tv_ia 				= (TextView)  view.findViewById(R.id.contacts_tv_ia);
			contactinfo_tv_ia 			= (TextView)  view.findViewById(R.id.contactinfo_tv_ia);
			setime_tv_ia	  		    = (TextView)  view.findViewById(R.id.setime_tv_ia);
			price_tv_ia	  		  		= (TextView)  view.findViewById(R.id.price_tv_ia);
			
			paytimeline_ll_ia 	  		= (LinearLayout)  view.findViewById(R.id.paytimeline_ll_ia);
			paytimeline_tv_ia			= (MyStyleTextView)  view.findViewById(R.id.paytimeline_tv_ia);
			
			buttonthree_btn_ia	    	= (MyStyleButton)  	 view.findViewById(R.id.buttonthree_btn_ia);
			buttontwo_btn_ia 	 		= (MyStyleButton)  	 view.findViewById(R.id.buttontwo_btn_ia);
			buttonone_btn_ia 	  	  	= (MyStyleButton)    view.findViewById(R.id.buttonone_btn_ia);
			
			segmentation_v_ia 			= (View)   view.findViewById(R.id.segmentation_v_ia);
			
			timeandbtn_rl_ia 	 		= (RelativeLayout)   view.findViewById(R.id.timeandbtn_rl_ia);
		}
	}
	/**
	 * With status true the separator, the time-and-button bar and the second button are shown, and
	 * isPayment alone decides whether the pay-time line shows; with status false the bar and pay
	 * line are hidden.
	 */
	private void hintView(Holder holder,boolean status,boolean isPayment){
		if(status==true){
			//显示分割线、显示支付时间和三个按钮
			holder.segmentation_v_ia.setVisibility(View.VISIBLE);
			holder.timeandbtn_rl_ia.setVisibility(View.VISIBLE);
			holder.buttontwo_btn_ia.setVisibility(View.VISIBLE);
			if(isPayment==true){
				holder.paytimeline_ll_ia.setVisibility(View.VISIBLE);
			}else{
				holder.paytimeline_ll_ia.setVisibility(View.GONE);
			}
			
		}else{
			//隐藏分割线、支付时间和按钮
			holder.segmentation_v_ia.setVisibility(View.INVISIBLE);
			// The separator is set INVISIBLE, so it keeps its space, while the bar is GONE and
			// collapses.
			holder.timeandbtn_rl_ia.setVisibility(View.GONE);
		}
	}
	@Override
	public void myClickInfo(int index, int requestFlag) {
		// Flags not listed here do nothing; index is used directly with data.get, so it must still
		// be a valid row.
		if(ADDINFO==requestFlag){
			//进入完善出行人信息界面
			Intent intent=new Intent(context, TripInfoWebView.class);
			intent.putExtra("tripInfoUrl", data.get(index).btnUrl);
			activity.startActivity(intent);
		}else if(MODIFYINFO==requestFlag){
			// Same target and extra as ADDINFO; the row's btnUrl decides which page loads.
			Intent intent=new Intent(context, TripInfoWebView.class);
			intent.putExtra("tripInfoUrl", data.get(index).btnUrl);
			activity.startActivity(intent);
		}else if(PAYMONEY==requestFlag){
			//跳转到订单确认界面
			Intent intent=new Intent(context, FirmOrderActivity.class);
			intent.putExtra("orderId",data.get(index).orderId);
			// Tells FirmOrderActivity that it was opened from this list.
			intent.putExtra("from","ApplyList");
			activity.startActivity(intent);
		}else if(REIMBURSE==requestFlag){
			//跳转到支付成功界面
			Intent intent=new Intent(context, PaySuccessActivity.class);
			intent.putExtra("orderId",data.get(index).orderId);
			intent.putExtra("applylist","applylist");
			activity.startActivity(intent);
		}else if(SEEDETAIL==requestFlag){
			//进入到发现页详情界面
			Intent intent =new Intent(context,DetailPageActivity.class);
			intent.putExtra("infoId", data.get(index).infoId);
			activity.startActivity(intent);
		}else if(TRIPGUIDE==requestFlag){
			//进入行程指南界面
			Intent intent=new Intent(context, OnlyShowWebView.class);
			intent.putExtra("TripGuideUrl", data.get(index).guideUrl);
			activity.startActivity(intent);
		}

		
	}
	
}
