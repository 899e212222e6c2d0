/*
 * Lists comment and notice entries, each row showing an avatar, a user name, a time, the content
 * and a detail link whose visibility depends on eventType. The adapter is the click listener for
 * every link. Each row stores its position in the link's tag, and onClick reads it back to choose
 * a screen by eventType.
 */
package com.galvivo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.bean.CommentReplysBean;
import com.galvivo.common.ViewHolder;
import com.galvivo.view.ApplyActivity;
import com.galvivo.view.MessageCenterActivity;
import com.galvivo.view.PaySuccessActivity;
import com.galvivo.view.SpreadProjectActivity;
import com.galvivo.view.UsecouponActivity;
import com.galvivo.view.webview.TripInfoWebView;

import java.util.List;

public class NoticFragmentAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private List<CommentReplysBean> list;
	
	
	public NoticFragmentAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Only swaps the list reference; the rows redraw once notifyDataSetChanged is called.
	 */
	public void setData(List<CommentReplysBean> list){
		this.list=list;
	}
	
	
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=View.inflate(context, R.layout.item_messagecenter_comment, null);
		}
		TextView content = ViewHolder.get(convertView, R.id.content);
		TextView username = ViewHolder.get(convertView, R.id.username);
		TextView checkTime = ViewHolder.get(convertView, R.id.createtime);
		TextView tv_see_detail = ViewHolder.get(convertView, R.id.tv_see_detail);
		// The tag is rewritten on every bind, so a recycled view always carries the position it
		// now shows.
		tv_see_detail.setOnClickListener(this);
		tv_see_detail.setTag(position);
		ImageView head_im = ViewHolder.get(convertView, R.id.head_im);
		RelativeLayout see_detail = ViewHolder.get(convertView, R.id.see_detail);
		// With a null list the row keeps whatever text and image its recycled view held before.
		if(list!=null){
			BaseImageLoader.showRunImage(list.get(position).avatar, head_im, 120);
			username.setText(list.get(position).username);
			checkTime.setText(list.get(position).checkTime);
			content.setText(list.get(position).content);
			// Any nonzero eventType shows the detail area; 0 hides it with GONE, removing its
			// space from the row.
			if(list.get(position).eventType!=0){
				see_detail.setVisibility(View.VISIBLE);
			}else{
				see_detail.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}


	@Override
	public void onClick(View v) {
		// The tag set in getView gives back the row position, which indexes straight into the
		// current list.
		int position=(Integer) v.getTag();
		// Codes 1 and 6 both open ApplyActivity, and codes 2 and 4 pass extra data with from set
		// to notic. Any code outside 1 to 6 does nothing.
		if(list.get(position).eventType==1){
			//eventType 1 申请
			Intent intent=new Intent(context,ApplyActivity.class);
			context.startActivity(intent);
		}else if(list.get(position).eventType==2){
			//eventType 2 支付
			Intent intent=new Intent(context,PaySuccessActivity.class);
			// For code 2 the entry's orderId is handed on to PaySuccessActivity.
			intent.putExtra("orderId", list.get(position).orderId);
			intent.putExtra("from", "notic");
			context.startActivity(intent);
		}else if(list.get(position).eventType==3){
			//eventType 3 免单劵
			Intent intent=new Intent(context,UsecouponActivity.class);
			context.startActivity(intent);
		}else if(list.get(position).eventType==4){
			//eventType 4 旅途心得
			Intent intent=new Intent(context,TripInfoWebView.class);
			intent.putExtra("tripInfoUrl", list.get(position).btnUrl);
			intent.putExtra("from", "notic");
			// For code 4 the hosting screen is closed after the web view starts, which requires
			// context to be a MessageCenterActivity, otherwise the cast throws.
			context.startActivity(intent);
			((MessageCenterActivity)context).finish();
		}else if(list.get(position).eventType==5){
			//eventType 5 项目
			Intent intent=new Intent(context,SpreadProjectActivity.class);
			context.startActivity(intent);
		}else if(list.get(position).eventType==6){
			//eventType 6 通知
			Intent intent=new Intent(context,ApplyActivity.class);
			context.startActivity(intent);
		}
	}

}
