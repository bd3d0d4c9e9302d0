package com.cydetia.view.contact.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.community.MCommunityInfo;
import com.cydetia.view.other.model.KeyValue;

import java.util.List;

/**
 * 社群服务
 */
public interface CommunityService {

	/**
	 * 获取社群详细信息
	 */
	void accessCommunity(String personID, String communityID, DataCallbackHandler<Void, Void, MCommunity> handler);

	/**
	 * 我的社群及各社群的未读数
	 */
	void getCommunityMsg(String personID, String communityID,
			DataCallbackHandler<Void, Void, List<KeyValue<MCommunity, Integer>>> handler);

	/**
	 * 加入社群 (failTag 1: full, 6: a form to fill first)
	 */
	void joinCommunity(String personID, String communityID, DataCallbackHandler<Void, Void, MCommunityInfo> handler);

	/**
	 * 可加入的全部社群
	 */
	void listAllCommunity(DataCallbackHandler<Void, Void, List<MCommunity>> handler);
}
