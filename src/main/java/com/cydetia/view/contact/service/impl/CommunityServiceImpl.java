/*
 * Moves each CommunityProvider call off the main thread. Every method starts an MAsyncTask whose
 * doBackground asks ProviderFactory for the provider and returns its answer, which MAsyncTask
 * passes to the caller's handler. Each method returns at once, and nothing is kept between calls.
 */
package com.cydetia.view.contact.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.community.MCommunityInfo;
import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.model.KeyValue;

import java.util.List;

public class CommunityServiceImpl extends BaseService implements CommunityService {

	public CommunityServiceImpl(Context context) {
		super(context);
	}

	/**
	 * The arguments are final so the anonymous task can capture them; they are forwarded
	 * unchanged.
	 */
	@Override
	public void accessCommunity(final String personID, final String communityID,
			DataCallbackHandler<Void, Void, MCommunity> handler) {
		new MAsyncTask<Void, Void, MCommunity>(handler) {
			@Override
			protected MCommunity doBackground(Void... params) {
				return ProviderFactory.getCommunityProvider(mContext).accessCommunity(personID, communityID);
			}
		}.execute();
	}

	@Override
	public void getCommunityMsg(final String personID, final String communityID,
			DataCallbackHandler<Void, Void, List<KeyValue<MCommunity, Integer>>> handler) {
		new MAsyncTask<Void, Void, List<KeyValue<MCommunity, Integer>>>(handler) {
			@Override
			protected List<KeyValue<MCommunity, Integer>> doBackground(Void... params) {
				// The list pairs each community with its unread count, in the form
				// CommunityAdapter shows.
				return ProviderFactory.getCommunityProvider(mContext).getCommunityMsg(personID, communityID);
			}
		}.execute();
	}

	@Override
	public void joinCommunity(final String personID, final String communityID,
			DataCallbackHandler<Void, Void, MCommunityInfo> handler) {
		new MAsyncTask<Void, Void, MCommunityInfo>(handler) {
			@Override
			protected MCommunityInfo doBackground(Void... params) {
				// The failTag in the reply is left to the caller to check, as
				// CommunityCategoryActivity does.
				return ProviderFactory.getCommunityProvider(mContext).joinCommunity(personID, communityID);
			}
		}.execute();
	}

	@Override
	public void listAllCommunity(DataCallbackHandler<Void, Void, List<MCommunity>> handler) {
		new MAsyncTask<Void, Void, List<MCommunity>>(handler) {
			@Override
			protected List<MCommunity> doBackground(Void... params) {
				// Takes no person or community, and the provider sends no parameters.
				return ProviderFactory.getCommunityProvider(mContext).listAllCommunity();
			}
		}.execute();
	}
}
