/*
 * EditText that applies the app-wide typeface from BaseApplication at the end of each constructor;
 * it does not override setTypeface, so unlike MyStyleButton and MyStyleTextView a later
 * setTypeface call can still change the font.
 */
package com.widget.mytextfount;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galvivo.base.BaseApplication;

public class MyStyleEditText extends EditText 
{
	public MyStyleEditText(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.setTypeface(BaseApplication.getApplication().getTypeface());
	}
	
	public MyStyleEditText(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.setTypeface(BaseApplication.getApplication().getTypeface());
	}

	public MyStyleEditText(Context context) 
	{
		super(context);
		this.setTypeface(BaseApplication.getApplication().getTypeface());
	}
}
