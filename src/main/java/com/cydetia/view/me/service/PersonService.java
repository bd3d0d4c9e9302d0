/*
 * Asynchronous form of PersonProvider: results and errors go to the given DataCallbackHandler
 * instead of being returned.
 */
package com.cydetia.view.me.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.personInfo.MPersonAccount;
import com.cydetia.mobile.esn.model.personInfo.MPersonComplete;

import java.util.List;

public interface PersonService {
	void findAccounts(DataCallbackHandler<Void, Void, List<MPersonAccount>> handler);

	void find(String personID, String communityID, DataCallbackHandler<Void, Void, MPersonComplete> handler);
}
