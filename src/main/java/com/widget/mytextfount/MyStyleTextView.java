/*
 * TextView that always draws with the app-wide typeface from BaseApplication and carries an index
 * and type pair; both are -1 until setIndexAndType sets them together.
 */
package com.widget.mytextfount;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvivo.base.BaseApplication;

public class MyStyleTextView extends TextView 
{
	private int index = -1;
	private int type = -1;
	
	public MyStyleTextView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public MyStyleTextView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public MyStyleTextView(Context context) 
	{
		super(context);
	}
	
	@Override
	public void setTypeface(Typeface tf) 
	{
		// The tf argument is ignored, so any font set from XML or code is replaced by the shared
		// typeface.
		super.setTypeface(BaseApplication.getApplication().getTypeface());
	}

	public int getIndex() 
	{
		return index;
	}

	public int getType() 
	{
		return type;
	}

	public void setIndexAndType(int index, int type) 
	{
		this.index = index;
		this.type = type;
	}
}
