/*
 * Holds the groups and the per-group child lists for an expandable list, and answers the count,
 * item and id queries from them, so subclasses only build row views. setData swaps both lists
 * together, and they are matched by index: children.get(i) belongs to groups.get(i).
 */
package com.galvivo.adapter;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

/**
 * 分组列表的数据部分：组列表和每组的子列表。children.get(i) 可能为null，此时该组没有子项；子项都可点击。
 */
public abstract class GroupListAdapter<G, C> extends BaseExpandableListAdapter {
	protected Context context;
	protected ArrayList<G> groups;
	protected ArrayList<ArrayList<C>> children;

	public GroupListAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<G> groups, ArrayList<ArrayList<C>> children) {
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns zero when children is null, shorter than groups, or null at this index, so the
		// list asks that group for no children.
		if (children == null || groupPosition >= children.size() || children.get(groupPosition) == null) {
			return 0;
		}
		return children.get(groupPosition).size();
	}

	@Override
	public G getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public C getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups (the first child of every group is 0), and hasStableIds
		// reports false, so the list does not rely on ids.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
