package com.cydetia.view.main.model;

/**
 * 本地通知: one notification kept on the device for a person in a community.
 */
public class MLocalNotification {

	private String personID;
	private String communityID;
	private String title;
	private String content;
	/** 毫秒 */
	private Long time;

	public MLocalNotification(String personID, String communityID, String title, String content, Long time) {
		this.personID = personID;
		this.communityID = communityID;
		this.title = title;
		this.content = content;
		this.time = time;
	}
}
