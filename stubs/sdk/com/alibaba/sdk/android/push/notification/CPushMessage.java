// Stand-in for the Aliyun push SDK (not the real SDK), written for this app's callers only.
package com.alibaba.sdk.android.push.notification;

/**
 * 透传消息，由 MessageReceiver 从广播 extras 填充。
 */
public class CPushMessage {

	private String messageId;
	private String title;
	private String content;
	private String traceInfo;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTraceInfo() {
		return traceInfo;
	}

	public void setTraceInfo(String traceInfo) {
		this.traceInfo = traceInfo;
	}
}
