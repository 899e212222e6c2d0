/*
 * Declares an empty class with no fields or methods.
 */
package com.melmezo;

public class WxLogin {

}
