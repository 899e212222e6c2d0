package com.galvivo.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.base.BaseV4Fragment;
import com.galvivo.config.UserInfo;
import com.galvivo.view.ApplyActivity;
import com.galvivo.view.CommonProblemActivity;
import com.galvivo.view.FeedBackActivity;
import com.galvivo.view.LoginActivity;
import com.galvivo.view.LoveActivity;
import com.galvivo.view.MessageCenterActivity;
import com.galvivo.view.MyAccontActivity;
import com.galvivo.view.MyPointsActivity;
import com.galvivo.view.PersonDetailActivity;
import com.galvivo.view.SettingActivity;
import com.galvivo.view.ShareCouponActivity;
import com.galvivo.view.SpreadProjectActivity;
import com.galvivo.view.UsecouponActivity;
import com.umeng.analytics.MobclickAgent;
import com.utils.StringUtils;
import com.widget.MyLinearLayout;

public class MyFragment extends BaseV4Fragment implements View.OnClickListener {
	private RelativeLayout my_head_fm;
	private TextView name_text_fm;
	private MyLinearLayout my_order_fm, my_like_fm, my_couponss_fm;
	private LinearLayout my_message_fm;
	private MyLinearLayout my_wallet_fm, my_setting_fm;
	private LinearLayout my_feedback_fm;
	private MyLinearLayout my_problem_fm, my_spreadpayments_fm, my_preferential, my_points;

	private ImageView head_image_fm;

	private TextView mess_iv_ml;

