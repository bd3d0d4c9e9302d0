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
	public void setcID(String cID) { this.cID = cID; }
	public String getcName() { return cName; }
	public void setcName(String cName) { this.cName = cName; }
	public String getShortChain() { return shortChain; }
	public void setShortChain(String shortChain) { this.shortChain = shortChain; }
	public String getLogo() { return logo; }
	public void setLogo(String logo) { this.logo = logo; }
	public Integer getContactSetType() { return contactSetType; }
	public void setContactSetType(Integer contactSetType) { this.contactSetType = contactSetType; }
	public Integer getIsFilledCol() { return isFilledCol; }
	public void setIsFilledCol(Integer isFilledCol) { this.isFilledCol = isFilledCol; }
	public Integer getIsForceRedirect() { return isForceRedirect; }
	public void setIsForceRedirect(Integer isForceRedirect) { this.isForceRedirect = isForceRedirect; }
	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }
	public String getStatusMessage() { return statusMessage; }
	public void setStatusMessage(String statusMessage) { this.statusMessage = statusMessage; }
	public String getPortalID() { return portalID; }
	public void setPortalID(String portalID) { this.portalID = portalID; }
	public String getPortalName() { return portalName; }
	public void setPortalName(String portalName) { this.portalName = portalName; }
}
