/*
 * Blocking calls for community data, each able to throw AppException; every call except the full
 * list is keyed by person and community ID.
 */
package com.cydetia.view.contact.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.community.MCommunityInfo;
import com.cydetia.view.other.model.KeyValue;

import java.util.List;

public interface CommunityProvider {

	MCommunity accessCommunity(String personID, String communityID) throws AppException;

	/**
	 * Each entry pairs a community with its unread count.
	 */
	List<KeyValue<MCommunity, Integer>> getCommunityMsg(String personID, String communityID) throws AppException;

	MCommunityInfo joinCommunity(String personID, String communityID) throws AppException;

	List<MCommunity> listAllCommunity() throws AppException;
}
