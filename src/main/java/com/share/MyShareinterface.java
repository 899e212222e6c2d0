/*
 * Callback contract for reporting a share's cancel, success or error, each tagged with a type
 * string.
 */
package com.share;

public interface MyShareinterface{
    public void myShareCancel(String type);
    public void myShareSuccess(String type);
    public void myShareError(String type);
}
