package com.cydetia.view.other.component.push.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.other.component.push.model.MPushLog;

/**
 * 推送服务操作日志
 * 
 */
public interface PushLogProvider {

	/**
	 * 添加推送操作日志
	 * 
	 * @param pushLog
	 * @throws AppException
	 */
	MReturnData<String> addPushLog(MPushLog pushLog) throws AppException;

	/**
	 * 上传信息推送日志文件
	 * 
	 * @param file
	 * @throws AppException
	 */
	MReturnData<String> uploadPushLog(MPushLog file) throws AppException;
}
