/*
 * A single shared click listener that forwards a MyStyleButton's index and type to a
 * ListClickCallBack.
 */
package com.galvivo.adapter;

import android.view.View;

import com.galvivo.myinterface.ListClickCallBack;
import com.widget.mytextfount.MyStyleButton;

class onClickAction implements View.OnClickListener{
	private static onClickAction instance=null;
	private static ListClickCallBack listClick;
	
	private onClickAction(){
		
	}
	
	public static onClickAction getInstance(ListClickCallBack listClickCallBack){
		if(instance==null){
			instance=new onClickAction();
		}
		// Each call replaces the static callback, so all views using the instance report to the
		// latest caller.
		listClick=listClickCallBack;
		return instance;
	}
	
	@Override
	public void onClick(View v) {
		// v must be a MyStyleButton, otherwise the cast throws.
		int position=((MyStyleButton) v).getIndex();
		int type=((MyStyleButton) v).getType();
		myClick(position,type);
	}

	private void myClick(int position,int type) {
		listClick.myClickInfo(position,type);
	}

}
