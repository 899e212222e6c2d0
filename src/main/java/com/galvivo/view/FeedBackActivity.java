/*
 * Shows a feedback chat backed by the Umeng feedback service and lets the user add messages to it.
 * initView loads the default conversation, binds ReplyAdapter to it and syncs. The adapter reads
 * the conversation's reply list on every call, so after a sync or a local add the code only needs
 * notifyDataSetChanged. onResume resets the unread-feedback count and broadcasts CLEAR_MESSAGE.
 */
package com.galvivo.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.common.Contants;
import com.galvivo.config.UserInfo;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.utils.Common;
import com.utils.StringUtils;
import com.widget.TitleView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 问题反馈: 友盟反馈的会话(用户的反馈与开发者的回复)
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * This is set in initView before the adapter is created; the adapter, sync and onClick all
	 * dereference it.
	 */
	private Conversation conversation;
	private EditText fb_send_content;
	private ReplyAdapter adapter;
	private ListView fb_reply_list;

	@Override
	public void initView() {
		setContentView(R.layout.activity_custom);
		TitleView title_view = (TitleView) findViewById(R.id.title_view);
		title_view.setTitle(R.string.umeng_fb_title);
		title_view.setInVisibleRight(true);
		title_view.setJustBack();
		fb_send_content = (EditText) findViewById(R.id.fb_send_content);
		findViewById(R.id.fb_send_btn).setOnClickListener(this);
		fb_reply_list = (ListView) findViewById(R.id.fb_reply_list);
		conversation = new FeedbackAgent(this).getDefaultConversation();
		adapter = new ReplyAdapter();
		fb_reply_list.setAdapter(adapter);
		// Either sync callback only redraws the list, because the adapter reads its replies
		// straight from the conversation.
		sync();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 看过反馈, 未读回复清零并通知角标刷新
		UserInfo.getIntence(this).setSharefeedback(0);
		sendBroadcast(new Intent(Contants.CLEAR_MESSAGE));
	}

	private void sync() {
		conversation.sync(new Conversation.SyncListener() {
			@Override
			public void onReceiveDevReply(List<Reply> replyList) {
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onSendUserReply(List<Reply> replyList) {
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fb_send_btn:
			String content = fb_send_content.getText().toString().trim();
			// The text was trimmed above, so blank or whitespace-only input is ignored here.
			if (StringUtils.isNullOrEmpty(content)) {
				break;
			}
			fb_send_content.setText("");
			Common.hintKB(this);
			// The reply is appended before the refresh so that the new last row exists when
			// setSelection targets getCount() - 1; for example, with 3 replies the new one lands
			// at position 3.
			conversation.addUserReply(content);
			adapter.notifyDataSetChanged();
			fb_reply_list.setSelection(adapter.getCount() - 1);
			// Syncing after the local add sends the new reply, and the listener then redraws the
			// list.
			sync();
			break;
		default:
			break;
		}
	}

	private class ReplyAdapter extends BaseAdapter {
		/**
		 * One formatter is shared by all rows; created_at is passed to Date, so it is read as
		 * epoch milliseconds.
		 */
		private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		@Override
		public int getCount() {
			return conversation.getReplyList().size();
		}

		@Override
		public Reply getItem(int position) {
			return conversation.getReplyList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two row layouts are used: developer replies get type 1 and user replies get type 0,
			// so a recycled view is only reused for the same kind of row.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return Reply.TYPE_DEV_REPLY.equals(getItem(position).type) ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Reply reply = getItem(position);
			if (convertView == null) {
				// A view is inflated only when none is recycled; because the row types are split,
				// a recycled view already has the right layout for this row.
				convertView = getLayoutInflater().inflate(getItemViewType(position) == 1 ? R.layout.custom_fb_dev_reply
						: R.layout.custom_fb_user_reply, parent, false);
			}
			((TextView) convertView.findViewById(R.id.fb_reply_content)).setText(reply.content);
			((TextView) convertView.findViewById(R.id.fb_reply_date)).setText(format.format(new Date(reply.created_at)));
			return convertView;
		}
	}
}
