/*
 * Declares one no-argument callback, onSendCommentSuccess, that passes no data.
 */
package com.galvivo.myinterface;

public interface SendCommentSuccessInterface {
	
	public void onSendCommentSuccess();

}