	private int feedback, comment, notic, message;
	private TextView feed_iv_ml;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_my, container, false);
		registerBroadcastReceiver();
		my_head_fm = (RelativeLayout) view.findViewById(R.id.my_head_fm);
		my_order_fm = (MyLinearLayout) view.findViewById(R.id.my_order_fm);
		my_like_fm = (MyLinearLayout) view.findViewById(R.id.my_like_fm);
		my_message_fm = (LinearLayout) view.findViewById(R.id.my_message_fm);

		my_wallet_fm = (MyLinearLayout) view.findViewById(R.id.my_wallet_fm);
		my_setting_fm = (MyLinearLayout) view.findViewById(R.id.my_setting_fm);
		my_feedback_fm = (LinearLayout) view.findViewById(R.id.my_feedback_fm);
		my_problem_fm = (MyLinearLayout) view.findViewById(R.id.my_problem_fm);
		my_spreadpayments_fm = (MyLinearLayout) view.findViewById(R.id.my_spreadpayments_fm);
		my_preferential = (MyLinearLayout) view.findViewById(R.id.my_preferential);
		my_couponss_fm = (MyLinearLayout) view.findViewById(R.id.my_couponss_fm);
		my_points = (MyLinearLayout) view.findViewById(R.id.my_points);

		mess_iv_ml = (TextView) view.findViewById(R.id.mess_iv_ml);
		feed_iv_ml = (TextView) view.findViewById(R.id.feed_iv_ml);

		name_text_fm = (TextView) view.findViewById(R.id.name_text_fm);
		head_image_fm = (ImageView) view.findViewById(R.id.head_image_fm);
		my_head_fm.setOnClickListener(this);

		my_order_fm.setOnClickListener(this);
		my_like_fm.setOnClickListener(this);
		my_couponss_fm.setOnClickListener(this);
		my_message_fm.setOnClickListener(this);

		my_wallet_fm.setOnClickListener(this);
		my_setting_fm.setOnClickListener(this);
		my_feedback_fm.setOnClickListener(this);
		my_problem_fm.setOnClickListener(this);
		my_spreadpayments_fm.setOnClickListener(this);
		my_preferential.setOnClickListener(this);
		my_points.setOnClickListener(this);
		if (isLogin()) {
			seeMessage();
			showUserHead();
		}
		return view;
	}

	private void showUserHead() {
		String icon_url = UserInfo.getIntence(getActivity()).getAvatar();
		if (StringUtils.isNotNull(icon_url)) {
			BaseImageLoader.showRunImage(icon_url, head_image_fm, 140);
		}
		String nickname = UserInfo.getIntence(getActivity()).getName();
		if (StringUtils.isNotNull(nickname)) {
			name_text_fm.setText(nickname);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		showUserHead();
		super.onResume();
		MobclickAgent.onPageStart("mine");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("mine");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void seeMessage() {
		feedback = UserInfo.getIntence(getActivity()).getSharefeedback();
		comment = UserInfo.getIntence(getActivity()).getSharecomment();
		notic = UserInfo.getIntence(getActivity()).getSharenotic();
		message = notic + comment;
		if (feedback != 0) {
			feed_iv_ml.setVisibility(View.VISIBLE);
			feed_iv_ml.setText("" + feedback);
		}
		if (message != 0) {
			mess_iv_ml.setVisibility(View.VISIBLE);
			mess_iv_ml.setText("" + message);
		}
	}

	private void turnToLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		intent.putExtra("from", "我的");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_head_fm:
			if (isLogin()) {
				Intent intent1 = new Intent(getActivity(), PersonDetailActivity.class);
				startActivity(intent1);
			} else {
				turnToLogin();
			}
			break;
		case R.id.my_order_fm:
			if (isLogin()) {
				Intent intent2 = new Intent(getActivity(), ApplyActivity.class);
				startActivity(intent2);
			} else {
				turnToLogin();
			}
			break;
		case R.id.my_like_fm:
			if (isLogin()) {
				Intent intent3 = new Intent(getActivity(), LoveActivity.class);
				startActivity(intent3);
			} else {
				turnToLogin();
			}
			MobclickAgent.onEvent(getActivity(), "myFavoriteClick");
			break;
		case R.id.my_message_fm:
			if (isLogin()) {
				Intent intent4 = new Intent(getActivity(), MessageCenterActivity.class);
				startActivity(intent4);
			} else {
				turnToLogin();
			}
			MobclickAgent.onEvent(getActivity(), "myMessageClick");
			break;

		case R.id.my_wallet_fm:
			if (isLogin()) {
				Intent intent6 = new Intent(getActivity(), MyAccontActivity.class);
				startActivity(intent6);
			} else {
				turnToLogin();
			}
			MobclickAgent.onEvent(getActivity(), "myWalletClick");
			break;
		case R.id.my_couponss_fm:
			if (isLogin()) {
				Intent intent7 = new Intent(getActivity(), UsecouponActivity.class);
				startActivity(intent7);
			} else {
				turnToLogin();
			}
			break;
		case R.id.my_preferential:
			if (isLogin()) {
				Intent intent8 = new Intent(getActivity(), ShareCouponActivity.class);
				startActivity(intent8);
			} else {
				turnToLogin();
			}
			break;
		case R.id.my_points://积分
			Intent intent1 = new Intent(getActivity(), MyPointsActivity.class);
			startActivity(intent1);
			break;
		case R.id.my_setting_fm:
			Intent intent5 = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent5);
			MobclickAgent.onEvent(getActivity(), "mySettingClick");
			break;
		case R.id.my_feedback_fm:
			Intent intent9 = new Intent(getActivity(), FeedBackActivity.class);
			startActivity(intent9);
			break;
		case R.id.my_problem_fm:
			Intent intent0 = new Intent(getActivity(), CommonProblemActivity.class);
			startActivity(intent0);
			MobclickAgent.onEvent(getActivity(), "askClick");
			break;
		case R.id.my_spreadpayments_fm:
			if (isLogin()) {
				Intent intent11 = new Intent(getActivity(), SpreadProjectActivity.class);
				startActivity(intent11);
			} else {
				turnToLogin();
			}
			break;

		default:
			break;
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Message message = new Message();
			if (action.equals("feedbackReceiver")) {
				feedback = UserInfo.getIntence(context).getSharefeedback();
				if (feedback != 0) {
					message.what = 1;
					mHandler.sendMessage(message);
				}
			} else if (action.equals("comment_receiver") || action.equals("apply_receiver")) {
				comment = UserInfo.getIntence(context).getSharecomment();
				notic = UserInfo.getIntence(context).getSharenotic();
				if (comment + notic != 0) {
					message.what = 3;
					mHandler.sendMessage(message);
				}
			} else if (action.equals("clearMessage")) {
				feedback = UserInfo.getIntence(context).getSharefeedback();
				comment = UserInfo.getIntence(context).getSharecomment();
				notic = UserInfo.getIntence(context).getSharenotic();
				message.what = 2;
				mHandler.sendMessage(message);
			}

		}
	};
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				feed_iv_ml.setVisibility(View.VISIBLE);
				feed_iv_ml.setText(feedback + "");
				break;
			case 2:
				int comment_notic = comment + notic;
				if (feedback == 0) {
					feed_iv_ml.setText("");
					feed_iv_ml.setVisibility(View.GONE);
				}
				if (comment_notic == 0) {
					mess_iv_ml.setText("");
					mess_iv_ml.setVisibility(View.GONE);
				} else {
					mess_iv_ml.setVisibility(View.VISIBLE);

					mess_iv_ml.setText(comment_notic + "");
				}
				break;
			case 3:
				mess_iv_ml.setVisibility(View.VISIBLE);
				int cn = comment + notic;
				mess_iv_ml.setText(cn + "");
				break;
			}
		};
	};

	public void registerBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("feedbackReceiver");
		myIntentFilter.addAction("clearMessage");
		myIntentFilter.addAction("comment_receiver");
		myIntentFilter.addAction("apply_receiver");
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
}
