package com.melmezo;

/**
 * Login results. Success receives the provider payload as a string, despite the parameter name.
 */
public interface OpenLoginInterface {

	public void myOpenLoginSuccess(String loginType);

	public void myOpenLoginError(String erroString);

	public void myOpenLoginCancel(String cancelString);

}
