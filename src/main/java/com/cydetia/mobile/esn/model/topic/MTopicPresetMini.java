/*
 * Serializable code, content and icon of a preset menu's topic; no accessors are declared, so the
 * fields can be set or read only reflectively.
 */
package com.cydetia.mobile.esn.model.topic;

import java.io.Serializable;

/**
 * 预置菜单所属主题（精简），以JSON存于 topicPreset 列
 */
public class MTopicPresetMini implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String content;
	private String icon;

	public MTopicPresetMini() {
	}
}
