/*
 * Shows a list of category items, each with a picture, a title and an optional place line built
 * from country and city names. Data is set by setData, and rows are bound by reading each bean
 * again by position. When both place names are empty the place line is hidden.
 */
package com.galvivo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.bean.CategroyDetailBean;
import com.galvivo.common.ViewHolder;
import com.utils.StringUtils;

import java.util.List;

public class FeatureAdapter extends BaseAdapter {

	private Context context;
	private List<CategroyDetailBean> list;

	public FeatureAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<CategroyDetailBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Gives back the position itself, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_listfortype, null);
		}

		ImageView image_iv_il = ViewHolder.get(convertView, R.id.image_iv_il);
		// 标题
		TextView title_tv_il = ViewHolder.get(convertView, R.id.title_tv_il);
		// 地址
		ImageView address_iv_il = ViewHolder.get(convertView, R.id.address_iv_il);
		TextView address_tv_il = ViewHolder.get(convertView, R.id.address_tv_il);
		LinearLayout address_ll_il = ViewHolder.get(convertView, R.id.address_ll_il);

		if (list != null) {

			// The image loads when pic is non-empty; otherwise the row shows the placeholder, not a recycled row's picture.
			if (StringUtils.isNotNull(list.get(position).pic)) {
				BaseImageLoader.showImage(list.get(position).pic, image_iv_il);
			} else {
				BaseImageLoader.showImage(null, image_iv_il);
			}
			title_tv_il.setText(list.get(position).title);

			if (StringUtils.isNullOrEmpty(list.get(position).countryCn) && StringUtils.isNullOrEmpty(list.get(position).cityCn)) {
				// INVISIBLE, not GONE, so rows without a place keep the same height as rows with
				// one.
				address_ll_il.setVisibility(View.INVISIBLE);
			} else {
				address_ll_il.setVisibility(View.VISIBLE);
				String showAddress;
				// 城市的名称
				if (StringUtils.isNullOrEmpty(list.get(position).countryCn)) {
					showAddress = list.get(position).cityCn;
				} else if (StringUtils.isNullOrEmpty(list.get(position).cityCn)) {
					showAddress = list.get(position).countryCn;
				} else {
					showAddress = list.get(position).countryCn + " · " + list.get(position).cityCn;
				}
				address_tv_il.setText(showAddress);
				// The icon is set again on each bind that shows an address.
				address_iv_il.setImageResource(R.drawable.ico_location);
			}
		}
		return convertView;
	}

}
