/*
 * Builds the discovery screen from two server responses: a banner carousel at the top and a
 * vertical stack of sections below it. `requestData` fires a banner request and a list request
 * that share one progress dialog, and both answers come back through `mySuccess` or `myFailure`,
 * told apart by their request codes. A banner answer is kept in `bannerBean` so the carousel click
 * listener can look up the tapped entry by position. A list answer is turned into sections by
 * `fillList`: type "1" gives one large picture per row with title and location, and type "2" gives
 * a two-column grid of medium pictures. Taps open detail, feature, web or help screens and each is
 * also logged as an analytics event.
 */
package com.galvivo.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.base.BaseV4Fragment;
import com.galvivo.common.Contants;
import com.galvivo.bean.BannerBean;
import com.galvivo.bean.FoundBean;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.HomePageAction;
import com.galvivo.view.BannerDetailsActivity;
import com.galvivo.view.CommonProblemActivity;
import com.galvivo.view.DetailPageActivity;
import com.galvivo.view.FeatureActivity;
import com.galvivo.view.FeedBackActivity;
import com.galvivo.view.webview.MyWebView;
import com.umeng.analytics.MobclickAgent;
import com.utils.Common;
import com.utils.StringUtils;
import com.widget.ImageCycleView;
import com.widget.mytextfount.MyStyleTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that builds its section views in code from JSON and acts as the request callback for
 * both of its own requests.
 */
public class FoundFragment extends BaseV4Fragment implements OnClickListener,RequestInterface {

	/**
	 * Carousel fed with the banner picture URLs, in the same order as `bannerBean.data`.
	 */
	private ImageCycleView imageCycleView;
	/**
	 * Container that receives every generated section; it is emptied before each refill.
	 */
	private LinearLayout list_ll_ff;
	/**
	 * Error placeholder shown when a request fails; tapping it calls `requestData` again.
	 */
	private RelativeLayout defaultpage_in_fh;
	/**
	 * Holds the sections; it is hidden while the error placeholder is visible and shown again on
	 * any success callback.
	 */
	private ScrollView scrollview;
	/**
	 * Request code for the banner call; it must differ from `LIST_CODE` or the callbacks could not
	 * tell the two answers apart.
	 */
	private int BANNER_CODE=1;
	/**
	 * Request code for the section list call.
	 */
	private int LIST_CODE=8;
	/**
	 * Progress dialog from the latest `requestData`; whichever callback arrives first closes it,
	 * and the later one calls dismiss again.
	 */
	private Dialog dialog;

	/**
	 * Last parsed banner response, shared with `mAdCycleViewListener`, which indexes its `data`
	 * list by carousel position.
	 */
	private BannerBean bannerBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are looked up only after inflation, and the data request comes last, so the
		// callbacks always find these fields set.
		View view=inflater.inflate(R.layout.fragment_found, container, false);

		scrollview=(ScrollView)view.findViewById(R.id.scrollview);
		
		list_ll_ff=(LinearLayout)view.findViewById(R.id.list_ll_ff);

		defaultpage_in_fh=(RelativeLayout)view.findViewById(R.id.defaultpage_in_fh);
		// The placeholder is the retry button, handled in `onClick`.
		defaultpage_in_fh.setOnClickListener(this);
		
		imageCycleView=(ImageCycleView)view.findViewById(R.id.cycleview_icv_ff);
		
		// The data is requested again each time the view is created, so a rebuilt view gets fresh
		// content.
		requestData();
		
