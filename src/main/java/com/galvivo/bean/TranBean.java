/*
 * Pairs an int pages with a list field that is a single String rather than a collection.
 */
package com.galvivo.bean;

import java.io.Serializable;

public class TranBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	
	public String list;
	public int pages;
}
