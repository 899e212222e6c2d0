/*
 * Shows the comments on the item held by the hosting DetailPageActivity as an expandable list,
 * where top-level comments are groups and their replies are children. Requests are paged.
 * LIST_CODE replaces the lists with one page, LOADEMORE_CODE appends the next page, and pageNumber
 * advances after each page that is accepted. Tapping an eligible group or child, or the comment
 * button while logged in, calls the write-comment callback and tells the activity what the comment
 * targets (setCommentOnProject and setSid). When the activity reports a successful send through
 * onSendCommentSuccess, the list reloads from page 1. The fragment casts its host to
 * DetailPageActivity throughout, and its click handlers rely on setCallBack having been called.
 */
package com.galvivo.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.adapter.CommentReplyAdapter;
import com.galvivo.base.BaseFragment;
import com.galvivo.bean.CommentBaseBean;
import com.galvivo.bean.CommentReplysBean;
import com.galvivo.bean.CommentSBean;
import com.galvivo.config.UserInfo;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.myinterface.SendCommentSuccessInterface;
import com.galvivo.myinterface.WriteCommentClickInterface;
import com.galvivo.request.CommentReplyAction;
import com.galvivo.view.DetailPageActivity;
import com.galvivo.view.LoginActivity;
import com.loopj.android.http.RequestParams;
import com.utils.Common;
import com.utils.StringUtils;
import com.widget.expandablelistview.NoScrollingExpandableListView;

import java.util.ArrayList;

public class DetailPageCommentFramgent extends BaseFragment implements View.OnClickListener, RequestInterface ,SendCommentSuccessInterface{

	private NoScrollingExpandableListView comment_nsllv_ai;
	private Dialog dialog;
	private String uid, infoId;
	private CommentReplyAdapter commentReplyAdapter;
	/**
	 * Top-level comments in display order. Index i here always matches index i in childList. It
	 * stays null until a response has a non-empty "data" array.
	 */
	private ArrayList<CommentSBean> parantList;
	/**
	 * One entry per group, holding that comment's replys exactly as parsed. The adapter takes both
	 * lists together.
	 */
	private ArrayList<ArrayList<CommentReplysBean>> childList = new ArrayList<ArrayList<CommentReplysBean>>();
	private CommentBaseBean commentBaseBean;
	private TextView no_comment_ai;
	private TextView clickmore_tv_item;
	private WriteCommentClickInterface writeCommentClick;
	private ImageView comment_button;
	/**
	 * Scratch list for one load-more page. It is cleared and refilled on each page, then its
	 * entries are appended to childList.
	 */
	private ArrayList<ArrayList<CommentReplysBean>> pagearr = new ArrayList<ArrayList<CommentReplysBean>>();
	
	/**
	 * Request codes that come back in mySuccess and select replace (LIST_CODE) or append
	 * (LOADEMORE_CODE).
	 */
	private int LIST_CODE = 2;
	private int LOADEMORE_CODE = 3;
	/**
	 * The next page to request. After the first list load it becomes 2, so "load more" asks for
	 * page 2 and, if that page has comments, it becomes 3.
	 */
	private int pageNumber = 1;
	private RelativeLayout rl_anyask;
	private TextView anyask;

	public static DetailPageCommentFramgent newInstance() {
		DetailPageCommentFramgent detailPageCommentFramgent = new DetailPageCommentFramgent();
		return detailPageCommentFramgent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detailpage_comment, container, false);
		// infoId comes from the activity's dataBean, so the host must be a DetailPageActivity.
		infoId = ((DetailPageActivity) getActivity()).dataBean.infoId;
		uid = UserInfo.getIntence(getActivity()).getUid();
		comment_nsllv_ai = (NoScrollingExpandableListView) view.findViewById(R.id.comment_nsllv_ai);
		// Passing null removes the default group expand arrow. Groups are expanded in code
		// instead.
		comment_nsllv_ai.setGroupIndicator(null);
		no_comment_ai = (TextView) view.findViewById(R.id.no_comment_ai);
		comment_button = (ImageView) view.findViewById(R.id.comment_button);
		rl_anyask = (RelativeLayout) view.findViewById(R.id.rl_anyask);
		anyask = (TextView) view.findViewById(R.id.anyask);
		
		// The activity is also given this fragment as its send-success callback, which triggers
		// onSendCommentSuccess after a comment is posted.
		comment_button.setOnClickListener(this);
		((DetailPageActivity) getActivity()).setCallBack(this);
		

