/*
 * Blocking lookups of the current person's accounts and of a person's full profile; failures are
 * thrown as AppException.
 */
package com.cydetia.view.me.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.personInfo.MPersonAccount;
import com.cydetia.mobile.esn.model.personInfo.MPersonComplete;

import java.util.List;

public interface PersonProvider {
	/** 当前用户的账号（手机号、用户名…） */
	List<MPersonAccount> findAccounts() throws AppException;

	MPersonComplete find(String personID, String communityID) throws AppException;
}
