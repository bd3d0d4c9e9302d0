/*
 * Wraps a person's MPersonBasic, which stays null unless it is filled from outside this class.
 */
package com.cydetia.mobile.esn.model.personInfo;

import java.io.Serializable;

/**
 * 人员
 */
public class MPerson implements Serializable {

	private static final long serialVersionUID = 1L;

	private MPersonBasic personBasic;

	public MPerson() {
	}

	public MPersonBasic getPersonBasic() { return personBasic; }
}
