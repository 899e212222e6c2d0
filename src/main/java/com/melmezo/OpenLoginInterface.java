package com.melmezo;

/**
 * Login results. Success receives the provider payload as a string.
 */
public interface OpenLoginInterface {

	public void myOpenLoginSuccess(String result);

	public void myOpenLoginError(String erroString);

	public void myOpenLoginCancel(String cancelString);

}
