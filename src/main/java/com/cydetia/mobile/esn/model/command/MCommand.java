/*
 * Serializable model of a command read from a scanned code: a commandType string and a nested
 * Action that carries a code plus login username and password. Every field has only a getter.
 */
package com.cydetia.mobile.esn.model.command;

import java.io.Serializable;

/**
 * 扫码得到的指令，如 {"commandType":"action","action":{"code":"action.uc.login.by.password","username":"..","password":".."}}
 */
public class MCommand implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 动作指令 */
	public static final String COMMAND_TYPE_ACTION = "action";

	private String commandType;
	/**
	 * Nothing here checks that commandType and action agree; either one may be null.
	 */
	private Action action;

	public MCommand() {
	}

	public String getCommandType() { return commandType; }
	public Action getAction() { return action; }

	/**
	 * 指令动作：code 及登录所需的账号密码
	 */
	public static class Action implements Serializable {

		private static final long serialVersionUID = 1L;

		private String code;
		private String username;
		private String password;

		public Action() {
		}

		public String getCode() { return code; }
		public String getUsername() { return username; }
		public String getPassword() { return password; }
	}
}
