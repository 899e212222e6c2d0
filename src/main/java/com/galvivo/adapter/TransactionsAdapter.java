/*
 * Lists balance records in one of two modes chosen by setData's type: transaction records or
 * withdrawal history. getView reuses item_transactions and fills the header, amount and time from
 * the code strings in each TransactionsBean, mapping each code to a string resource and a color.
 */
package com.galvivo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.bean.TransactionsBean;
import com.galvivo.common.Contants;
import com.galvivo.common.ViewHolder;

import java.util.List;

/**
 * type decides which fields a row shows. Contants.TRANSACTIONS uses type, isConsume and tradeTime,
 * and Contants.WITHDRAWALHISTORY uses status, note, createTime and checkTime. Any other value
 * leaves a recycled row's old text in place.
 */
public class TransactionsAdapter extends BaseAdapter{
	private Context context;
	private List<TransactionsBean> list;
	private int type;
	
	public TransactionsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The mode and the list are swapped together; rows redraw only after notifyDataSetChanged.
	 */
	public void setData(List<TransactionsBean> list,int type) {
		this.list = list;
		this.type=type;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		if(convertView==null){
			convertView=View.inflate(context, R.layout.item_transactions, null);
		}
		TextView head_tv_item_at = ViewHolder.get(convertView, R.id.head_tv_item_at);
		TextView money_tv_item_at = ViewHolder.get(convertView, R.id.money_tv_item_at);
		TextView time_tv_item_at = ViewHolder.get(convertView, R.id.time_tv_item_at);
		if(type==Contants.TRANSACTIONS&&list!=null){
			//交易类型 1充值(增) 2转出(减) 3扣款(减) 4消费(减)
			//是否为余额消费 1余额消费(减)  2余额充值(增)
			if(list.get(position).type.equals("1")){
				head_tv_item_at.setText(context.getString(R.string.type_one));
			}else if(list.get(position).type.equals("2")){
				head_tv_item_at.setText(context.getString(R.string.type_two));
			}else if(list.get(position).type.equals("3")){
				head_tv_item_at.setText(context.getString(R.string.type_three));
			}else if(list.get(position).type.equals("4")){
				head_tv_item_at.setText(context.getString(R.string.type_four));
			}
			// Consumption ("1") shows the amount in red as given, and a top-up ("2") in green with
			// a leading plus; e.g. money "50" gives "+50" followed by balance_end.
			if(list.get(position).isConsume.equals("1")){
				//余额消费 减少余额
				money_tv_item_at.setText(list.get(position).money+context.getString(R.string.balance_end));
				money_tv_item_at.setTextColor(Color.RED);
			}else if(list.get(position).isConsume.equals("2")){
				//余额充值
				money_tv_item_at.setText("+"+list.get(position).money+context.getString(R.string.balance_end));
				money_tv_item_at.setTextColor(Color.GREEN);
			}
			// In transaction mode only tradeTime is shown; the withdrawal branch uses two other
			// time fields.
			time_tv_item_at.setText(list.get(position).tradeTime);
		}else if(type==Contants.WITHDRAWALHISTORY&&list!=null){
			//1充值 2提现 3提现失败
			if(list.get(position).status.equals("1")){
				head_tv_item_at.setText(context.getString(R.string.status_one));
				money_tv_item_at.setText(list.get(position).money+context.getString(R.string.balance_end));
				money_tv_item_at.setTextColor(Color.GREEN);
			}else if(list.get(position).status.equals("2")){
				head_tv_item_at.setText(context.getString(R.string.status_two));
				money_tv_item_at.setText(list.get(position).money+context.getString(R.string.balance_end));
				money_tv_item_at.setTextColor(Color.GREEN);
			}else if(list.get(position).status.equals("3")){
				head_tv_item_at.setText(context.getString(R.string.status_three)+":"+list.get(position).note);
				money_tv_item_at.setText(list.get(position).money+context.getString(R.string.balance_end));
				money_tv_item_at.setTextColor(Color.RED);
			}
			// Creation and check times share one line, separated by three spaces.
			time_tv_item_at.setText(list.get(position).createTime+"   "+list.get(position).checkTime);
		}
		return convertView;
	}
	
}
