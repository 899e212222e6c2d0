/*
 * Lists the periods of an installment plan, showing each period's amount, due time and pay state.
 * The first row can carry a pay button, and every row has a note icon that opens a breakdown
 * dialog. setData supplies both the rows and term, the total number of periods, which the dialog
 * shows as seq/term. The adapter handles both clicks, reading the row position from the view's tag
 * and telling the clicks apart by view id.
 */
package com.galvivo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.bean.SpreadAccountListBean;
import com.galvivo.common.ViewHolder;
import com.galvivo.view.MyPayActivity;
import com.galvivo.view.SpreadAccountActivity;

import java.util.List;

public class SpreadAccountAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private List<SpreadAccountListBean> list;
	/**
	 * Rebuilt on each note click; the OK button dismisses the most recently built one.
	 */
	Dialog noteDialog;
	private int term;
	
	
	public SpreadAccountAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * term is read only by the note dialog. As with the list, rows redraw only after
	 * notifyDataSetChanged.
	 */
	public void setData(List<SpreadAccountListBean> list,int term){
		this.list=list;
		this.term=term;
	}
	
	
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=View.inflate(context, R.layout.item_spreadaccount, null);
		}
		RelativeLayout rl_item_bg = ViewHolder.get(convertView, R.id.rl_item_bg);
		TextView tv_item_everycycmoney = ViewHolder.get(convertView, R.id.tv_item_everycycmoney);
		ImageView iv_item_note = ViewHolder.get(convertView, R.id.iv_item_note);
		iv_item_note.setOnClickListener(this);
		// Both clickable views get the current position as their tag on every bind, so recycled
		// rows report the row they now show.
		iv_item_note.setTag(position);
		TextView tv_item_time = ViewHolder.get(convertView, R.id.tv_item_time);
		Button btn_item_pay = ViewHolder.get(convertView, R.id.btn_item_pay);
		btn_item_pay.setOnClickListener(this);
		btn_item_pay.setTag(position);
		TextView tv_item_willpay = ViewHolder.get(convertView, R.id.tv_item_willpay);
		if(list!=null){
			// Only row 0 can show the pay button, and only while its success is not 1. A settled
			// row shows the ended text, and any later unsettled row shows the pending text.
			if(position==0&&list.get(position).success!=1){
				btn_item_pay.setVisibility(View.VISIBLE);
				tv_item_willpay.setVisibility(View.GONE);
			}else if(list.get(position).success==1){
				tv_item_willpay.setText(context.getResources().getString(R.string.spread_end));
				btn_item_pay.setVisibility(View.GONE);
				tv_item_willpay.setVisibility(View.VISIBLE);
			}else{
				tv_item_willpay.setText(context.getResources().getString(R.string.willpay_forspread));
				btn_item_pay.setVisibility(View.GONE);
				tv_item_willpay.setVisibility(View.VISIBLE);
			}
			// attachMoney must parse as a number, else parseDouble throws; any positive value
			// turns the amount red.
			if(Double.parseDouble(list.get(position).attachMoney)>0){
				tv_item_everycycmoney.setTextColor(Color.RED);
			}else{
				tv_item_everycycmoney.setTextColor(Color.parseColor("#ff333333"));
			}
			// Inserts one comma before the last six characters. For example, "12345.67" (length 8)
			// becomes "12,345.67" and "1234567.89" becomes "1234,567.89"; totals of six characters
			// or fewer show unchanged.
			int length=list.get(position).total.length();
			if(length>6){
				String end=list.get(position).total.substring(length-6);
				String start=list.get(position).total.substring(0, length-6);
				tv_item_everycycmoney.setText(start+","+end);	
			}else{
				tv_item_everycycmoney.setText(list.get(position).total);	
			}
			tv_item_time.setText(list.get(position).ddlH);
			// Settled rows get a light grey background; others are reset to white so a recycled
			// view does not keep the grey.
			if(list.get(position).success==1){
				rl_item_bg.setBackgroundColor(Color.parseColor("#f8f8f8"));
			}else{
				rl_item_bg.setBackgroundColor(Color.parseColor("#ffffff"));
			}
		}
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position=(Integer) v.getTag();
		switch (v.getId()) {
		case R.id.iv_item_note:
			//说明
			if(list!=null){
				// The list null check here guards the dialog, which indexes the list by the tagged
				// position.
				showSpreadNote(position);
			}
			break;
		case R.id.btn_item_pay:
			//支付
			if(list!=null){
				// Passes tradeLogId as orderId and total as money, with havePayPal set to the
				// string false.
				Intent intent=new Intent(context,MyPayActivity.class);
				intent.putExtra("from", "spreadAccountActivity");
				intent.putExtra("havePayPal", "false");
				intent.putExtra("orderId", list.get(position).tradeLogId);
				intent.putExtra("money", list.get(position).total);
				context.startActivity(intent);
			}
			break;
		}
	}


	private void showSpreadNote(int position) {
		noteDialog = new Dialog(context, R.style.dialog);
		View view = View.inflate(context, R.layout.dialog_spreadnote, null);
		// The dialog is 78 percent of the screen width, so 1080 px gives 842. context must be a
		// SpreadAccountActivity, otherwise the cast throws.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				((SpreadAccountActivity)context).getScreenWidth() * 78 / 100,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		noteDialog.setContentView(view, params);
		TextView tv_dialog_cycnum = (TextView) view.findViewById(R.id.tv_dialog_cycnum);
		// Shows the period number over term, e.g. seq 2 with term 12 gives "2/12"; each amount
		// below gets the balance_end string appended.
		tv_dialog_cycnum.setText(list.get(position).seq+"/"+term);
		TextView tv_dialog_benjin = (TextView) view.findViewById(R.id.tv_dialog_benjin);
		tv_dialog_benjin.setText(list.get(position).basicMoney+context.getResources().getString(R.string.balance_end));
		TextView tv_dialog_handfee = (TextView) view.findViewById(R.id.tv_dialog_handfee);
		tv_dialog_handfee.setText(list.get(position).fee+context.getResources().getString(R.string.balance_end));
		TextView tv_dialog_backmoney = (TextView) view.findViewById(R.id.tv_dialog_backmoney);
		tv_dialog_backmoney.setText(list.get(position).refund+context.getResources().getString(R.string.balance_end));
		TextView tv_dialog_endmoney = (TextView) view.findViewById(R.id.tv_dialog_endmoney);
		tv_dialog_endmoney.setText(list.get(position).attachMoney+context.getResources().getString(R.string.balance_end));
		Button bt_dialog_iknow = (Button) view.findViewById(R.id.bt_dialog_iknow);
		bt_dialog_iknow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noteDialog.dismiss();
			}
		});
		noteDialog.show();
		
	}
}
