/*
 * Serializable pair of a person's MPersonCard and MPerson; each is null until filled from outside
 * this class.
 */
package com.cydetia.mobile.esn.model.personInfo;

import java.io.Serializable;

/**
 * 人员完整信息：名片及人员
 */
public class MPersonComplete implements Serializable {

	private static final long serialVersionUID = 1L;

	private MPersonCard card;
	private MPerson person;

	public MPersonComplete() {
	}

	public MPersonCard getCard() { return card; }
	public MPerson getPerson() { return person; }
}
