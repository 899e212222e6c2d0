/*
 * Countdown label: each constructor posts run to the view's queue one second ahead, and run shows
 * the remaining seconds through turnTime, counts down by one and reposts itself. setTime parses
 * the starting value from text, and turnTime formats a seconds count into days, hours, minutes and
 * seconds.
 */
package com.widget.mytextfount;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvivo.base.BaseApplication;
import com.utils.StringUtils;

public class MyTimeText extends TextView implements Runnable
{
	/**
	 * Remaining seconds; it defaults to 0, so the label shows all zeros until setTime is called.
	 */
	private int time;
	
	public MyTimeText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		postDelayed(this, 1000);//一秒钟刷新一次时间
	}

	public MyTimeText(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		// Each constructor starts the one-second refresh loop.
		postDelayed(this, 1000);//一秒钟刷新一次时间
	}

	public MyTimeText(Context context) 
	{
		super(context);
		postDelayed(this, 1000);//一秒钟刷新一次时间
	}

	@Override
	public void setTypeface(Typeface tf) 
	{
		super.setTypeface(BaseApplication.getApplication().getTypeface());
	}

	@Override
	public void run() 
	{
		System.out.println("---------\n************\n");
		
		//设置文本
		this.setText(turnTime(time));
		
		//更新时间
		time --;
		// At zero the display stays at zero, but run keeps reposting itself every second.
		if(time <= 0)
		{
			time = 0;
		}
		
		//延时
		this.postDelayed(this, 1000);
		
	}
	
	public void setTime(String time)
	{
		// Null, empty or non-numeric text counts as 0.
		int myIntTime = 0;
		if(StringUtils.isNotNull(time))
		{
			try {
				myIntTime = Integer.parseInt(time);//解析为int
			} catch (NumberFormatException e) {
				// non-numeric text: myIntTime stays 0
			}
		}
		
		// Negative values are also stored as 0.
		if(myIntTime > 0)
		{
			this.time = myIntTime;
		}
		else
		{
			this.time = 0;
		}
	}
	
	// 将秒数转换成显示格式
	public static String turnTime(int time)
	{
		int second = time;
		
		String myTime = "";
		
		// Example: 90061 gives days 1, leaving 3661, so hours 1, leaving 61, so mins 1 and
		// mySecond 1, which yields "1天1时1分1秒".
		int days = second / 60 / 60 / 24;
		int hours = (second - days * 24 * 60 *60) / 60 /60;
		int mins = (second - days * 24 * 60 *60 - hours * 60 * 60) / 60;
		int mySecond = second - days * 24 * 60 *60 - hours * 60 * 60 - mins * 60;
		
		myTime = days + "天" + hours + "时" + mins + "分" + mySecond + "秒";
		
		return myTime;
	}
}
