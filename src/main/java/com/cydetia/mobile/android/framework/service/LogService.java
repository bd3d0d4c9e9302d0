package com.cydetia.mobile.android.framework.service;

/**
 * 日志服务
 */
public interface LogService {

	/** 上传已完成的日志文件 */
	void upload();
}
