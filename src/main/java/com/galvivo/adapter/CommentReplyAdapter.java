package com.galvivo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.bean.CommentReplysBean;
import com.galvivo.bean.CommentSBean;
import com.galvivo.common.ViewHolder;

import java.util.ArrayList;

/**
 * 评论（组）和它的回复（子项）。children.get(i) 可能为null，此时该组没有子项。
 */
public class CommentReplyAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<CommentSBean> groups;
	private ArrayList<ArrayList<CommentReplysBean>> children;

	public CommentReplyAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<CommentSBean> groups, ArrayList<ArrayList<CommentReplysBean>> children) {
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (children == null || groupPosition >= children.size() || children.get(groupPosition) == null) {
			return 0;
		}
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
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
		CommentSBean bean = groups.get(groupPosition);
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
		CommentReplysBean bean = children.get(groupPosition).get(childPosition);
		tv_child.setText(bean.username + "：" + bean.content);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// 点击回复可以继续回复
		return true;
	}
}
