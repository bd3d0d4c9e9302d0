/*
 * Serializable row of sign-in moods, held as a list of MDateMood entries and read-only here;
 * nothing in this class limits the list's size.
 */
package com.cydetia.view.app.model;

import com.cydetia.mobile.esn.model.feed.mood.MDateMood;

import java.io.Serializable;
import java.util.List;

/**
 * 签到状态的一行，最多4人
 */
public class MPersonSignInState implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<MDateMood> signStatus;

	public MPersonSignInState() {
	}

	public List<MDateMood> getSignStatus() { return signStatus; }
}
