/*
 * Renders comments as expandable groups and their replies as children, using the group and child
 * lists GroupListAdapter holds, which the caller fills with setData. A group row shows the
 * commenter's avatar, name, time and text. A child row is one line with the replier's name and
 * text. Row views are inflated once, reused afterwards, and their child views are cached by
 * ViewHolder.
 */
package com.galvivo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.bean.CommentReplysBean;
import com.galvivo.bean.CommentSBean;
import com.galvivo.common.ViewHolder;

/**
 * 评论（组）和它的回复（子项）；点击回复可以继续回复。
 */
public class CommentReplyAdapter extends GroupListAdapter<CommentSBean, CommentReplysBean> {

	public CommentReplyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_parent_comment, null);
		}
		ImageView user_portrait = ViewHolder.get(convertView, R.id.user_portrait);
		TextView username = ViewHolder.get(convertView, R.id.username);
		TextView createtime = ViewHolder.get(convertView, R.id.createtime);
		TextView tv_parent = ViewHolder.get(convertView, R.id.tv_parent);
		CommentSBean bean = getGroup(groupPosition);
		BaseImageLoader.showRunImage(bean.avatar, user_portrait, 120);
		username.setText(bean.username);
		createtime.setText(bean.createTime);
		tv_parent.setText(bean.content);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_child_comment, null);
		}
		TextView tv_child = ViewHolder.get(convertView, R.id.tv_child);
		CommentReplysBean bean = getChild(groupPosition, childPosition);
		// The name and text are joined by a full-width colon, so a reply by A saying hi shows as
		// A：hi. A null field prints as the word null.
		tv_child.setText(bean.username + "：" + bean.content);
		return convertView;
	}
}
