/*
 * Lists comment replies in the message center, each row showing avatar, name, time and text.
 * setData swaps the list without redrawing, and a null list gives no rows. Rows are recycled, and
 * ViewHolder caches each row's child views on its tag so each view is looked up once.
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
import com.galvivo.bean.CommentReplysBean;
import com.galvivo.common.ViewHolder;

import java.util.List;

/**
 * 消息中心的评论回复行：头像、昵称、时间、内容（与通知行同一布局，不显示“查看详情”）。
 */
public class MessageFragmentAdapter extends BaseAdapter {
	private Context context;
	private List<CommentReplysBean> list;

	public MessageFragmentAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Only swaps the list. The caller must call notifyDataSetChanged for the ListView to redraw.
	 */
	public void setData(List<CommentReplysBean> list) {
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
			convertView = View.inflate(context, R.layout.item_messagecenter_comment, null);
		}
		ImageView head_im = ViewHolder.get(convertView, R.id.head_im);
		TextView username = ViewHolder.get(convertView, R.id.username);
		TextView createtime = ViewHolder.get(convertView, R.id.createtime);
		TextView content = ViewHolder.get(convertView, R.id.content);
		View see_detail = ViewHolder.get(convertView, R.id.see_detail);
		// The see-detail view is hidden on every bind, not only when the row is inflated, so a
		// reused row never shows it, whatever state it was left in.
		see_detail.setVisibility(View.GONE);
		// All four fields are rewritten from this one bean, so nothing carries over from the row's
		// previous item.
		CommentReplysBean bean = list.get(position);
		BaseImageLoader.showRunImage(bean.avatar, head_im, 120);
		username.setText(bean.username);
		createtime.setText(bean.createTime);
		content.setText(bean.content);
		return convertView;
	}
}
