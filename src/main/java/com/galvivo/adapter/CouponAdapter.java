/*
 * Shows a list of coupons with their amount, notes, name and validity range, and marks expired
 * ones with a grey style and an expired badge. Each coupon's expire value, read as seconds, is
 * compared with the current time in seconds. changeSelected records one selected position; only a
 * coupon that has not expired is drawn with the red selected background.
 */
package com.galvivo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.bean.CouponBean;
import com.galvivo.common.ViewHolder;
import com.utils.Common;
import com.widget.mytextfount.MyStyleTextView;

import java.util.List;

//优惠券适配器
public class CouponAdapter extends BaseAdapter {

	private Context context;
	private List<CouponBean> list;
	/**
	 * -1 means no coupon is selected.
	 */
	private int mSelect = -1;

	public CouponAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<CouponBean> list) {
		this.list = list;
	}

	public void changeSelected(int positon) {
		// Redraws only when the selection really changes, so choosing the same coupon again does
		// nothing.
		if (positon != mSelect) {
			mSelect = positon;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Child views are fetched through ViewHolder.get on each bind, whether the row is new
			// or recycled.
			convertView = View.inflate(context, R.layout.item_usecoupon, null);
		}
		TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
		TextView tv_sign = ViewHolder.get(convertView, R.id.tv_sign);
		MyStyleTextView tv_context = ViewHolder.get(convertView, R.id.tv_context);
		MyStyleTextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		MyStyleTextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		ImageView is_expire = ViewHolder.get(convertView, R.id.is_expire);
		ImageView item_bg = ViewHolder.get(convertView, R.id.item_bg);
		
		RelativeLayout rl_item = ViewHolder.get(convertView, R.id.rl_item);
		
		if (list != null) {
			
			int px = Common.dip2px(context, 15);
			// Only the first row gets 15dp of top padding; other rows reset it to zero because a
			// recycled view may have been row 0.
			if(position==0){
				rl_item.setPadding(0, px, 0, 0);
			}else {
				rl_item.setPadding(0, 0, 0, 0);
			}
			
			tv_money.setText(list.get(position).money);
			tv_context.setText(list.get(position).remark);
			tv_name.setText(list.get(position).name);
			// Joins the two string resources with the start and end texts into one validity line.
			tv_time.setText(context.getResources().getString(R.string.the_times)+list.get(position).timeH+context.getResources().getString(R.string.zhi)+list.get(position).expireH);
			// 时间
			long endtime = Long.parseLong(list.get(position).expire);
			// expire is read as epoch seconds, so the clock is divided by 1000; e.g. expire
			// 1700000000 against a current 1700000500 counts as expired.
			long nowtime = System.currentTimeMillis() / 1000;
			if (endtime < nowtime) {// 过期
				is_expire.setVisibility(View.VISIBLE);
				item_bg.setImageResource(R.drawable.ticket_old);
				tv_money.setTextColor(Color.parseColor("#9b9b9b"));
				tv_sign.setTextColor(Color.parseColor("#9b9b9b"));
			} else {// 未过期
				// 还在有效期内，选中时为红色背景
				is_expire.setVisibility(View.GONE);
				item_bg.setImageResource(R.drawable.ticket_new);
				
				tv_money.setTextColor(Color.parseColor("#f07e56"));
				tv_sign.setTextColor(Color.parseColor("#f07e56"));
				// A coupon that has not expired turns red only while it is the selected position;
				// otherwise the white ticket image set above stays.
				if (mSelect == position) {
					// 红色
					item_bg.setImageResource(R.drawable.ticket_red);
				} else {
					// 白底
					item_bg.setImageResource(R.drawable.ticket_new);
				}
			}
		}
		return convertView;
	}

}
