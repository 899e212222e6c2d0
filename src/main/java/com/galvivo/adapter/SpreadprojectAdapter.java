/*
 * Lists installment projects, each row showing an image, a title, the remaining amount, paid
 * periods over total periods and a status text. Child views are fetched through ViewHolder.get on
 * the recycled row, and nothing is bound while the list is null.
 */
package com.galvivo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.bean.SpreadProjectBean;
import com.galvivo.common.ViewHolder;

import java.util.List;

public class SpreadprojectAdapter extends BaseAdapter {
	private Context context;
	private List<SpreadProjectBean> list;

	public SpreadprojectAdapter(Context context){
		this.context=context;
	}
	
	public void setData(List<SpreadProjectBean> list){
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position itself and getItemId always 0, so neither identifies a
		// project.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=View.inflate(context, R.layout.item_spreadproject, null);
		}
		ImageView iv_item_sp = ViewHolder.get(convertView, R.id.iv_item_sp);
		TextView tv_item_name = ViewHolder.get(convertView, R.id.tv_item_name);
		TextView tv_paystatus = ViewHolder.get(convertView, R.id.tv_paystatus);
		TextView tv_item_money = ViewHolder.get(convertView, R.id.tv_item_money);
		TextView tv_item_payschedule = ViewHolder.get(convertView, R.id.tv_item_payschedule);
		if(list!=null){
			BaseImageLoader.showImage(list.get(position).pic, iv_item_sp);
			tv_item_name.setText(list.get(position).title);
			tv_item_money.setText(list.get(position).remain);
			// Shows paid over total periods, e.g. 3 of 6 paid gives "3/6"; the status reads ended
			// once the two are equal, otherwise in progress.
			tv_item_payschedule.setText(list.get(position).instalPayOff+"/"+list.get(position).instalTerm);
			if(list.get(position).instalPayOff==list.get(position).instalTerm){
				tv_paystatus.setText(context.getResources().getString(R.string.spread_end));
			}else{
				tv_paystatus.setText(context.getResources().getString(R.string.spread_ing));
			}
		}
		
		return convertView;
	}

}
