/*
 * Declares one no-argument callback, onWriteComentClick, for an implementer to handle.
 */
package com.galvivo.myinterface;

public interface WriteCommentClickInterface {
	
	public void onWriteComentClick();

}
