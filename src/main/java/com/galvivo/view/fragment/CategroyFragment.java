/*
 * Shows the category list fetched from the server as a grid, and opens FeatureActivity for the
 * category the user taps. onCreateView wires the grid and a retry layout, then calls reuqestData,
 * which shows a progress dialog and sends the request through CateGroyAction with this fragment as
 * the callback. mySuccess or myFailure then dismisses that dialog and shows either the grid or the
 * retry layout. Tapping the retry layout starts the same request again. The list field stays null
 * until a successful response carries a non-empty "data" array.
 */
package com.galvivo.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.adapter.CategroyGridViewAdapter;
import com.galvivo.base.BaseV4Fragment;
import com.galvivo.common.Contants;
import com.galvivo.bean.CategroyBaseBean;
import com.galvivo.bean.CategroyBean;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.CateGroyAction;
import com.galvivo.view.FeatureActivity;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class CategroyFragment extends BaseV4Fragment implements
		AdapterView.OnItemClickListener, RequestInterface, View.OnClickListener {
	private GridView gv_category;
	private CategroyGridViewAdapter adapter;
	/**
	 * Categories from the last successful response, in grid order. Grid positions index straight
	 * into this list, and the same list is handed to the adapter.
	 */
	private List<CategroyBean> list;
	private RelativeLayout defaultpage_in_fh;
	/**
	 * Replaced on every request. Whichever callback answers dismisses the most recent dialog.
	 */
	private Dialog dialog;

	public CategroyFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category, container,
				false);
		// Retry layout. It is shown only after myFailure, and a tap on it re-sends the request
		// through onClick.
		defaultpage_in_fh = (RelativeLayout) view
				.findViewById(R.id.defaultpage_in_fh);
		defaultpage_in_fh.setOnClickListener(this);
		gv_category = (GridView) view.findViewById(R.id.gv_category);
		gv_category.setOnItemClickListener(this);
		adapter = new CategroyGridViewAdapter(getActivity());
		gv_category.setAdapter(adapter);
		reuqestData(1);
		return view;
	}

	/**
	 * The dialog is created and shown before the request is sent, so both callbacks always have a
	 * dialog to dismiss. The code argument is passed through to the action unchanged, and the
	 * request parameters are empty.
	 */
	private void reuqestData(int code) {
		dialog = showProgress(getActivity(), getString(R.string.wait));
		dialog.show();
		RequestParams params = new RequestParams();
		new CateGroyAction().getCateGroys(code, params, this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the page timer. It must use the same page name as the onPageEnd call in onPause
		// so the two are paired.
		MobclickAgent.onPageStart("type"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("type");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Taps that arrive before the first successful response are ignored, because list is still
		// null.
		if (list != null) {
			String cateId = list.get(position).id;// 项目类别id
			Intent intent = new Intent(getActivity(), FeatureActivity.class);
			intent.putExtra("cateId", cateId);
			intent.putExtra("type", Contants.CATEGROYLIST);// 标记跳转页面
			startActivity(intent);
			// Records an analytics event that carries the tapped category's name.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("typename", list.get(position).name);
			MobclickAgent.onEvent(getActivity(), "typeClick", map);
		}
	}

	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {
		dialog.dismiss();
		// Any server reply, even one with resultIstrue false, hides the retry layout and shows the
		// grid.
		defaultpage_in_fh.setVisibility(View.GONE);
		gv_category.setVisibility(View.VISIBLE);
		System.out.println(result);
		if (resultIstrue) {
			// The response is parsed twice: once as the base bean, then its "data" field alone as
			// a CategroyBean array. If "data" is missing or empty, list and the adapter keep their
			// previous contents.
			JSONObject jsonObject = JSONObject.parseObject(result);
			CategroyBaseBean base = JSONObject.parseObject(result,
					CategroyBaseBean.class);
			String data1 = jsonObject.getString("data");
			if (!StringUtils.isNullOrEmpty(data1)) {
				base.data = JSONObject.parseArray(data1, CategroyBean.class);
				list = base.data;
				if (list != null) {
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.server_exception),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void myFailure(int code) {
		// A network failure hides the grid and shows the retry layout, so the user can tap to
		// request again.
		defaultpage_in_fh.setVisibility(View.VISIBLE);
		gv_category.setVisibility(View.GONE);
		dialog.dismiss();
		Toast.makeText(getActivity(),
				getResources().getString(R.string.request_failure),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.defaultpage_in_fh:
			reuqestData(1);
			break;
		}
	}

}
