/*
 * Draws a two-state toggle from four bitmaps: a green or gray track and a green or gray thumb,
 * chosen by nowStatus. State changes come from a drag, handled in onTouch, or a tap, handled in
 * onClick. Both paths report through OnChangedListener and redraw. While onSlip is set, nowX is
 * the drag offset that onDraw clamps to the track; otherwise the thumb rests at an end picked by
 * nowStatus.
 */
package com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalrelix.hive.R;

/**
 * On/off switch button.
 **/
public class SwitchButton extends View implements View.OnTouchListener, View.OnClickListener {

	/**
	 * true draws the green bitmaps, false the gray ones.
	 */
	private boolean nowStatus = false;
	private OnChangedListener listener;
	private boolean onSlip = false;
	/**
	 * downX is the touch x at ACTION_DOWN; during a drag, nowX is measured from it.
	 */
	private float nowX, downX;
	private Bitmap switch_bg_green, switch_bg_gray, switch_circle_green, switch_circle_gray;
	private float maxWidth, maxHeight;

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context) {
		this(context, null);
	}

	private void init() {
		switch_bg_green = BitmapFactory.decodeResource(getResources(), R.drawable.switch_bg_green);
		switch_bg_gray = BitmapFactory.decodeResource(getResources(), R.drawable.switch_bg_gray);
		switch_circle_green = BitmapFactory.decodeResource(getResources(), R.drawable.switch_circle_green);
		switch_circle_gray = BitmapFactory.decodeResource(getResources(), R.drawable.switch_circle_gray);
		// 获取图片的最大长宽
		maxHeight = switch_circle_green.getHeight();
		// The view is the gray track's width by the green thumb's height; the thumb's left edge
		// runs from 0 to maxWidth - maxHeight.
		maxWidth = switch_bg_gray.getWidth();

		this.setOnTouchListener(this);
		this.setOnClickListener(this);
	}

	/**
	 * Ignores the measure specs and always takes the bitmap-derived size.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 设置显示大小
		setMeasuredDimension((int) maxWidth, (int) maxHeight);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();

		if (nowStatus) {
			// Centres the track vertically against the thumb: thumb 40 high and track 30 high
			// gives y = 5.
			canvas.drawBitmap(switch_bg_green, 0, (switch_circle_green.getHeight() - switch_bg_green.getHeight()) / 2, paint);
		} else {
			canvas.drawBitmap(switch_bg_gray, 0, (switch_circle_green.getHeight() - switch_bg_gray.getHeight()) / 2, paint);
		}
		float imgX = 0;

		// Clamp example: maxWidth 100, maxHeight 40 and nowX 75 give imgX 60; nowX -10 gives imgX
		// 0 and resets nowX to 0.
		if (onSlip) {
			if (nowX > (maxWidth - maxHeight)) {
				imgX = maxWidth - maxHeight;
			} else if (nowX < 0) {
				imgX = 0;
				nowX = 0;
			} else {
				imgX = nowX;
			}
		} else {
			if (nowStatus) {
				imgX = maxWidth - maxHeight;
			} else {
				imgX = 0;
			}
		}

		// 按颜色切换按钮状态
		if (nowStatus) {
			canvas.drawBitmap(switch_circle_green, imgX, 0, paint);
		} else {
			canvas.drawBitmap(switch_circle_gray, imgX, 0, paint);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// Touches outside the bitmap area return false before any state changes.
			if ((event.getX() > maxWidth) || (event.getY() > maxHeight)) {
				return false;
			}
			onSlip = true;
			downX = event.getX();
			// Resetting the offset makes a press without movement stay below the 2-pixel tap
			// threshold.
			nowX = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			nowX = event.getX() - downX;
			break;
		case MotionEvent.ACTION_UP:
			onSlip = false;
			// A tap, with no drag, is left to onClick, which switches it once.
			if (nowX < 2) {
				break;
			}
			// A right drag of at least half the track width turns it on. With width 100, a drag of
			// 50 turns it on and parks nowX at 60; a drag of 30 turns it off.
			if (nowX >= (maxWidth / 2)) {
				nowX = maxWidth - maxHeight;
				nowStatus = true;
			} else {
				nowStatus = false;
				nowX = 0;
			}
			if (listener != null){
				listener.OnChanged(this, nowStatus);
			}
			break;
		default:
			break;
		}

		invalidate();

		// consume the event once the thumb has been moved; otherwise let the click through
		return !(nowX < 2);
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Changes state silently: no listener call and no invalidate. When not sliding, onDraw places
	 * the thumb from nowStatus, not nowX.
	 */
	public void setChecked(boolean check) {
		if (check){
			nowX = maxWidth;
		}else{
			nowX = 0;
		}
		nowStatus = check;
	}

	/**
	 * A tap flips the state, moves the thumb to the matching end, notifies the listener and
	 * redraws.
	 */
	public void onClick(View v) {
		if (nowStatus) {
			nowStatus = false;
			nowX = 0;
		} else {
			nowStatus = true;
			nowX = (maxWidth - maxHeight);
		}

		if (listener != null){
			listener.OnChanged(this, nowStatus);
		}

		invalidate();
	}

	public interface OnChangedListener {
		void OnChanged(SwitchButton switchButton, boolean checkState);
	}
}
