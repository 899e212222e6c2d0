/*
 * Lists the user's installment projects. Each onStart requests the list behind a progress dialog.
 * mySuccess parses the reply's "data" array into list and shows it through SpreadprojectAdapter,
 * or swaps in the ll_go_see prompt when the array is empty. Tapping a row opens
 * SpreadAccountActivity for that entry; the prompt's button opens SearchActivity with SearchForm
 * set to "spread".
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.adapter.SpreadprojectAdapter;
import com.galvivo.base.BaseActivity;
import com.galvivo.bean.SpreadProjectBean;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.SpreadRequestAction;
import com.loopj.android.http.RequestParams;
import com.utils.StringUtils;
import com.widget.TitleView;

import java.util.List;

/**
 * @Description:分期还款的项目列表页面
 */
public class SpreadProjectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, RequestInterface, View.OnClickListener {

	private TitleView title_view;
	private ListView lv_spreadproject;
	private SpreadprojectAdapter adapter;
	/**
	 * Kept from the last successful reply so onItemClick can map a tapped position back to its
	 * bean.
	 */
	private List<SpreadProjectBean> list;

	// 无数据时的提示布局
	private LinearLayout ll_go_see;
	private Button bt_goseesee;

	// 分期还款列表
	private int PROJECT_LIST = 0;
	Dialog dialog;

	@Override
	public void initView() {
		setContentView(R.layout.activity_spreadproject);
		title_view = (TitleView) findViewById(R.id.my_titileview);
		title_view.setJustBack();
		lv_spreadproject = (ListView) findViewById(R.id.lv_spreadproject);
		lv_spreadproject.setOnItemClickListener(this);

		ll_go_see = (LinearLayout) findViewById(R.id.ll_go_see);
		bt_goseesee = (Button) findViewById(R.id.bt_goseesee);
		bt_goseesee.setOnClickListener(this);
		adapter = new SpreadprojectAdapter(this);
		lv_spreadproject.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Called on every onStart, so the list reloads when returning from a bill page.
		requestData(PROJECT_LIST);
	}

	private void requestData(int code) {
		// A new dialog replaces the field on each request; mySuccess or myFailure dismisses the
		// one stored here.
		dialog = showProgress(this, getString(R.string.wait));
		dialog.show();
		RequestParams params = new RequestParams();
		new SpreadRequestAction().getSpreadProjectList(code, params, this);
	}

	/**
	 * listview的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The list has no header, so the row position is used directly as the list index.
		if (list != null) {
			Intent intent = new Intent(this, SpreadAccountActivity.class);
			// These extra keys match the ones SpreadAccountActivity reads for its header and
			// instruction dialog.
			intent.putExtra("tradeLogId", list.get(pos).tradeLogId);
			intent.putExtra("projectName", list.get(pos).title);
			intent.putExtra("orderMoney", list.get(pos).money);
			startActivity(intent);
		}
	}

	/**
	 * 分期消费列表数据
	 */
	@Override
	public void mySuccess(int code, String data, boolean isSuccess) {
		dialog.dismiss();
		if (isSuccess) {
			String js_data = JSONObject.parseObject(data).getString("data");
			if (StringUtils.isNotNull(js_data)) {
				list = JSONObject.parseArray(js_data, SpreadProjectBean.class);
				// An empty or null array hides the list and shows the prompt; a reply with no
				// "data" string changes neither view.
				if (list == null || list.size() == 0) {
					lv_spreadproject.setVisibility(View.GONE);
					ll_go_see.setVisibility(View.VISIBLE);
				} else {
					lv_spreadproject.setVisibility(View.VISIBLE);
					ll_go_see.setVisibility(View.GONE);
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			// A reply marked unsuccessful shows a server-error toast; myFailure only closes the
			// dialog.
			Toast.makeText(this, getResources().getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void myFailure(int code) {
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_goseesee:
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("SearchForm", "spread");
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
