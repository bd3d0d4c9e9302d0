package com.cydetia.view.other.component.qrcode.listener;

import com.cydetia.mobile.esn.model.command.MCommand;

/**
 * 扫码结果处理: returns true when the command was handled.
 */
public interface IProcessScanListener {

	boolean processScanResult(MCommand command);
}
