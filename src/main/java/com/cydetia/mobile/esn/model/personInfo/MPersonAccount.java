/*
 * Serializable account entry that pairs an account type string with its username; both are
 * read-only here.
 */
package com.cydetia.mobile.esn.model.personInfo;

import java.io.Serializable;

/**
 * 人员账号，type 如 "PHONE"
 */
public class MPersonAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String username;

	public MPersonAccount() {
	}

	public String getType() { return type; }
	public String getUsername() { return username; }
}
