/*
 * Shows comment rows with avatar, nickname, time and text, taken from the list passed to the
 * constructor. The adapter keeps that same list object, so the caller grows it in place and calls
 * notifyDataSetChanged to show the new rows. A null list gives no rows. Rows are recycled, and
 * ViewHolder caches each row's four child views so each id is looked up once per inflated row.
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
import com.galvivo.bean.CommentBean.CommentDetailsBean;
import com.galvivo.common.ViewHolder;

import java.util.List;

/**
 * 评论列表：头像、昵称、时间、内容。调用者向同一个list追加后调用notifyDataSetChanged。
 */
public class CommentAdapter extends BaseAdapter {
	private Context context;
	private List<CommentDetailsBean> list;

	public CommentAdapter(Context context, List<CommentDetailsBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
			convertView = View.inflate(context, R.layout.item_comment, null);
		}
		ImageView icon_iv_ic = ViewHolder.get(convertView, R.id.icon_iv_ic);
		TextView nickname_tv_ic = ViewHolder.get(convertView, R.id.nickname_tv_ic);
		TextView time_tv_ic = ViewHolder.get(convertView, R.id.time_tv_ic);
		TextView content_tv_ic = ViewHolder.get(convertView, R.id.content_tv_ic);
		// One bean feeds all four views, so a recycled row has every field overwritten and keeps
		// nothing from its previous item.
		CommentDetailsBean bean = list.get(position);
		BaseImageLoader.showRunImage(bean.avatar, icon_iv_ic, 120);
		nickname_tv_ic.setText(bean.username);
		time_tv_ic.setText(bean.createTime);
		content_tv_ic.setText(bean.content);
		return convertView;
	}
}
