/*
 * Serializable holder of a shop name and a session title for a customer-service session entry;
 * both stay null until set.
 */
package com.cydetia.view.pay.model;

import java.io.Serializable;

/**
 * 七鱼客服的商品（会话入口）
 */
public class MProduct4Qy implements Serializable {

	private static final long serialVersionUID = 1L;

	private String shopName;
	private String sessionTitle;

	public void setShopName(String shopName) { this.shopName = shopName; }
	public void setSessionTitle(String sessionTitle) { this.sessionTitle = sessionTitle; }
}
