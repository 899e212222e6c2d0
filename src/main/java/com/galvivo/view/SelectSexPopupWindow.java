/*
 * Shows a bottom popup with a wheel of two sex options read from string resources, and passes the
 * chosen one back to the caller. The wheel's change listener keeps chooseString in step with the
 * selected row. Confirming sends chooseString together with the flag given at construction to the
 * WheelInterface and closes the popup, while cancel only closes it.
 */
package com.galvivo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.myinterface.WheelInterface;
import com.widget.wheel.OnWheelChangedListener;
import com.widget.wheel.WheelView;
import com.widget.wheel.adapters.ArrayWheelAdapter;

public  class SelectSexPopupWindow extends PopupWindow implements OnWheelChangedListener,View.OnClickListener {
	private Context context;
    protected String[] mSexDatas;
    protected String chooseString;
    /**
     * Passed back unchanged with the choice, so one caller can tell apart several popups that
     * share the same callback.
     */
    private int flag;
    private WheelInterface activity;
    private View view;
    private WheelView id_province;
	@SuppressWarnings("deprecation")
	public SelectSexPopupWindow(Context context, WheelInterface inst, int flag) {
		super();
    	this.context=context;
    	this.activity=inst;
    	this.flag=flag;
        copyData();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent because the popup window itself becomes its
        // container.
        view = inflater.inflate(R.layout.listview_selectcountry, null);
        TextView sure_tv_ls=(TextView) view.findViewById(R.id.sure_tv_ls);
        sure_tv_ls.setOnClickListener(this);
        TextView cancle_tv_ls=(TextView) view.findViewById(R.id.cancle_tv_ls);
        cancle_tv_ls.setOnClickListener(this);
        id_province = (WheelView) view.findViewById(R.id.id_province);
        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.white));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        
        // The listener is attached before the adapter is set, so selection changes from then on
        // update chooseString.
        id_province.addChangingListener(this);
		id_province.setViewAdapter(new ArrayWheelAdapter<String>(context, mSexDatas));
        
		// Defaults to the first option, so confirming without moving the wheel returns it.
		chooseString=mSexDatas[0];
		id_province.setVisibleItems(7);

    }
    private void copyData(){
    	// Index 0 is the man string and index 1 the woman string, matching the wheel rows.
    	mSexDatas=new String[2];
    	mSexDatas[0]=context.getResources().getString(R.string.man);
    	mSexDatas[1]=context.getResources().getString(R.string.woman);
    }
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == id_province) {
            // The current item equals newValue here, and it indexes mSexDatas directly.
            int pCurrent = id_province.getCurrentItem();
            chooseString=mSexDatas[pCurrent];
        }		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_tv_ls:
			dismiss();
			break;
		case R.id.sure_tv_ls:
			// The choice is delivered before dismissal, so the caller has the value when the popup
			// closes.
			activity.setStringForWheel(chooseString, flag);
			dismiss();
			break;
		default:
			break;
		}
	}
}
