/*
 * Wraps each PersonProvider call in an MAsyncTask. The provider is fetched and its blocking call
 * made inside doBackground, away from the main thread, and the handler passed to the task's
 * constructor receives the result. A new task is created and executed on every call, so concurrent
 * requests do not share any state.
 */
package com.cydetia.view.me.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.personInfo.MPersonAccount;
import com.cydetia.mobile.esn.model.personInfo.MPersonComplete;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.me.service.PersonService;

import java.util.List;

public class PersonServiceImpl extends BaseService implements PersonService {

	public PersonServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void findAccounts(DataCallbackHandler<Void, Void, List<MPersonAccount>> handler) {
		new MAsyncTask<Void, Void, List<MPersonAccount>>(handler) {
			@Override
			protected List<MPersonAccount> doBackground(Void... params) {
				return ProviderFactory.getPersonProvider(mContext).findAccounts();
			}
		}.execute();
	}

	@Override
	public void find(final String personID, final String communityID, DataCallbackHandler<Void, Void, MPersonComplete> handler) {
		new MAsyncTask<Void, Void, MPersonComplete>(handler) {
			@Override
			protected MPersonComplete doBackground(Void... params) {
				return ProviderFactory.getPersonProvider(mContext).find(personID, communityID);
			}
		}.execute();
	}
}
