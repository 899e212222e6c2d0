package com.galvivo.myinterface;

/**
 * Row index comes first, then button index; swapping them targets the wrong item.
 */
public interface ListClickCallBack {
	
	/**
	 * 按钮点击之后的回调事件
	 * @param pos 点击列表的位置
	 * @param position 点击按钮的位置
	 */
	public void myClickInfo(int pos, int position);
}
