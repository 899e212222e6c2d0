/*
 * Shows ListForTypeDetail entries as rows with an image, a title and a location. Each row inflates
 * item_listfortype once and keeps its child views in a Holder stored in the view's tag. getView
 * picks the image URL, sets the title, then builds the location line from country and city, hiding
 * that line when both are empty.
 */
package com.galvivo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.bean.ListForTypeBean.ListForTypeDetail;
import com.utils.StringUtils;

import java.util.List;

public class HomeListAdapter extends BaseAdapter{
	private List<ListForTypeDetail> list;
	private Context context;

	public HomeListAdapter(Context context,List<ListForTypeDetail> list){
		this.context=context;
		this.list=list;
	}
	
	
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry's infoId rather than the bean, so getItem callers receive the id. The
		// list is not null-checked here, though getCount reports 0 rows when it is null.
		return list.get(position).infoId;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Passing parent with false gives the row the parent's layout params without attaching it.
		// The Holder set as the tag lets recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listfortype, parent, false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ListForTypeDetail dataBean=list.get(position);
		String mypic=dataBean.pic;
		// Falls back to picSmall when pic is null or empty; otherwise pic is used even if picSmall
		// is set.
		if(StringUtils.isNullOrEmpty(dataBean.pic)){
			mypic=dataBean.picSmall;
		}
		
		BaseImageLoader.showImage(mypic, holder.image_iv_il);
		holder.title_tv_il.setText(dataBean.title);
		if(StringUtils.isNullOrEmpty(dataBean.countryCn)&&StringUtils.isNullOrEmpty(dataBean.cityCn)){
			// INVISIBLE rather than GONE keeps the address row's space, so rows without a location
			// keep the same height.
			holder.address_ll_il.setVisibility(View.INVISIBLE);
		}else{
			holder.address_ll_il.setVisibility(View.VISIBLE);
			String showAddress="";
			// Joins only the non-empty parts: country "A" with an empty city gives "A", and both
			// set gives "A · B".
			if(StringUtils.isNullOrEmpty(dataBean.countryCn)){
				showAddress=dataBean.cityCn;
			}else if(StringUtils.isNullOrEmpty(dataBean.cityCn)){
				showAddress=dataBean.countryCn;
			}else{
				showAddress=dataBean.countryCn+" · "+dataBean.cityCn;
			}
			holder.address_tv_il.setText(showAddress);
			// The location icon is set again on every bind, not only when the row is first
			// inflated.
			holder.address_iv_il.setImageResource(R.drawable.ico_location);
		}
		return convertView;
	}

	private class Holder {
		private LinearLayout address_ll_il;
		private ImageView address_iv_il;
		private ImageView image_iv_il;
		private TextView title_tv_il;
		private TextView address_tv_il;

		Holder(View view) {
			address_ll_il = (LinearLayout) view.findViewById(R.id.address_ll_il);
			address_iv_il = (ImageView) view .findViewById(R.id.address_iv_il);
			image_iv_il = (ImageView) view .findViewById(R.id.image_iv_il);
			title_tv_il = (TextView) view .findViewById(R.id.title_tv_il);
			address_tv_il = (TextView) view .findViewById(R.id.address_tv_il);
		}
	}
}
