/*
 * Title bar that inflates title_view into itself, with a back image, a centre title and a right
 * slot holding either text or an image, set from TitleView XML attributes. A click on the back
 * image finishes the hosting Activity after setJustBack; otherwise it goes to OnClickBackListener.
 * A click on either right view goes to OnClickRightListener. Only the two-argument constructor
 * inflates, binds and reads attributes, so the other methods need a view built through it.
 */
package com.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrelix.hive.R;

public class TitleView extends RelativeLayout implements View.OnClickListener {
	/**
	 * When true, both right views start hidden.
	 */
	private boolean isInVisiblityRight;
	private boolean isInVisibleBack;

	private TextView tv_center, tv_right;
	private ImageView goback_iv, iv_right;
	private Context context;
	private int text_right;
	private int text_center;
	private int image_right;
	/**
	 * When true, back finishes the Activity instead of calling the back listener;
	 * setOnClickBackListener clears it.
	 */
	private boolean isJustBack = false;
	public TitleView(Context context) {
		super(context);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	private void init(AttributeSet attrs) {
		View view = View.inflate(context, R.layout.title_view, this);
		goback_iv = (ImageView) view.findViewById(R.id.goback_iv);
		iv_right = (ImageView) view.findViewById(R.id.iv_right);
		tv_center = (TextView) view.findViewById(R.id.tv_center);
		tv_right = (TextView) view.findViewById(R.id.tv_right);
		goback_iv.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		// Defaults show every view and apply no resources; -1 marks an unset resource.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
		isInVisiblityRight = typedArray.getBoolean(R.styleable.TitleView_isInVisiblityRight, false);
		isInVisibleBack = typedArray.getBoolean(R.styleable.TitleView_isInVisibleBack, false);
		text_right = typedArray.getResourceId(R.styleable.TitleView_text_right, -1);
		text_center = typedArray.getResourceId(R.styleable.TitleView_text_center, -1);
		image_right = typedArray.getResourceId(R.styleable.TitleView_image_right, -1);

		// Hiding runs first, so a right text or image attribute makes its view visible again and
		// overrides isInVisiblityRight. If both are given, the image wins because it is applied
		// last and hides the text.
		setInVisibleRight(isInVisiblityRight);
		setInVisibleBack(isInVisibleBack);
		if (text_center != -1) {
			setTitle(text_center);
		}
		if (text_right != -1) {
			setRightText(text_right);
		}
		if (image_right != -1) {
			setRightImage(image_right);
		}
	}

	public String getTitleText(){
		String title = tv_center.getText().toString();
		return title;
	}

	public void setJustBack(){
		isJustBack = true;
	}

	/**
	 * Takes a string resource ID; the String overload below sets literal text.
	 */
	public void setTitle(int textCenter) {
		tv_center.setText(context.getResources().getString(textCenter));
	}
	public void setTitle(String textCenter) {
		tv_center.setText(textCenter);
	}

	/**
	 * The right slot shows one view at a time, so setting text hides the image and vice versa.
	 */
	public void setRightText(int textRight) {
		iv_right.setVisibility(GONE);
		tv_right.setVisibility(VISIBLE);
		tv_right.setText(context.getResources().getString(textRight));
	}

	public void setRightImage(int imageRight) {
		tv_right.setVisibility(GONE);
		iv_right.setVisibility(VISIBLE);
		iv_right.setImageResource(imageRight);
	}

	/**
	 * false does nothing, so this can hide the right views but never shows them again.
	 */
	public void setInVisibleRight(boolean b) {
		if (b) {
			iv_right.setVisibility(GONE);
			tv_right.setVisibility(GONE);
		}
	}

	/**
	 * Like setInVisibleRight, it only hides; false leaves the back image as it is.
	 */
	public void setInVisibleBack(boolean b) {
		if (b)
			goback_iv.setVisibility(GONE);
	}

	@Override
	public void onClick(View v) {
		// Both right views share one listener. With isJustBack false and no back listener, tapping
		// back does nothing.
		switch (v.getId()){
			case R.id.goback_iv:
				// The cast needs the view's context to be an Activity.
				if(isJustBack)
					((Activity)context).finish();
				else if(onClickBackListener!=null)
					onClickBackListener.backClick();
				break;
			case R.id.iv_right:
				if(onClickRightListener!=null)
					onClickRightListener.rightClick();
				break;
			case R.id.tv_right:
				if(onClickRightListener!=null)
					onClickRightListener.rightClick();
				break;
		}
	}
	private OnClickBackListener onClickBackListener;
	private OnClickRightListener onClickRightListener;
	/**
	 * Setting a back listener cancels an earlier setJustBack, so whichever of the two is called
	 * last decides what back does.
	 */
	public void setOnClickBackListener(OnClickBackListener onClickBackListener){
		this.onClickBackListener = onClickBackListener;
		isJustBack = false;
	}
	public void setOnClickRightListener(OnClickRightListener onClickRightListener){
		this.onClickRightListener = onClickRightListener;
	}

	public interface OnClickBackListener{
		void backClick();
	}
	public interface OnClickRightListener{
		void rightClick();
	}
}
