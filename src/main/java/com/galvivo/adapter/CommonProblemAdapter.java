package com.galvivo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.bean.ProblemChildBean;
import com.galvivo.bean.ProblemParentBean;
import com.galvivo.common.ViewHolder;

import java.util.ArrayList;

/**
 * 常见问题：组为问题分类，子项为问题（可点击打开网页）。子列表可能为null。
 */
public class CommonProblemAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<ProblemParentBean> groups;
	private ArrayList<ArrayList<ProblemChildBean>> children;

	public CommonProblemAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<ProblemParentBean> groups, ArrayList<ArrayList<ProblemChildBean>> children) {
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
			convertView = View.inflate(context, R.layout.item_parent_problem, null);
		}
		TextView tv_parent = ViewHolder.get(convertView, R.id.tv_parent);
		tv_parent.setText(groups.get(groupPosition).name);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_child_problem, null);
		}
		TextView tv_child = ViewHolder.get(convertView, R.id.tv_child);
		tv_child.setText(children.get(groupPosition).get(childPosition).question);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// 点击问题打开网页
		return true;
	}
}
