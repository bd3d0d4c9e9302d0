package com.cydetia.mobile.android.framework.model.attach;

import java.io.File;

/**
 * 上传文件: the multipart form field name, the file and its content type.
 */
public class UploadFile {

	private String formName;

	private File file;

	private String contentType;

	public UploadFile(String formName, File file, String contentType) {
		this.formName = formName;
		this.file = file;
		this.contentType = contentType;
	}

	public String getFormName() {
		return formName;
	}

	public File getFile() {
		return file;
	}

	public String getContentType() {
		return contentType;
	}
}
