/*
 * Callback that receives a string value together with its int position.
 */
package com.galvivo.myinterface;

public interface WheelInterface {
	
	public void setStringForWheel(String value, int position);
}
