/*
 * Declares one no-argument callback method, myNotify, for implementers to define.
 */
package com.galvivo.myinterface;

public interface MyNotifyDataSetChange {

	/**
	 * 点击某一条之后
	 */
	public void myNotify();
}
