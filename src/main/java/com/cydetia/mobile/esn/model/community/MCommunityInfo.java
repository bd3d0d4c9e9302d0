/*
 * Pairs the joined community with a boxed failTag; both are read-only here and stay null unless
 * filled from outside.
 */
package com.cydetia.mobile.esn.model.community;

import java.io.Serializable;

/**
 * 加入社区的结果：社区及失败标记（1: 人数已满，6: 需填写采集表）
 */
public class MCommunityInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private MCommunity community;
	private Integer failTag;

	public MCommunityInfo() {
	}

	public MCommunity getCommunity() { return community; }
	public Integer getFailTag() { return failTag; }
}
