/*
 * Serializable holder for an attachment's id, name, suffix and size, its CDN paths in three sizes,
 * and the CDN domain. Only id, name and suffix have setters; the other fields can only be read
 * through this class.
 */
package com.cydetia.mobile.esn.model.attachment;

import java.io.Serializable;

/**
 * 附件：文件ID、名称、后缀、大小及CDN地址
 */
public class MAttachment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileID;
	private String fileName;
	private String fileSuffix;
	/** 字节数，可为空 */
	private Long fileSize;
	/**
	 * The small, middle and original paths are appended directly to cdnDomainHTTP to form a full
	 * address.
	 */
	private String smallCDNAddr;
	private String middleCDNAddr;
	private String originalCDNAddr;
	/** CDN域名，与地址直接拼接 */
	private String cdnDomainHTTP;

	public MAttachment() {
	}

	public String getFileID() { return fileID; }
	public void setFileID(String fileID) { this.fileID = fileID; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getFileSuffix() { return fileSuffix; }
	public void setFileSuffix(String fileSuffix) { this.fileSuffix = fileSuffix; }
	/**
	 * Returns the boxed Long, so callers must check for null before unboxing.
	 */
	public Long getFileSize() { return fileSize; }
	public String getSmallCDNAddr() { return smallCDNAddr; }
	public String getMiddleCDNAddr() { return middleCDNAddr; }
	public String getOriginalCDNAddr() { return originalCDNAddr; }
	public String getCdnDomainHTTP() { return cdnDomainHTTP; }
}
