/*
 * Serializable person card holding person id and name, current community id and name, mobile,
 * email and an access token, all read-only here.
 */
package com.cydetia.mobile.esn.model.personInfo;

import java.io.Serializable;

/**
 * 人员名片，登录成功时返回（含访问令牌）
 */
public class MPersonCard implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pID;
	private String pName;
	/** 当前社区ID，空表示未加入社区 */
	private String cID;
	/** 当前社区名称 */
	private String cName;
	private String mobile;
	private String email;
	private String token;

	public MPersonCard() {
	}

	public String getpID() { return pID; }
	public String getpName() { return pName; }
	public String getcID() { return cID; }
	public String getcName() { return cName; }
	public String getMobile() { return mobile; }
	public String getEmail() { return email; }
	public String getToken() { return token; }
}
