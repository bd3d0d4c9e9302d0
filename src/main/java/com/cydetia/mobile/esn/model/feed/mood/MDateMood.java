/*
 * Serializable record of one person's mood on one day: the mood string plus the person's name and
 * id, all read-only here.
 */
package com.cydetia.mobile.esn.model.feed.mood;

import java.io.Serializable;

/**
 * 某人某日的签到心情
 */
public class MDateMood implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 表情串，空表示无心情 */
	private String mood;
	private String personName;
	private String personID;

	public MDateMood() {
	}

	public String getMood() { return mood; }
	public String getPersonName() { return personName; }
	public String getPersonID() { return personID; }
}
