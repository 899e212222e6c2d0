/*
 * Feeds a list view with home-page entries, turning each detail bean into a row that shows the
 * like and read counts, the location, the title and a large image. A row is inflated only when no
 * recycled view is offered, and its views are found once and kept in a holder stored as the view's
 * tag. After that, getView only rebinds text and image for the requested position.
 */
package com.galvivo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.bean.HomePageListDetailBean;

import java.util.List;

public class HomePageAdapter extends BaseAdapter {

	/**
	 * May be null, in which case getCount reports zero rows and the list asks for none.
	 */
	private List<HomePageListDetailBean.HomePageListDetail> beanList;
	private Context context;

	public HomePageAdapter(List<HomePageListDetailBean.HomePageListDetail> beanList, Context context) {
		this.context = context;
		this.beanList = beanList;
	}

	@Override
	public int getCount() {
		return beanList == null ? 0 : beanList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry's infoId, not the bean itself, so code that reads a clicked item
		// through getItem gets that id.
		return beanList.get(position).infoId;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell entries apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means there is no recycled row: inflate one and attach a new holder;
		// otherwise the tag still holds the holder made when that view was first inflated.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.homepage_listitem,parent,false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		HomePageListDetailBean.HomePageListDetail homePageListDetailBean = beanList.get(position);
		// With favor_total 12 and hit_total 340, the two text views read "12次喜欢 , " and "340次阅读";
		// the address is country and cityCn joined by one space.
		holder.favortotal_tv_hl.setText(homePageListDetailBean.favor_total+"次喜欢 , ");
		holder.hittotal_tv_hl.setText(homePageListDetailBean.hit_total+"次阅读");
		holder.address_tv_hl.setText(homePageListDetailBean.country+" "+homePageListDetailBean.cityCn);
		holder.title_tv_hl.setText(homePageListDetailBean.title);
		BaseImageLoader.showImage(homePageListDetailBean.picLarge, holder.image_iv_hl);
		return convertView;
	}

	/**
	 * Caches the five child views of one inflated row, so findViewById runs once per row rather
	 * than on every rebind.
	 */
	private class Holder{
		private TextView favortotal_tv_hl;
		private TextView hittotal_tv_hl;
		private TextView address_tv_hl;
		private TextView title_tv_hl;
		private ImageView image_iv_hl;
		Holder(View view){
			favortotal_tv_hl = (TextView)view.findViewById(R.id.favortotal_tv_hl);
			hittotal_tv_hl = (TextView)view.findViewById(R.id.hittotal_tv_hl);
			address_tv_hl = (TextView)view.findViewById(R.id.address_tv_hl);
			title_tv_hl = (TextView)view.findViewById(R.id.title_tv_hl);
			image_iv_hl = (ImageView)view.findViewById(R.id.image_iv_hl);
		}
	}
}
