/*
 * Shows question data as an expandable list: each group row is a category name and each child row
 * is a question text, both read from the lists GroupListAdapter holds. Views are inflated only
 * when none is recycled, and their TextViews are cached by ViewHolder.
 */
package com.galvivo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.bean.ProblemChildBean;
import com.galvivo.bean.ProblemParentBean;
import com.galvivo.common.ViewHolder;

/**
 * 常见问题：组为问题分类，子项为问题（点击打开网页）。
 */
public class CommonProblemAdapter extends GroupListAdapter<ProblemParentBean, ProblemChildBean> {

	public CommonProblemAdapter(Context context) {
		super(context);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_parent_problem, null);
		}
		TextView tv_parent = ViewHolder.get(convertView, R.id.tv_parent);
		// A group with no children still shows this header, and it has nothing to expand.
		tv_parent.setText(getGroup(groupPosition).name);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_child_problem, null);
		}
		TextView tv_child = ViewHolder.get(convertView, R.id.tv_child);
		tv_child.setText(getChild(groupPosition, childPosition).question);
		return convertView;
	}
}
