/*
 * Fills a grid with one cell per category, showing its picture through BaseImageLoader and its
 * name. setData only swaps the list, so the caller must notify the adapter to redraw. Until then
 * the grid has no cells. The grid recycles cell views, and ViewHolder caches each cell's two child
 * views on the cell's tag.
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
import com.galvivo.bean.CategroyBean;
import com.galvivo.common.ViewHolder;

import java.util.List;

/**
 * 分类网格：每格显示分类图片和名称，按列表顺序排列。
 */
public class CategroyGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<CategroyBean> list;

	public CategroyGridViewAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<CategroyBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so the grid can be attached before setData is called.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_gridview_category, null);
		}
		ImageView iv_gridview_item = ViewHolder.get(convertView, R.id.iv_gridview_item);
		TextView tv_gridview_item = ViewHolder.get(convertView, R.id.tv_gridview_item);
		BaseImageLoader.showImage(list.get(position).pic, iv_gridview_item);
		tv_gridview_item.setText(list.get(position).name);
		return convertView;
	}
}
