/*
 * Serializable community record: id, name, short chain, logo, contact visibility, collection-form
 * flags, status, and the portal id and name used by portal-list entries. Only contactSetType can
 * be changed through this class.
 */
package com.cydetia.mobile.esn.model.community;

import java.io.Serializable;

/**
 * 社区（社群），门户列表中每项也是一个带门户ID和名称的社区
 */
public class MCommunity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 通讯录开放 */
	public static final Integer CONTACTSETTYPE_OPENED = 1;

	private String cID;
	private String cName;
	private String shortChain;
	private String logo;
	/**
	 * Checked against CONTACTSETTYPE_OPENED; null means it was never set.
	 */
	private Integer contactSetType;
	/** 是否已填写采集表 */
	private Integer isFilledCol;
	/** 1: 强制跳转采集表 */
	private Integer isForceRedirect;
	/** 0: 正常 */
	private Integer status;
	private String statusMessage;
	private String portalID;
	private String portalName;

	public MCommunity() {
	}

	public String getcID() { return cID; }
	public String getcName() { return cName; }
	public String getShortChain() { return shortChain; }
	public String getLogo() { return logo; }
	public Integer getContactSetType() { return contactSetType; }
	public void setContactSetType(Integer contactSetType) { this.contactSetType = contactSetType; }
	public Integer getIsFilledCol() { return isFilledCol; }
	public Integer getIsForceRedirect() { return isForceRedirect; }
	public Integer getStatus() { return status; }
	public String getStatusMessage() { return statusMessage; }
	public String getPortalID() { return portalID; }
	public String getPortalName() { return portalName; }
}