		// 添加加载更多按钮
		View foot = View.inflate(getActivity(), R.layout.foot_item_comment, null);
		// The footer is added before setAdapter, which older Android versions require for list
		// views.
		comment_nsllv_ai.addFooterView(foot);
		clickmore_tv_item = (TextView) foot.findViewById(R.id.clickmore_tv_item);
		clickmore_tv_item.setOnClickListener(this);
		commentReplyAdapter = new CommentReplyAdapter(getActivity());
		comment_nsllv_ai.setAdapter(commentReplyAdapter);
		setExlistEffect();

		requestComment(LIST_CODE);
		String changjianwenti = ((DetailPageActivity) getActivity()).getChangjianWenTi();
		
		// The activity's common-questions text is formatted into one string. The row is shown only
		// when that result passes StringUtils.isNotNull.
		String[] listTextContent = StringUtils.getStringArray(changjianwenti);//热门提问内容
		SpannableStringBuilder spannable = StringUtils.getListText("", listTextContent);
		String recommend = spannable.toString();
		
		if(StringUtils.isNotNull(recommend)){
			rl_anyask.setVisibility(View.VISIBLE);
			System.out.println("changjianwenti:"+changjianwenti+"========================recommend:"+recommend);
			anyask.setText(recommend);
		}else{
			rl_anyask.setVisibility(View.GONE);
		}
		
		
		
