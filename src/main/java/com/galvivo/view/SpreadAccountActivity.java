/*
 * Shows the bill for one installment purchase. The launching Intent supplies tradeLogId,
 * projectName and orderMoney. Each onStart requests the account with tradeLogId as "id", behind a
 * progress dialog. mySuccess parses the reply's "data" into spreadAccountBean, fills a ListView
 * header with the name, remaining amount, term and fee, and passes the bean's list and term to
 * SpreadAccountAdapter. The header's instruction icon builds a dialog from the same bean, so it
 * does nothing until a reply arrives.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.adapter.SpreadAccountAdapter;
import com.galvivo.base.BaseActivity;
import com.galvivo.bean.SpreadAccountBean;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.SpreadRequestAction;
import com.loopj.android.http.RequestParams;
import com.utils.StringUtils;
import com.widget.TitleView;

/**
 * @Description:分期消费，查看账单的列表
 */
public class SpreadAccountActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, RequestInterface {

	private TitleView title_view;
	private ListView lv_spreadaccount;
	private SpreadAccountAdapter adapter;
	/**
	 * Null until the first successful reply; onClick checks it before building the instruction
	 * dialog.
	 */
	private SpreadAccountBean spreadAccountBean;

	// Dialog
	private Dialog instructionDialog;

	// headview
	private ImageView iv_head_instructions;
	private TextView tv_head_proname, tv_head_willpaymoney, tv_head_cycnum,
			tv_head_fee;

	/**
	 * willpaymoney is computed in mySuccess; the other three are shown as received from the
	 * Intent.
	 */
	private String tradeLogId, projectName, willpaymoney, orderMoney;
	// code
	private int ACCOUNT_LIST = 0;
	/**
	 * Progress dialog of the latest request; mySuccess and myFailure dismiss whichever one is
	 * stored here.
	 */
	private Dialog dialog;

	@Override
	public void initView() {
		setContentView(R.layout.activity_spreadaccount);

		// 获取上一页面传递的值
		Intent intent = getIntent();
		tradeLogId = intent.getStringExtra("tradeLogId");
		projectName = intent.getStringExtra("projectName");
		orderMoney = intent.getStringExtra("orderMoney");

		title_view = (TitleView) findViewById(R.id.my_titileview);
		title_view.setJustBack();
		lv_spreadaccount = (ListView) findViewById(R.id.lv_spreadaccount);
		View headview = View.inflate(this, R.layout.headview_spreadaccount,
				null);
		tv_head_proname = (TextView) headview.findViewById(R.id.tv_head_proname);
		tv_head_willpaymoney = (TextView) headview
				.findViewById(R.id.tv_head_willpaymoney);
		tv_head_cycnum = (TextView) headview.findViewById(R.id.tv_head_cycnum);
		tv_head_fee = (TextView) headview.findViewById(R.id.tv_head_fee);
		iv_head_instructions = (ImageView) headview
				.findViewById(R.id.iv_head_instructions);
		iv_head_instructions.setOnClickListener(this);

		// The header is added before setAdapter, so it sits above the adapter rows and counts as
		// position 0 in item positions.
		lv_spreadaccount.addHeaderView(headview);
		lv_spreadaccount.setOnItemClickListener(this);
		adapter = new SpreadAccountAdapter(this);
		lv_spreadaccount.setAdapter(adapter);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Requested in onStart rather than initView, so the bill reloads each time the screen
		// comes back into view.
		requsetData(ACCOUNT_LIST);
	}

	private void requsetData(int code) {
		// Each request replaces the dialog field, and mySuccess dismisses the latest one, so one
		// still shown from an earlier request is closed first.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = showProgress(this, getString(R.string.wait));
		dialog.show();
		RequestParams params = new RequestParams();
		// The bill is looked up by the trade id the list page passed in.
		params.put("id", tradeLogId);
		new SpreadRequestAction().getSpreadAccountList(code, params, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * 点击说明图标时弹出分期说明
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head_instructions:
			if (spreadAccountBean != null) {
				showDialogInstructions();
			}
			break;
		}
	}

	/**
	 * 显示分期说明的对话框
	 */
	private void showDialogInstructions() {
		instructionDialog = new Dialog(this, R.style.dialog);
		View view = View.inflate(this, R.layout.dialog_headview_instructions,
				null);
		// The dialog is 78% of the screen wide: a 1080 px screen gives 1080*78/100 = 842 px.
		// Multiplying first keeps integer division from losing the percentage.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getScreenWidth() * 78 / 100,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		instructionDialog.setContentView(view, params);

		// 订单号
		TextView tv_dialog_ordernums = (TextView) view
				.findViewById(R.id.tv_dialog_ordernums);
		tv_dialog_ordernums.setText(tradeLogId);

		// 消费金额
		TextView tv_dialog_ordersummary = (TextView) view
				.findViewById(R.id.tv_dialog_ordersummary);
		// The order amount is shown as received, followed by the balance_end suffix.
		tv_dialog_ordersummary.setText(orderMoney + getResources().getString(R.string.balance_end));

		// 分期期数
		TextView tv_dialog_spreadnums = (TextView) view
				.findViewById(R.id.tv_dialog_spreadnums);
		tv_dialog_spreadnums.setText("" + spreadAccountBean.term);

		// 逾期还款方式
		TextView tv_dialog_wayforoverdue = (TextView) view
				.findViewById(R.id.tv_dialog_wayforoverdue);
		// rule.attach and rule.refund fill the overdue and partial-repayment rows.
		tv_dialog_wayforoverdue.setText(spreadAccountBean.rule.attach);

		// 部分还款
		TextView tv_dialog_wayforrefund = (TextView) view
				.findViewById(R.id.tv_dialog_wayforrefund);
		tv_dialog_wayforrefund.setText(spreadAccountBean.rule.refund);

		Button bt_headviewdialog_iknow = (Button) view
				.findViewById(R.id.bt_headviewdialog_iknow);
		bt_headviewdialog_iknow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				instructionDialog.dismiss();
			}
		});
		instructionDialog.show();
	}

	
	// http请求之后
	@Override
	public void mySuccess(int code, String data, boolean isSuccess) {
		// The progress dialog closes whether or not the reply reports success.
		dialog.dismiss();
		if (isSuccess) {

			String js_data = JSONObject.parseObject(data).getString("data");
			if (StringUtils.isNotNull(js_data)) {
				int length;
				spreadAccountBean = JSONObject.parseObject(js_data,
						SpreadAccountBean.class);

				tv_head_proname.setText(projectName);
				// 处理剩余的还款金额格式
				length = spreadAccountBean.remain.length();
				if (length > 6) {
					String end = spreadAccountBean.remain
							.substring(length - 6);
					String start = spreadAccountBean.remain.substring(0,
							length - 6);
					willpaymoney = start + "," + end;

				} else
					willpaymoney = spreadAccountBean.remain;

				tv_head_willpaymoney.setText(willpaymoney);
				tv_head_cycnum.setText("" + spreadAccountBean.term);
				tv_head_fee.setText(spreadAccountBean.fee);

				// Rows are replaced only when the list is present; with a null list, the header
				// updates but the old rows stay.
				if (spreadAccountBean.list != null) {
					adapter.setData(spreadAccountBean.list,
							spreadAccountBean.term);
					adapter.notifyDataSetChanged();
				}

			}
		}
	}

	@Override
	public void myFailure(int code) {
		// A failed request only closes the progress dialog; the header and rows keep their
		// previous content.
		dialog.dismiss();
	}
}
