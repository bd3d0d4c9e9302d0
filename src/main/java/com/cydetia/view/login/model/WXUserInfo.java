/*
 * Carries the username and password bound to a WeChat account, filled by JSON parsing since it has
 * no setters.
 */
package com.cydetia.view.login.model;

import java.io.Serializable;

/**
 * 微信绑定的账号密码
 */
public class WXUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;
	private String password;

	public WXUserInfo() {
	}

	public String getUsername() { return username; }
	public String getPassword() { return password; }
}
