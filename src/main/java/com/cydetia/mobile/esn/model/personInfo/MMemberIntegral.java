/*
 * Serializable holder for a member's level as a primitive int, so an unset level reads as 0,
 * meaning no level.
 */
package com.cydetia.mobile.esn.model.personInfo;

import java.io.Serializable;

/**
 * 成员积分等级，0 为无等级
 */
public class MMemberIntegral implements Serializable {

	private static final long serialVersionUID = 1L;

	private int level;

	public MMemberIntegral() {
	}

	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
}
