/*
 * Contract for the local preset-menu store, keyed by community id and by menu mID. It covers
 * reads, inserts, bulk replacement, deletion, updates and unread counters.
 */
package com.cydetia.view.app.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.view.app.model.PresetMenu;

import java.util.List;

/**
 * 预置菜单的本地存储，按当前用户和社群区分
 */
public interface TopicReceiveProvider {

	List<PresetMenu> list(String communityID) throws AppException;

	boolean save(String communityID, PresetMenu mPresetMenu) throws AppException;

	Integer deleteAndSave(String communityID, List<PresetMenu> mPresetMenuList) throws AppException;

	Integer delete(String communityID, String mID) throws AppException;

	Integer update(String communityID, List<PresetMenu> mPresetMenuList) throws AppException;

	boolean update(String communityID, PresetMenu presetMenu) throws AppException;

	/**
	 * Sets one menu's unread count together with the time of that update.
	 */
	boolean updateUnreadCount(String communityID, String mID, Integer unReadNum, String unreadUpdateTime) throws AppException;

	/**
	 * Takes no mID, so it acts at the community level rather than on a single menu.
	 */
	boolean updateUnreadTime(String communityID, String unreadUpdateTime) throws AppException;

	PresetMenu loadPresetMenuByID(String communityID, String mID) throws AppException;
}
