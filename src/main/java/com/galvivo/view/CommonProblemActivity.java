/*
 * Shows a two-level list of common problems. initView shows a progress dialog and sends one
 * request through ProblemAction, and this activity receives the reply as its RequestInterface
 * callback. mySuccess parses the reply's "data" array into parent beans and takes each parent's
 * sub list as that group's children. It then gives both lists to the adapter and expands every
 * group. Tapping a child that has a url opens it in MyWebView, and group taps are consumed so the
 * groups stay expanded. Both callbacks dismiss the dialog that requestProblem stored.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.galvivo.adapter.CommonProblemAdapter;
import com.galvivo.base.BaseActivity;
import com.galvivo.bean.ProblemBasebean;
import com.galvivo.bean.ProblemChildBean;
import com.galvivo.bean.ProblemParentBean;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.ProblemAction;
import com.galvivo.view.webview.MyWebView;
import com.loopj.android.http.RequestParams;
import com.jalrelix.hive.R;
import com.utils.StringUtils;
import com.widget.TitleView;

import java.util.ArrayList;

public class CommonProblemActivity extends BaseActivity implements RequestInterface{
	
	private ExpandableListView comproblem_list;
	private ArrayList<ProblemParentBean> parentList;
	private CommonProblemAdapter adapter;
	/**
	 * Index g holds the children of parentList.get(g), because mySuccess fills it in parent order;
	 * the adapter and onChildClick both rely on that match.
	 */
	private ArrayList<ArrayList<ProblemChildBean>> childList = new  ArrayList<ArrayList<ProblemChildBean>>();
	private Dialog dialog;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_commonproblem);
		TitleView title_view = (TitleView) findViewById(R.id.title_view);
		title_view.setJustBack();
		comproblem_list = (ExpandableListView) findViewById(com.jalrelix.hive.R.id.comproblem_list);
		comproblem_list.setGroupIndicator(null);					//去除默认指示器
		
		adapter = new CommonProblemAdapter(this);
		comproblem_list.setAdapter(adapter);
		setExlistEffect();
		
		requestProblem(1);
	}
	
	private void requestProblem(int i){
		// The dialog is kept in a field so that mySuccess or myFailure can dismiss it when the
		// reply arrives.
		dialog = showProgress(this, getString(com.jalrelix.hive.R.string.wait));
		dialog.show();
		
		RequestParams params = new  RequestParams();
		new ProblemAction().problemRequest(i, params, this);
	}
	
	private void setExlistEffect() {
		/* 子列表监听   */
		comproblem_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				if(childList != null){
					// Only a non-null child with a non-null url opens a page; returning false
					// leaves the click unconsumed either way.
					if(childList.get(groupPosition).get(childPosition) != null){
						String url = childList.get(groupPosition).get(childPosition).url;
						if(url != null){
							Intent intent = new Intent(CommonProblemActivity.this, MyWebView.class);
							intent.putExtra("url", url);
							startActivity(intent);
						}
					}
				}
				return false;
			}
		});
		
		/* 父列表监听   */
		comproblem_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true marks the click as handled, so the list's default expand/collapse
				// toggle never runs and groups stay as mySuccess left them.
				return true;
			}
		});

		comproblem_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});

		comproblem_list.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {

			}
		});
	}

	@Override
	public void mySuccess(int type, String content, boolean successful) {
		dialog.dismiss();
		if(successful){
			System.out.println("------------------------------------------" + content);
			// The reply is parsed twice: once generically to pull the raw "data" string, and once
			// into ProblemBasebean; "data" is then parsed again as an array of ProblemParentBean.
			// If "data" is null or empty, parentList keeps its previous value, which is null on
			// the first reply, and nothing is shown.
			JSONObject jsonObject = JSONObject.parseObject(content);
			ProblemBasebean base = JSONObject.parseObject(content, ProblemBasebean.class);
			String data = jsonObject.getString("data");
			if(!StringUtils.isNullOrEmpty(data)){
				base.data = JSONObject.parseArray(data, ProblemParentBean.class);
				parentList = (ArrayList<ProblemParentBean>) base.data;
			}
			if(parentList != null){
				for(int i = 0; i < parentList.size(); i++){
					// A parent whose sub is null still adds a null entry, so the indexes stay
					// aligned with parentList.
					ArrayList<ProblemChildBean> arr = (ArrayList<ProblemChildBean>) parentList.get(i).sub;
					childList.add(arr);
				}
				adapter.setData(parentList, childList);
				adapter.notifyDataSetChanged();
				// With three parents, groups 0, 1 and 2 are expanded after the adapter has been
				// refreshed.
				for(int i = 0; i < parentList.size(); i ++){
					comproblem_list.expandGroup(i);
				}
			}
		}else{
			// Only a reply flagged unsuccessful shows this toast; myFailure just closes the
			// dialog.
			showToastLong(getResources().getString(com.jalrelix.hive.R.string.server_exception));
		}
	}
	
	@Override
	public void myFailure(int type) {
		dialog.dismiss();
	}
}
