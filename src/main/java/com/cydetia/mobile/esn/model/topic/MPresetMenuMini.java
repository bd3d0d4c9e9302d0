/*
 * Serializable trimmed preset-menu record: id, name, code, content, icon, open type, access and
 * display flags, status, sequence, its MTopicPresetMini and a bottom-menu list. Only mID, mName,
 * content, defaultEnter and buttom have getters; the rest have setters only, or no accessor at all
 * in the case of seq.
 */
package com.cydetia.mobile.esn.model.topic;

import java.io.Serializable;
import java.util.List;

/**
 * 预置菜单（精简）：子类 PresetMenu 增加本地存储的字段
 */
public class MPresetMenuMini implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mID;
	private String mName;
	private String code;
	private String content;
	private String icon;
	private String openType;
	/** 开放范围 */
	private Integer accessControlType;
	/** 是否默认进入 */
	private String defaultEnter;
	/** 子主页社群companyID */
	private String subMainPageCompanyID;
	/** 是否显示小红点 */
	private Integer showRedDot;
	private Integer status;
	/** 排序，存于 seq 列 */
	private Integer seq;
	/**
	 * Per MTopicPresetMini's note, this is stored as JSON in the topicPreset column.
	 */
	private MTopicPresetMini topicPreset;
	/**
	 * 底部菜单。transient：子类 PresetMenu 另有同名字段，gson 不允许父子类同名字段并存
	 */
	private transient List<MPresetMenuMini> buttom;

	public MPresetMenuMini() {
	}

	public String getmID() { return mID; }
	public void setmID(String mID) { this.mID = mID; }
	public String getmName() { return mName; }
	public void setmName(String mName) { this.mName = mName; }
	public void setCode(String code) { this.code = code; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public void setIcon(String icon) { this.icon = icon; }
	public void setOpenType(String openType) { this.openType = openType; }
	public void setAccessControlType(Integer accessControlType) { this.accessControlType = accessControlType; }
	public String getDefaultEnter() { return defaultEnter; }
	public void setDefaultEnter(String defaultEnter) { this.defaultEnter = defaultEnter; }
	public void setSubMainPageCompanyID(String subMainPageCompanyID) { this.subMainPageCompanyID = subMainPageCompanyID; }
	public void setShowRedDot(Integer showRedDot) { this.showRedDot = showRedDot; }
	public void setStatus(Integer status) { this.status = status; }
	public void setTopicPreset(MTopicPresetMini topicPreset) { this.topicPreset = topicPreset; }
	/**
	 * Because buttom is transient, both Java serialization and gson's default settings skip it, so
	 * it is null after either round-trip until setButtom is called again.
	 */
	public List<MPresetMenuMini> getButtom() { return buttom; }
	public void setButtom(List<MPresetMenuMini> buttom) { this.buttom = buttom; }
}
