/*
 * Declares the same no-argument onWriteComentClick method as WriteCommentClickInterface, as a
 * separate type.
 */
package com.galvivo.myinterface;

public interface WriteCommentClickParamInterface {
	
	public void onWriteComentClick();

}
