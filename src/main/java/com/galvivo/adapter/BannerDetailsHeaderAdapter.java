/*
 * Fills a list of banner detail entries, each with a title, a picture loaded by BaseImageLoader
 * and body text. Every getView call inflates a fresh row without recycling. Tapping a picture
 * opens DetailPageActivity for that entry's infoId, but only when the id is a positive number.
 */
package com.galvivo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.bean.BannerDetailsBean;
import com.galvivo.view.DetailPageActivity;
import com.utils.StringUtils;

import java.util.List;

public class BannerDetailsHeaderAdapter extends BaseAdapter {

	private Context context;
	private List<BannerDetailsBean.BannerDetailContents> contents;

	public BannerDetailsHeaderAdapter(Context context, List<BannerDetailsBean.BannerDetailContents> contents) {
		this.context = context;
		this.contents = contents;
	}

	@Override
	public int getCount() {
		return contents == null ? 0 : contents.size();
	}

	@Override
	public Object getItem(int arg0) {
		// No item object or stable id is given; rows are found only by position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so each bind inflates a new row view.
		View view = LayoutInflater.from(context).inflate(R.layout.item_bannerdetail_header, parent, false);

		TextView title_tv_ibh = (TextView) view.findViewById(R.id.title_tv_ibh);
        title_tv_ibh.setText(contents.get(position).title);

		ImageView image_iv_ibh = (ImageView) view.findViewById(R.id.image_iv_ibh);
		image_iv_ibh.setOnClickListener(new clickImage(position));
        // 加载banner图片
        BaseImageLoader.showImage(contents.get(position).pic, image_iv_ibh);

        TextView content_tv_ibh = (TextView) view.findViewById(R.id.content_tv_ibh);
        content_tv_ibh.setText(contents.get(position).content);
		return view;
	}

	/**
	 * Keeps the row position so the click can read that row's infoId from contents when tapped.
	 */
	class clickImage implements View.OnClickListener {
		private int position;

		private clickImage(int position) {
            this.position = position;
        }

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(context, DetailPageActivity.class);
			String infoId = contents.get(position).infoId;
			// The id must be non-empty and parse to a value above zero: "12" opens the detail
			// page, while "0" or an empty id does nothing.
			if (!StringUtils.isNullOrEmpty(infoId)&&Integer.parseInt(infoId)>0) {
				intent.putExtra("infoId", infoId);
				context.startActivity(intent);
			}
		}

	}
}
