/*
 * Serializable basic person info: a boxed sex code, so it can be null, and a name, both read-only
 * here.
 */
package com.cydetia.mobile.esn.model.personInfo;

import java.io.Serializable;

/**
 * 人员基本信息
 */
public class MPersonBasic implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 1: 男，2: 女 */
	private Integer sex;
	private String pName;

	public MPersonBasic() {
	}

	public Integer getSex() { return sex; }
	public String getpName() { return pName; }
}
