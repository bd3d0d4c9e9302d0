/*
 * Contract for fetching the communities in a person's portal for a community, failing with
 * AppException.
 */
package com.cydetia.view.app.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.community.MCommunity;

import java.util.List;

public interface PortalListHttpProvider {
	List<MCommunity> listMyCommunityPortal(String communityID, String personID, Integer isDefault) throws AppException;
}
