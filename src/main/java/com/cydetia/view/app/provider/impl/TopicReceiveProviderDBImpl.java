/*
 * Keeps bottom preset menu entries in a local table, scoped by the cached person ID and a
 * community ID, and rebuilds PresetMenu objects from query rows. list and loadPresetMenuByID map
 * the columns back one by one, parsing numbers stored as strings and defaulting missing ones to 0.
 * save stamps the key and scope; deleteAndSave replaces a community's whole menu inside one
 * transaction. The update methods touch only the isNew flag, the unread count or the unread time.
 * deleteAndSave and updateUnreadCount both lock on MainActivity.class, so these two never run at
 * the same time.
 */
package com.cydetia.view.app.provider.impl;

import android.content.ContentValues;
import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.android.base.util.UUIDUtil;
import com.cydetia.mobile.android.framework.provider.BaseDaoProvider;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.mobile.esn.model.topic.MTopicPresetMini;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.provider.TopicReceiveProvider;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 菜单
 */
public class TopicReceiveProviderDBImpl extends BaseDaoProvider<PresetMenu> implements
        TopicReceiveProvider {
    /**
     * Lists come back sorted by the "seq" column, smallest first.
     */
    private String orderBy = PresetMenu.COLUMN_MORDER + " ASC";

    /**
     * One Gson instance is reused for every row this provider reads.
     */
    private Gson gson;

    public TopicReceiveProviderDBImpl(Context context) {
        super(context, PresetMenu.TABLE);

        gson = new Gson();
    }

    @Override
    public List<PresetMenu> list(String communityID) throws AppException {
        // The PresetMenu only carries the filter values here: the current person ID and the given
        // community.
        PresetMenu presetMenu = new PresetMenu();
        presetMenu.setUserID(DJCacheUtil.readPersonID());
        presetMenu.setCommunityID(communityID);
        List<Map<String, Object>> columList = query(presetMenu, orderBy);

        // A null query result is passed on as null, while no matching rows give an empty list.
        if (null != columList) {
            List<PresetMenu> presetMenuList = new ArrayList<PresetMenu>();
            for (Map<String, Object> itemMap : columList) {
                PresetMenu itemPre = new PresetMenu();
                // The topic preset is parsed here with JSONUtil and again further down with Gson;
                // the later Gson result is the one kept.
                itemPre.setTopicPreset(JSONUtil.parseJSON((String) itemMap
                        .get(PresetMenu.COLUMN_TOPICPRESET), MTopicPresetMini.class));
                itemPre.setCode((String) itemMap.get(PresetMenu.COLUMN_CODE));
                itemPre.setContent((String) itemMap.get(PresetMenu.COLUMN_CONTENT));
                itemPre.setIcon((String) itemMap.get(PresetMenu.COLUMN_ICON));
                // Stored numbers arrive as strings, so "1" becomes 1; a missing value becomes 0,
                // and a non-numeric string would throw NumberFormatException.
                Object isNewStatus = itemMap.get(PresetMenu.COLUMN_ISNEW);
                if (isNewStatus != null) {
                    itemPre.setIsNew(Integer.valueOf((String) isNewStatus));
                }
                else {
                    itemPre.setIsNew(0);
                }

                // 未读数
                Object unReadNum = itemMap.get(PresetMenu.COLUMN_UNREADNUM);
                if (unReadNum != null) {
                    itemPre.setUnReadNum(Integer.valueOf((String) unReadNum));
                }
                else {
                    itemPre.setUnReadNum(0);
                }
                // 未读数更新时间
                String unreadUpdateTime = (String) itemMap.get(PresetMenu.COLUMN_UNREAD_UPDATETIME);
                itemPre.setUnreadUpdateTime(unreadUpdateTime);

                itemPre.setmID((String) itemMap.get(PresetMenu.COLUMN_MID));
                itemPre.setmName((String) itemMap.get(PresetMenu.COLUMN_MNAME));
                itemPre.setTopicPreset(gson.fromJson(
                        (String) itemMap.get(PresetMenu.COLUMN_TOPICPRESET),
                        MTopicPresetMini.class));
                itemPre.setOpenType((String) itemMap.get(PresetMenu.COLUMN_OPENTYPE));

                Object accessControlType = itemMap.get(PresetMenu.COLUMN_ACCESSCONTROLTYPE);
                if(accessControlType != null){
                    itemPre.setAccessControlType(Integer.valueOf((String)accessControlType));
                }
                else{
                    itemPre.setAccessControlType(0);
                }
                // Unlike loadPresetMenuByID, this mapping reads neither the status column nor the
                // sub-menu JSON.
                itemPre.setDefaultEnter((String)itemMap.get(PresetMenu.COLUMN_DEFAULTENTER));
                itemPre.setSubMainPageCompanyID((String)itemMap.get(PresetMenu.COLUMN_SUBMAINPAGECOMPANYID));

                //显示小红点
                Object showRedDot = itemMap.get(PresetMenu.COLUMN_SHOWREDDOT);
                if(showRedDot != null){
                    itemPre.setShowRedDot(Integer.valueOf((String)showRedDot));
                }
                else{
                    itemPre.setShowRedDot(0);
                }

                presetMenuList.add(itemPre);
            }
            return presetMenuList;
        }
        else {
            return null;
        }
    }

    @Override
    public boolean save(String communityID ,PresetMenu mPresetMenu) throws AppException {
        // A blank id gets a fresh UUID written into the caller's object, so saving the same object
        // again reuses that id.
        if (StringUtil.isBlank(mPresetMenu.get_id())) {
            mPresetMenu.set_id(UUIDUtil.LongUUID());
        }
        // Scope is always overwritten: the given community and the cached person ID replace
        // whatever the object held.
        mPresetMenu.setCommunityID(communityID);
        mPresetMenu.setUserID(DJCacheUtil.readPersonID());
        return super.save(mPresetMenu);
    }

    @Override
    public Integer deleteAndSave(String communityID,List<PresetMenu> mPresetMenuList) throws AppException {
        // Locks on MainActivity.class, the same lock as updateUnreadCount, so a menu replacement
        // and an unread update cannot interleave.
        synchronized (MainActivity.class) {
            int count = 0;
            super.beginTransaction();
            try {
                // An empty mID deletes every entry of this user in the community before the new
                // entries are saved.
                delete(communityID,"");
                for (PresetMenu mPresetMenu : mPresetMenuList) {
                    if (save(communityID,mPresetMenu)) {
                        count++;
                    }
                }
                // The success mark is set only after every save ran; if save throws,
                // endTransaction in finally closes the transaction without it.
                super.setTransactionSuccessful();
            } finally {
                super.endTransaction();
            }
            // Counts only the saves that returned true; for example, 5 entries with one failed
            // save returns 4.
            return count;
        }
    }

    @Override
    public Integer delete(String communityID,String mID) throws AppException {
        PresetMenu mPresetMenu = new PresetMenu();
        mPresetMenu.setCommunityID(communityID);
        mPresetMenu.setUserID(DJCacheUtil.readPersonID());
        // With a blank mID the filter stays at community and user, so all of that user's entries
        // in the community are deleted.
        if (StringUtil.isNotBlank(mID)) {
            mPresetMenu.setmID(mID);
        }
        return super.delete(mPresetMenu);
    }

    @Override
    public Integer update(String communityID ,List<PresetMenu> mPresetMenuList) throws AppException {
        super.beginTransaction();
        int count = 0;
        try {
            // Each entry is stamped with the current user and the community, then passed to the
            // inherited single-argument update; the return value counts the entries that update
            // reported as changed.
            for (PresetMenu presetMenu : mPresetMenuList) {
                presetMenu.setUserID(DJCacheUtil.readPersonID());
                presetMenu.setCommunityID(communityID);
                if (update(presetMenu)) {
                    count++;
                }
            }

            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
        return count;
    }

    @Override
    public boolean update(String communityID ,PresetMenu presetMenu) throws AppException {
        // The row is matched on community, user and mID together, and only the isNew column is
        // written.
        Map<String, String> condition = new HashMap<String, String>();
        condition.put(PresetMenu.COLUMN_COMMUNITYID, communityID);
        condition.put(PresetMenu.COLUMN_USERID, DJCacheUtil.readPersonID());
        condition.put(PresetMenu.COLUMN_MID, presetMenu.getmID());

        ContentValues values = new ContentValues();
        values.put(PresetMenu.COLUMN_ISNEW, presetMenu.getIsNew());

        int affectRow = super.update(PresetMenu.TABLE, values, condition);
        // True only when exactly one row changed, so no match and more than one match both return
        // false.
        return affectRow == 1;
    }
    
    @Override
    public boolean updateUnreadCount(String communityID ,String mID ,Integer unReadNum ,String unreadUpdateTime) throws AppException{
        synchronized (MainActivity.class) {
            Map<String, String> condition = new HashMap<String, String>();
            condition.put(PresetMenu.COLUMN_COMMUNITYID, communityID);
            condition.put(PresetMenu.COLUMN_USERID, DJCacheUtil.readPersonID());
            // Same three-part match as update: community, current user and mID.
            condition.put(PresetMenu.COLUMN_MID, mID);
            ContentValues values = new ContentValues();
            values.put(PresetMenu.COLUMN_UNREADNUM ,unReadNum);
            // An empty time leaves the stored time unchanged while the count is always written.
            if(StringUtil.isNotEmpty(unreadUpdateTime)){
                values.put(PresetMenu.COLUMN_UNREAD_UPDATETIME, unreadUpdateTime);
            }
            
            int affectRow = super.update(PresetMenu.TABLE, values, condition);
            return affectRow == 1;
        }
    }

    @Override
	public boolean updateUnreadTime(String communityID, String unreadUpdateTime)
			throws AppException {
        Map<String, String> condition = new HashMap<String, String>();
        condition.put(PresetMenu.COLUMN_COMMUNITYID, communityID);
        condition.put(PresetMenu.COLUMN_USERID, DJCacheUtil.readPersonID());
        ContentValues values = new ContentValues();
        values.put(PresetMenu.COLUMN_UNREAD_UPDATETIME, unreadUpdateTime);
        // Resets the unread count to 0 for every entry of this user in the community and stamps
        // them all with the same time.
        values.put(PresetMenu.COLUMN_UNREADNUM ,0);
        int affectRow = super.update(PresetMenu.TABLE, values, condition);
        // True when at least one row changed, unlike the single-row updates, which require exactly
        // one.
        return affectRow > 0;
	}

    @Override
    public PresetMenu loadPresetMenuByID(String communityID, String mID) throws AppException {
        PresetMenu preSetMenu = new PresetMenu();
        preSetMenu.setUserID(DJCacheUtil.readPersonID());
        preSetMenu.setCommunityID(communityID);
        preSetMenu.setmID(mID);

        // Only the first matching row is used even if several match.
        List<Map<String, Object>> reqResult = query(preSetMenu);
        if (null != reqResult && reqResult.size() > 0) {
            Map<String, Object> itemPreMenu = reqResult.get(0);
            PresetMenu presetMenu = new PresetMenu();
            presetMenu.setTopicPreset(JSONUtil.parseJSON((String) itemPreMenu
                    .get(PresetMenu.COLUMN_TOPICPRESET), MTopicPresetMini.class));
            presetMenu.setCode((String) itemPreMenu.get(PresetMenu.COLUMN_CODE));
            presetMenu.setContent((String) itemPreMenu.get(PresetMenu.COLUMN_CONTENT));
            presetMenu.setIcon(((String) itemPreMenu.get(PresetMenu.COLUMN_ICON)));

            // The status column is read only here; when it is missing, status is left unset rather
            // than set to 0.
            Object statusObject = itemPreMenu.get(PresetMenu.COLUMN_STATUS);
            if(statusObject != null){
                presetMenu.setStatus(Integer.valueOf((String) statusObject));
            }

            Object isNewStatus = itemPreMenu.get(PresetMenu.COLUMN_ISNEW);
            if (isNewStatus != null) {
                presetMenu.setIsNew(Integer.valueOf((String) isNewStatus));
            }
            else {
                presetMenu.setIsNew(0);
            }
            
            // 未读数
            Object unReadNum = itemPreMenu.get(PresetMenu.COLUMN_UNREADNUM);
            if (unReadNum != null) {
                presetMenu.setUnReadNum(Integer.valueOf((String) unReadNum));
            }
            else {
                presetMenu.setUnReadNum(0);
            }
            // 未读数更新时间
            String unreadUpdateTime = (String) itemPreMenu.get(PresetMenu.COLUMN_UNREAD_UPDATETIME);
            presetMenu.setUnreadUpdateTime(unreadUpdateTime);

            presetMenu.setmID(((String) itemPreMenu.get(PresetMenu.COLUMN_MID)));
            presetMenu.setmName((String) itemPreMenu.get(PresetMenu.COLUMN_MNAME));
            presetMenu.setOpenType((String) itemPreMenu.get(PresetMenu.COLUMN_OPENTYPE));
            
            Object accessControlType = itemPreMenu.get(PresetMenu.COLUMN_ACCESSCONTROLTYPE);
            if(accessControlType != null){
                presetMenu.setAccessControlType(Integer.valueOf((String)accessControlType));
            }
            else{
                presetMenu.setAccessControlType(0);
            }
            presetMenu.setDefaultEnter((String)itemPreMenu.get(PresetMenu.COLUMN_DEFAULTENTER));
            presetMenu.setSubMainPageCompanyID((String)itemPreMenu.get(PresetMenu.COLUMN_SUBMAINPAGECOMPANYID));
            
            //显示小红点
            Object showRedDot = itemPreMenu.get(PresetMenu.COLUMN_SHOWREDDOT);
            if(showRedDot != null){
                presetMenu.setShowRedDot(Integer.valueOf((String)showRedDot));
            }
            else{
                presetMenu.setShowRedDot(0);
            }

            // String.valueOf turns a missing column into the text "null", which JSONArray rejects;
            // that lands in the catch, leaving buttom null and reporting the exception.
            try {
	        	JSONArray buttombArray = new JSONArray(
	                    String.valueOf(itemPreMenu.get(PresetMenu.COLUMN_BUTTOMJSON)));
	        	
	        	List<MPresetMenuMini> buttom = new ArrayList<MPresetMenuMini>(buttombArray.length());
	            for (int i = 0; i < buttombArray.length(); i++) {
	
	            	MPresetMenuMini buttomItem = JSONUtil.parseJSON(buttombArray.get(i).toString(),
	            			MPresetMenuMini.class);
	            	buttom.add(buttomItem);
	            }
	            presetMenu.setButtom(buttom);
	            
            } catch (Exception e) {
            	presetMenu.setButtom(null);	
            	CrashReport.postCatchedException(e);
            }
            finally{
            	// Runs on success and failure alike, so the returned object carries only the
            	// parsed list, never the raw JSON.
            	presetMenu.setButtomJson(null);
            }
            return presetMenu;
        }

        // Null when no row matches the community, user and mID.
        return null;
    }
    
}
