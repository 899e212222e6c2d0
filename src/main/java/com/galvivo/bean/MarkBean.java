/*
 * Holds one list of strings in a field named List, the same name as its type.
 */
package com.galvivo.bean;

import java.io.Serializable;
import java.util.List;

public class MarkBean implements Serializable {

	private static final long serialVersionUID = 9141128446531111605L;

	public List<String> List;
}