		return view;
	}

	/**
	 * Shows a waiting dialog and starts both requests at once; they may finish in either order.
	 */
	private void requestData(){
		dialog = showProgress(getActivity(), getString(R.string.wait));
		dialog.show();
		// `this` receives both answers; the code passed here comes back as the `code` argument of
		// `mySuccess` or `myFailure`.
		new HomePageAction().bannerRequest(BANNER_CODE, this);
		new HomePageAction().listRequest(LIST_CODE, this);
	}

	/**
	 * Called for a request that reached the server; `resultIstrue` says whether the server
	 * reported success, and `code` says which request this is.
	 */
	@Override
	public void mySuccess(int code, String result,boolean resultIstrue) {
		if(dialog!=null){
			dialog.dismiss();
		}
		// Visibility is set before the result flag is checked, so a reply the server marks as
		// failed still hides the placeholder. Because each callback sets visibility, the last one
		// to arrive wins: a banner failure followed by a list success ends with the sections
		// visible.
		defaultpage_in_fh.setVisibility(View.GONE);
		scrollview.setVisibility(View.VISIBLE);
		if(resultIstrue){
			//接口返回成功
			if(code == BANNER_CODE){
				// Parsed into the field, not a local, because the carousel click listener reads it
				// later.
				bannerBean=JSONObject.parseObject(result, BannerBean.class);
				//为循环图添加数据
				ArrayList<String> mImageUrl = new ArrayList<String>();
				// Pictures are added in list order so carousel position n maps to
				// `bannerBean.data.get(n)` in the click listener.
				for(BannerBean.BannerDetailBean picurl:bannerBean.data){
					mImageUrl.add(picurl.pic);
				}
				//初始化循环图
				imageCycleView.setImageResources(mImageUrl, mAdCycleViewListener);
			}else if(code == LIST_CODE){
				FoundBean foundBean=JSONObject.parseObject(result, FoundBean.class);
				List<FoundBean.FoundDetailBean> foundDetailBean=foundBean.data;
				// The old sections are removed first so a retry or repeated answer does not stack
				// a second copy.
				list_ll_ff.removeAllViews();
				fillList(list_ll_ff,foundDetailBean);
			}
		}else {
			//接口返回失败
			if(code == BANNER_CODE){
				
			}else if(code == LIST_CODE){
				
			}
		}

	}

	/**
	 * Called when a request could not complete; it shows the retry placeholder in place of the
	 * sections.
	 */
	@Override
	public void myFailure(int code) {
		if(dialog!=null){
			dialog.dismiss();
		}
		defaultpage_in_fh.setVisibility(View.VISIBLE);
		scrollview.setVisibility(View.GONE);
		// Both codes show the same message; the branches only keep the two requests apart.
		if(code == LIST_CODE){
			Toast.makeText(getActivity(), getResources().getString(R.string.request_failure_inter),
					Toast.LENGTH_LONG).show();
		}else if(code == BANNER_CODE){
			Toast.makeText(getActivity(), getResources().getString(R.string.request_failure_inter),
					Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Walks the section list in order and appends one view per section; its `sub` field is a JSON
	 * array string of that section's items.
	 */
	private void fillList(LinearLayout list_ll_ff, List<FoundBean.FoundDetailBean> foundDetailBean) {
		int size=foundDetailBean.size();
		for(int i=0;i<size;i++){
			FoundBean.FoundDetailBean detailBean=foundDetailBean.get(i);
			String titleIsClick=detailBean.more;
			String projectGroupId=detailBean.id;
			String projectGroupTitle=detailBean.title;
			String type=detailBean.type;
			// Only types "1" and "2" are built; a section of any other type adds nothing.
			if("1".equals(type)){
				// Type "1" sections pass their id and `more` flag so the header can open the full
				// list.
				JSONArray subjectJsonArray=JSONArray.parseArray(detailBean.sub);
				LinearLayout itemList=getItemList(subjectJsonArray,titleIsClick,projectGroupId,projectGroupTitle);
				list_ll_ff.addView(itemList);
			}else if("2".equals(type)){
				// Grid sections pass no id because their header is never clickable.
				JSONArray subjectGroupJsonArray=JSONArray.parseArray(detailBean.sub);
				LinearLayout itemGride=getItemGride(subjectGroupJsonArray,titleIsClick,projectGroupTitle);
				list_ll_ff.addView(itemGride);
			}
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with `onPageEnd` in `onPause` so the analytics page time covers only the visible
		// period.
		MobclickAgent.onPageStart("discovery");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("discovery");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The only clickable view registered here is the error placeholder, which retries both
		// requests.
		case R.id.defaultpage_in_fh:
			requestData();
			break;

		default:
			break;
		}
	}

	/**
	 * 填充大图竖排样式的区块，每行一张大图
	 */
	private LinearLayout getItemList(JSONArray subjectJsonArray,String titleIsClick,String projectGroupId,String projectGroupTitle) {
		// Builds a section of a header followed by one 150dp row per item, with a gap view after
		// the header and after each row; an empty array gives only the header and one gap.
		LinearLayout view = new LinearLayout(getActivity());
		view.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout title;
		// Only the exact string "true" makes the header clickable with an arrow; any other value,
		// null included, gives a plain header.
		if("true".equals(titleIsClick)){
			title = getRelativeTitle(true, projectGroupId, projectGroupTitle);
		}else{
			title = getRelativeTitle(false, projectGroupId, projectGroupTitle);
		}
		
		view.addView(title);
		view.addView(getGapsView());
		
		int listsize=subjectJsonArray.size();
		for(int i=0;i<listsize;i++){

			String dataString=subjectJsonArray.get(i).toString();
			/*填充1个条目数据大图竖排样式*/
			LinearLayout linearLayout = new LinearLayout(getActivity());
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Row height is fixed at 150dp, converted to pixels for the current screen density.
			RelativeLayout.LayoutParams llParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Common.dip2px(getActivity(), 150));

			// Each item fills the whole row on its own.
			RelativeLayout itemImageOne = getRelativeAboutAddress(dataString);
			itemImageOne.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			linearLayout.addView(itemImageOne);

			view.addView(linearLayout, llParams);
			view.addView(getGapsView());
		}
		return view;
	}
	
	/**
	 * 填充两列中图样式的区块，数量为奇数时最后一行只放一张
	 */
	private LinearLayout getItemGride(JSONArray subjectGroupJsonArray,String titleIsClick,String projectGroupTitle) {
		// Builds a section of a header followed by rows of two medium pictures split by a vertical
		// gap.
		LinearLayout view = new LinearLayout(getActivity());
		view.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout title;
		// The grid header is always built without an arrow or click handler, so its id is passed
		// as an empty string.
		title = getRelativeTitle(false, "", projectGroupTitle);
		view.addView(title);
		view.addView(getGapsView());
		
		int groupsize=subjectGroupJsonArray.size();
		// Even and odd counts take separate paths so the odd count can end with one picture in a
		// single full-width row. Zero items take the even path and produce only the header and one
		// gap.
		if(groupsize%2==0){
			// Each row takes two items; for example 4 items give 2 rows.
			int llnumber=groupsize/2;
			for(int i=0;i<llnumber;i++){
				
				/*填充1行两列的条目*/
				LinearLayout linearLayout = new LinearLayout(getActivity());
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				RelativeLayout.LayoutParams llParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Common.dip2px(getActivity(), 150));

				// (i+1)*2-2 equals 2i, the left item of row i; the right item is 2i+1, so row 1
				// holds items 2 and 3.
				String dataString=subjectGroupJsonArray.get((i+1)*2-2).toString();
				/*添加左图*/
				RelativeLayout itemImageOne = getRelativeMiddle(dataString);
				// Width WRAP_CONTENT with weight 1 on both sides makes the two pictures split the
				// width left over after the 11dp gap equally.
				itemImageOne.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
				linearLayout.addView(itemImageOne);

				// Vertical gap separating the left and right pictures.
				linearLayout.addView(getVGapsView());
				dataString=subjectGroupJsonArray.get((i+1)*2-1).toString();
				/*添加右图*/
				RelativeLayout itemImageTwo = getRelativeMiddle(dataString);
				itemImageTwo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
				linearLayout.addView(itemImageTwo);

				view.addView(linearLayout, llParams);
				view.addView(getGapsView());
			}
		}else{
			// One extra row is needed for the leftover item; for example 5 items give 5/2+1 = 3
			// rows.
			int llnumber=groupsize/2+1;
			for(int i=0;i<llnumber;i++){
				
				/*填充1行条目*/
				LinearLayout linearLayout = new LinearLayout(getActivity());
				// True only on the last row; with 5 items that is row 2, which holds item 2*2 = 4
				// alone.
				if(llnumber==i+1){
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					RelativeLayout.LayoutParams llParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Common.dip2px(getActivity(), 150));
					String dataString=subjectGroupJsonArray.get((i+1)*2-2).toString();
					/*最后一行只添加一张图*/
					RelativeLayout itemImageOne = getRelativeMiddle(dataString);
					// The single item spans the full row width instead of half.
					itemImageOne.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					linearLayout.addView(itemImageOne);
					view.addView(linearLayout, llParams);
					view.addView(getGapsView());
				}else{
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					RelativeLayout.LayoutParams llParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Common.dip2px(getActivity(), 150));

					String dataString=subjectGroupJsonArray.get((i+1)*2-2).toString();
					/*添加左图*/
					RelativeLayout itemImageOne = getRelativeMiddle(dataString);
					itemImageOne.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
					linearLayout.addView(itemImageOne);

					linearLayout.addView(getVGapsView());
					dataString=subjectGroupJsonArray.get((i+1)*2-1).toString();
					/*添加右图*/
					RelativeLayout itemImageTwo = getRelativeMiddle(dataString);
					itemImageTwo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
					linearLayout.addView(itemImageTwo);

					view.addView(linearLayout, llParams);
					view.addView(getGapsView());
				}
			}
			
		}
		
		return view;
	}

	/**
	 * 显示带地址的大图条目
	 * @param data
	 */
	private RelativeLayout getRelativeAboutAddress(String data) {
		// infoId, title and pic must be present: a missing key makes get() return null and
		// toString() throw, which aborts the whole list. A missing country or city counts as empty.
		Map<String, Object> dataMap=JSONObject.parseObject(data);
		final String infoId=dataMap.get("infoId").toString();
		final String title=dataMap.get("title").toString();
		final String pic=dataMap.get("pic").toString();
		// Country and city are optional and fall back to empty strings so the address rules below
		// can test them.
		final String countryCn=dataMap.get("countryCn")==null?"":dataMap.get("countryCn").toString();
		final String cityCn=dataMap.get("cityCn")==null?"":dataMap.get("cityCn").toString();
		
		RelativeLayout view = new RelativeLayout(getActivity());
		view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		//添加图片
		ImageView image = new ImageView(getActivity());
		// Children are drawn in the order added: photo, bottom shade, text block, then the two
		// edge images on top.
		BaseImageLoader.showImage(pic,
				image);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.addView(image);
		
		//底部背景图
		ImageView baImage = new ImageView(getActivity());
		// Shade image pinned to the bottom edge behind the title and address text.
		baImage.setImageResource(R.drawable.item_down);
		baImage.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams baImageParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		baImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		view.addView(baImage, baImageParams);
		
		//相对布局内容
		LinearLayout bottomLayout=new LinearLayout(getActivity());
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams contentParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// 10dp left, top and right margins and none at the bottom, so the text block sits on the
		// bottom edge.
		contentParams.setMargins(Common.dip2px(getActivity(), 10), Common.dip2px(getActivity(), 10), Common.dip2px(getActivity(), 10), 0);
		bottomLayout.setLayoutParams(contentParams);
		
		//项目名称
		MyStyleTextView text=new MyStyleTextView(getActivity());
		text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		text.setText(title);
		text.setTextSize(15);
		text.setTextColor(Color.WHITE);
		// Grey shadow under the white text keeps it readable on bright photos.
		text.setShadowLayer(2, 2, 2, 0xff808080);
		
		//项目地址
		LinearLayout address=new LinearLayout(getActivity());
		LinearLayout.LayoutParams addressParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addressParams.setMargins(0, Common.dip2px(getActivity(), 5), 0, Common.dip2px(getActivity(), 5));
		address.setLayoutParams(addressParams);
		address.setOrientation(LinearLayout.HORIZONTAL);
		address.setGravity(Gravity.CENTER_VERTICAL);
		//定位图标
		ImageView addressImage = new ImageView(getActivity());
		addressImage.setImageResource(R.drawable.ico_location);
		addressImage.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams addressImageParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addressImageParams.setMargins(0, 0, Common.dip2px(getActivity(), 3), 0);
		addressImage.setLayoutParams(addressImageParams);
		//地址
		MyStyleTextView addressText=new MyStyleTextView(getActivity());
		addressText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Both parts joined with a middle dot, for example country "A" and city "B" give "A·B".
		String myAddress=countryCn+"·"+cityCn;
		// With both parts empty the address row is made INVISIBLE rather than GONE, so it still
		// takes its space and every card keeps the same text layout.
		if(StringUtils.isNullOrEmpty(cityCn) && StringUtils.isNullOrEmpty(countryCn)){
			address.setVisibility(View.INVISIBLE);
		}else if(StringUtils.isNullOrEmpty(cityCn)){
			myAddress=countryCn;
		}else if(StringUtils.isNullOrEmpty(countryCn)){
			myAddress=cityCn;
		}
		addressText.setText(myAddress);
		addressText.setTextSize(12);
		addressText.setTextColor(Color.WHITE);
		addressText.setShadowLayer(2, 2, 2, 0xff808080);
		
		address.addView(addressImage);
		address.addView(addressText);
		
		bottomLayout.addView(text);
		bottomLayout.addView(address);
		
		view.addView(bottomLayout);
		
		//左右图标
		addLeftImage(view);
		// Edge images are added after the text so they draw above everything else in the card.
		addRightImage(view);
		
		// Tapping a card opens the detail screen for its `infoId` and logs the tap.
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), DetailPageActivity.class);
				intent.putExtra("infoId", infoId);
				startActivity(intent);
				HashMap<String, String> map=new HashMap<String, String>();
				// The analytics event records the item id as the project name, plus a fixed source
				// label for this screen.
				map.put("projectname",infoId);
				map.put("projectfrom","发现");
				MobclickAgent.onEvent(getActivity(), "projectClick",map);
			}
		});
		
		return view;
	}

	/**
	 * Overlays a full-height image on the right edge of the card.
	 */
	private void addRightImage(RelativeLayout view) {
		ImageView rightImage = new ImageView(getActivity());
		rightImage.setImageResource(R.drawable.item_left);
		rightImage.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams rightImageParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rightImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		view.addView(rightImage, rightImageParams);
	}

	/**
	 * Overlays a full-height image on the left edge of the card.
	 */
	private void addLeftImage(RelativeLayout view) {
		ImageView leftImage = new ImageView(getActivity());
		leftImage.setImageResource(R.drawable.item_right);
		leftImage.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams leftImageParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		leftImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		view.addView(leftImage, leftImageParams);
	}

	/**
	 * 显示中图片 商品组合的商品(中图-只有图文)
	 * @param data
	 */
	private RelativeLayout getRelativeMiddle(String data) {
		// Parses one grid item; `id`, `title` and `banner` are read with `toString()`, so each
		// must be present.
		Map<String, Object> dataMap=JSONObject.parseObject(data);
		final String id=dataMap.get("id").toString();
		final String title=dataMap.get("title").toString();
		String banner=dataMap.get("banner").toString();
		
		RelativeLayout view = new RelativeLayout(getActivity());
		view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		//添加图片
		ImageView image = new ImageView(getActivity());
		BaseImageLoader.showImage(banner,
				image);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.addView(image);
		
		//添加文字
		MyStyleTextView titleText=new MyStyleTextView(getActivity());
		titleText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		titleText.setText(title);
		// The title size is given in dip, so it scales with screen density and ignores the user's
		// font-size setting.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		titleText.setTextColor(Color.WHITE);
		titleText.setShadowLayer(2, 2, 2, 0xff808080);
		
		RelativeLayout.LayoutParams contentParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The title is centred on the picture, unlike the bottom-aligned text of the large cards.
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.addView(titleText, contentParams);
		
		//左右图标
		addLeftImage(view);
		addRightImage(view);
		
		//添加点击listener
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Type 1 logs this tap as a list-group click before the feature screen opens.
				turnToProjectGrop(id, title, 1);
			}
		});
		
		return view;
	}
	
	/**
	 * 区块标题栏，可点击时右侧显示箭头
	 */
	private RelativeLayout getRelativeTitle(boolean haveMore,final String projectGroupId,final String projectGroupTitle) {
		
		// Builds a section header with a marker image, a title, and, when `haveMore` is set, an
		// arrow and a click handler.
		RelativeLayout view = new RelativeLayout(getActivity());
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setBackgroundResource(R.color.item_bg);
		view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The second background and layout params set here replace the ones just above, so the
		// header ends up white.
		view.setBackgroundResource(R.color.white);
		view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		ImageView markImage = new ImageView(getActivity());
		markImage.setImageResource(R.drawable.shu);
		// Ids 1 to 3 are local to this header and exist only so the title can be placed with
		// RIGHT_OF the marker.
		markImage.setId(1);
		RelativeLayout.LayoutParams childParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		childParams.addRule(RelativeLayout.CENTER_VERTICAL);
		view.addView(markImage, childParams);
		
		MyStyleTextView textview=new MyStyleTextView(getActivity());
		textview.setText(projectGroupTitle);
		textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		textview.setTextColor(0xff000000);
		textview.setId(2);
		RelativeLayout.LayoutParams childParams1=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Places the title to the right of the marker (id 1), 10dp away.
		childParams1.addRule(RelativeLayout.RIGHT_OF,1);
		childParams1.leftMargin=Common.dip2px(getActivity(), 10);
		childParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		view.addView(textview, childParams1);

		
		// Without `haveMore` the header gets no arrow and no listener, so taps on it do nothing.
		if(haveMore){
			ImageView arrowImage = new ImageView(getActivity());
			arrowImage.setId(3);
			arrowImage.setImageResource(R.drawable.arrow_black);
			RelativeLayout.LayoutParams childParams2=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			childParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			childParams2.addRule(RelativeLayout.CENTER_VERTICAL);
			view.addView(arrowImage, childParams2);
			// The header tap passes type 2, which turnToProjectGrop logs as a list click.
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					turnToProjectGrop(projectGroupId, projectGroupTitle, 2);
				}
			});
		}
		
		// These final LinearLayout params replace the earlier ones because the header is added to
		// a vertical LinearLayout; they give 25dp of space above each section.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin=Common.dip2px(getActivity(), 25);
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * 统计点击并跳转到专题页
	 */
	private void turnToProjectGrop(String projectGroupId,String title,int type) {
		// Logs the tap under one of two event names and then opens the feature screen with the
		// given id.
		HashMap<String, String> map=new HashMap<String, String>();
		// Type 1 comes from grid pictures and any other value from clickable headers; both open
		// the same screen with `featureId`.
		if(1==type){
			map.put("listgroupname", title);
			MobclickAgent.onEvent(getActivity(), "listGroupClick",map);
		}else{
			map.put("listname", title);
			MobclickAgent.onEvent(getActivity(), "listClick",map);
		}
		Intent intent=new Intent(getActivity(),FeatureActivity.class);
		intent.putExtra("featureId", projectGroupId);
		startActivity(intent);
	}
	
	/**
	 * 获取横向间距
	 */
	private View getGapsView() {

		// Makes an 11dp-tall strip spanning the full width, used between rows and after headers.
		View view = new View(getActivity());
		view.setBackgroundColor(getResources().getColor(R.color.item_bg));
		RelativeLayout.LayoutParams viewParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Common.dip2px(getActivity(), 11));
		// This colour replaces the one set above, so the strip shows white.
		view.setBackgroundColor(getResources().getColor(R.color.white));
		view.setLayoutParams(viewParams);
		return view;
	}
	/**
	 * 获取竖向间距
	 */
	private View getVGapsView() {

		View view = new View(getActivity());
		view.setBackgroundColor(getResources().getColor(R.color.item_bg));
		// Makes an 11dp-wide full-height strip used between the two grid columns; it also ends up
		// white.
		RelativeLayout.LayoutParams viewParams=new RelativeLayout.LayoutParams(Common.dip2px(getActivity(), 11),ViewGroup.LayoutParams.MATCH_PARENT);
		view.setBackgroundColor(getResources().getColor(R.color.white));
		view.setLayoutParams(viewParams);
		return view;
	}
	
	/**
	 * Handles carousel taps and image loading; it is a field initializer, so it exists before
	 * `onCreateView` and `mySuccess` use it.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			// The position indexes the same list the carousel URLs were built from, so it picks
			// the tapped banner.
			final BannerBean.BannerDetailBean bannerDetailBean=bannerBean.data.get(position);
			String type = bannerDetailBean.type;
			
			HashMap<String, String> map=new HashMap<String, String>();
			// Banner type picks the target screen; types other than "1" to "7" open nothing but
			// are still logged with an empty map.
			if("1".equals(type)){
				String url = bannerDetailBean.url;
				String shareUrl = bannerDetailBean.shareUrl;
				
				// Type 1 opens a web view with the banner URL, share URL and picture, a fixed
				// title, and sharing turned on.
				Intent intent = new Intent(getActivity(),MyWebView.class);
				intent.putExtra("url", url);
				intent.putExtra("shareUrl",shareUrl);
				intent.putExtra("pic",bannerDetailBean.pic);
				intent.putExtra("title", getResources().getString(R.string.hive_introduce));
				intent.putExtra("IsShowShare", "true");
				startActivity(intent);
				map.put("bannertype", "url");
			}else if("2".equals(type)){
				Intent intent = new Intent(getActivity(),DetailPageActivity.class);
				intent.putExtra("infoId", bannerDetailBean.spid);
				startActivity(intent);
				map.put("bannertype", "项目详情");
			}else if("3".equals(type)){
				Intent intent = new Intent(getActivity(),BannerDetailsActivity.class);
				intent.putExtra("id", bannerDetailBean.spid);
				startActivity(intent);
				map.put("bannertype", "Banner专题");
			}else if("4".equals(type)){
				Intent intent = new Intent(getActivity(),FeatureActivity.class);
				intent.putExtra("featureId", bannerDetailBean.spid);
				startActivity(intent);
				map.put("bannertype", "专题组");
			}else if("5".equals(type)){
				Intent intent = new Intent(getActivity(),CommonProblemActivity.class);
				startActivity(intent);
				map.put("bannertype", "常见问题");
			}else if("6".equals(type)){
				Intent intent = new Intent(getActivity(),FeedBackActivity.class);
				startActivity(intent);
				map.put("bannertype", "问题反馈");
			}else if("7".equals(type)){
				Intent intent = new Intent(getActivity(),FeatureActivity.class);
				// Type 7 reuses the feature screen in category mode, passing a category id rather
				// than a feature id.
				intent.putExtra("type", Contants.CATEGROYLIST);
				intent.putExtra("cateId", bannerDetailBean.spid);
				startActivity(intent);
				map.put("bannertype", "分类页");
			}
			// Every tap is logged once after navigation, with the banner kind recorded under
			// "bannertype".
			MobclickAgent.onEvent(getActivity(), "bannerClick",map);
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// The carousel hands each URL back here so it loads through the same image loader as
			// the section pictures.
			BaseImageLoader.showImage(imageURL,
					imageView);
		}
	};
	
}
