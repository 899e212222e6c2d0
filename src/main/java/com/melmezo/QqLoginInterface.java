/*
 * Declares success, error and cancel callbacks, each taking a message string.
 */
package com.melmezo;

public interface QqLoginInterface {

	public void myOpenLoginSuccess(String result);

	public void myOpenLoginError(String erroString);

	public void myOpenLoginCancel(String cancelString);

}