		return view;
	}

	/*
	 * 评论列表效果
	 */
	private void setExlistEffect() {
		// 二级监听
		comment_nsllv_ai.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			// setCommentOnProject(false) runs on every child tap. Replying is allowed only when
			// the current uid equals the parent comment's uid, the child's utype is true, and a
			// login token exists. The child's id is then stored as the sid. Returning false lets
			// the list handle the click normally.
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				((DetailPageActivity) getActivity()).setCommentOnProject(false);;
				if (uid.equals(parantList.get(groupPosition).uid) && childList.get(groupPosition).get(childPosition).utype == true && !StringUtils.isNullOrEmpty(UserInfo.getIntence(getActivity()).getToken())) {
					writeCommentClick.onWriteComentClick();
					Common.hintOrShowKB(getActivity());
					
					String sid = childList.get(groupPosition).get(childPosition).id;
					((DetailPageActivity) getActivity()).setSid(sid);
				}
				return false;
			}
		});

		// 一级监听
		comment_nsllv_ai.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			// This check has no uid test, unlike the child handler: utype true plus a login token
			// is enough, and the group's own id becomes the sid. Returning true consumes the tap,
			// so a click never collapses a group.
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				((DetailPageActivity) getActivity()).setCommentOnProject(false);;

				if (parantList.get(groupPosition).utype == true && !StringUtils.isNullOrEmpty(UserInfo.getIntence(getActivity()).getToken())) {			
					writeCommentClick.onWriteComentClick();
					Common.hintOrShowKB(getActivity());
					String sid = parantList.get(groupPosition).id;	//给该自己发布第一级评论的id	
					((DetailPageActivity) getActivity()).setSid(sid);
				}
				return true;
			}
		});

		comment_nsllv_ai.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});
		comment_nsllv_ai.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
			}
		});

	}

	/*
	 * 请示评论数据
	 */
	private void requestComment(int code) {
		// infoId is read again from the activity on every request. The item id goes out as "sid"
		// and the current pageNumber as "page". The dialog shown here is dismissed by either
		// callback.
		infoId = ((DetailPageActivity) getActivity()).dataBean.infoId;
		RequestParams params = new RequestParams();
		params.put("sid", infoId);
		params.put("page", pageNumber);
		dialog = showProgress(getActivity(), getString(R.string.wait));
		dialog.show();
		new CommentReplyAction().commentRequest(code, params, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("LoveFragment --- onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("LoveFragment --- onPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Asks for the current pageNumber, which was already advanced past the last page received.
		case R.id.clickmore_tv_item:// 加载更多
			requestComment(LOADEMORE_CODE);
			break;

		case R.id.comment_button:
			// A non-empty token counts as logged in. A project-level comment sets
			// setCommentOnProject(true), in contrast to the false set by group and child taps.
			// Without a token, the user is sent to LoginActivity with the item id.
			if (!StringUtils.isNullOrEmpty(UserInfo.getIntence(getActivity()).getToken())) {
				writeCommentClick.onWriteComentClick();
				Common.hintOrShowKB(getActivity());
				((DetailPageActivity) getActivity()).setCommentOnProject(true);;
			}else{
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("infoId", infoId);// 传递到登陆
				startActivity(intent);	
			}
			
			break;
		}

	}

	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {
		// The dialog is dismissed for both codes. If resultIstrue is false, nothing else changes.
		dialog.dismiss();
		if (resultIstrue) {// 判断服务器响应成功时再继续执行
			System.out.println(result);
			if (code == LIST_CODE) {
				// A fresh list load re-enables the footer, which an earlier empty load-more page
				// may have disabled.
				clickmore_tv_item.setClickable(true);
				clickmore_tv_item.setText(R.string.click_loadmore);
				JSONObject jsonObject = JSONObject.parseObject(result);
				commentBaseBean = JSONObject.parseObject(result, CommentBaseBean.class);
				String data1 = jsonObject.getString("data");
				// When "data" is missing or empty, parantList keeps its previous value, so the old
				// comments stay on screen.
				if (!StringUtils.isNullOrEmpty(data1)) {
					commentBaseBean.data = JSONObject.parseArray(data1, CommentSBean.class);
					parantList = (ArrayList<CommentSBean>) commentBaseBean.data;
				}
				if (parantList != null) {
					no_comment_ai.setVisibility(View.GONE);
					clickmore_tv_item.setVisibility(View.VISIBLE);
					// childList is rebuilt from scratch so that its index i again matches
					// parantList index i.
					childList.clear();// 先清空原先小孩的数据
					for (int i = 0; i < parantList.size(); i++) {
						ArrayList<CommentReplysBean> arr = parantList.get(i).replys;
						childList.add(arr);// 每条中小孩的数据
					}
					commentReplyAdapter.setData(parantList, childList);
					commentReplyAdapter.notifyDataSetChanged();
					// Every group is expanded so that all replies are always visible.
					for (int i = 0; i < parantList.size(); i++) {
						comment_nsllv_ai.expandGroup(i);// 自动展开
					}
				}

				// This final check decides the empty state. A null or zero-size list shows the "no
				// comments" text and hides the footer.
				if (parantList == null || parantList.size() == 0) {
					no_comment_ai.setVisibility(View.VISIBLE);
					clickmore_tv_item.setVisibility(View.GONE);
				} else {
					no_comment_ai.setVisibility(View.GONE);
					clickmore_tv_item.setVisibility(View.VISIBLE);
				}
				// pageNumber advances even when the page was empty.
				pageNumber++;
			} else if (code == LOADEMORE_CODE) {
				JSONObject jsonObject = JSONObject.parseObject(result);
				commentBaseBean = JSONObject.parseObject(result, CommentBaseBean.class);
				String data1 = jsonObject.getString("data");
				if (!StringUtils.isNullOrEmpty(data1)) {
					commentBaseBean.data = JSONObject.parseArray(data1, CommentSBean.class);
				}
				// An empty page disables the footer and shows the "no more" text. pageNumber is
				// not advanced.
				if (commentBaseBean.data == null || commentBaseBean.data.size() == 0) {
					clickmore_tv_item.setClickable(false);
					clickmore_tv_item.setText(getResources().getString(R.string.nomore_comment));
				} else {
					// Parents and their reply lists are appended in the same order, which keeps
					// the two lists aligned index by index.
					parantList.addAll(commentBaseBean.data);// 添加跟多评论
					pagearr.clear();
					for (int i = 0; i < commentBaseBean.data.size(); i++) {
						ArrayList<CommentReplysBean> arr = commentBaseBean.data.get(i).replys;
						pagearr.add(arr);

					}
					childList.addAll(pagearr);

					commentReplyAdapter.setData(parantList, childList);
					commentReplyAdapter.notifyDataSetChanged();
					// All groups, old and new, are expanded again after the adapter refresh.
					for (int i = 0; i < parantList.size(); i++) {
						comment_nsllv_ai.expandGroup(i);// 自动展开
					}
					pageNumber++;
				}
			}

		}

	}

	@Override
	public void myFailure(int code) {
		// Only the dialog is dismissed. The lists and pageNumber are unchanged, so a retry from
		// the footer asks for the same page.
		dialog.dismiss();
	}

	/**
	 * The click handlers call this listener without checking for null, so it must be set before
	 * the user can tap.
	 */
	public void setCallBack(WriteCommentClickInterface writeCommentClick) {
		this.writeCommentClick = writeCommentClick;
	}

	@Override
	public void onSendCommentSuccess() {
		// Resets to the first page and reloads with LIST_CODE, which replaces both lists. A
		// successful reload leaves pageNumber at 2.
		pageNumber = 1;
		requestComment(LIST_CODE);
	}

}
