/*
 * Model for one bottom preset menu entry, extending MPresetMenuMini with the fields needed to keep
 * entries in a local table per user and community. The COLUMN_ constants name that table's columns
 * and are the keys TopicReceiveProviderDBImpl uses to read rows back into objects. Extra fields
 * add a primary key, the owner scope, a new-flag, an unread count with its update time, and the
 * parsed list of sub-menu items together with its JSON form.
 */
package com.cydetia.view.app.model;

import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;

import java.io.Serializable;
import java.util.List;

/**
 * 底部预置菜单
 */
public class PresetMenu extends MPresetMenuMini implements Serializable {

    /**
     * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 3356034722277303798L;
    
    /**
     * 表名
     */
    public static String TABLE = "cydetia_preset_menu";

    /**
     * This column holds JSON that the provider parses into MTopicPresetMini when reading.
     */
    public static String COLUMN_TOPICPRESET = "topicPreset"; // 主题
                                                             
    public static String COLUMN_CODE = "code";
    
    public static String COLUMN_CONTENT = "content";

    public static String COLUMN_ICON = "icon";

    public static String COLUMN_STATUS = "status"; // 状态
                                                             
    /**
     * Numeric columns such as isNew are read back as strings and converted with Integer.valueOf; a
     * missing value becomes 0.
     */
    public static String COLUMN_ISNEW = "isNew"; // 是否新

    public static String COLUMN_MID = "mID"; 

    public static String COLUMN_USERID = "userID";

    public static String COLUMN_COMMUNITYID = "communityID";

    public static String COLUMN_MNAME = "mName";

    public static String COLUMN_OPENTYPE = "openType";    //打开方式

    public static String COLUMN_ACCESSCONTROLTYPE = "accessControlType";  //开放范围
    
    /**
     * The order column is named "seq"; the provider sorts lists by it ascending.
     */
    public static String COLUMN_MORDER = "seq";
    
    public static String COLUMN_PRESET_MENU_COLOR = "presetMenuColor"; // 预置菜单字是否高亮
    
    public static String COLUMN_DEFAULTENTER = "defaultEnter";  //是否默认进入
    
    /**
     * Holds a JSON array of sub-menu items; loading parses it into buttom and then sets the
     * buttomJson field to null.
     */
    public static String COLUMN_BUTTOMJSON = "buttomJson";   //底部菜单json串
    
    public static String COLUMN_SUBMAINPAGECOMPANYID = "subMainPageCompanyID";   //子主页社群companyID
    
    public static String COLUMN_SHOWREDDOT = "showRedDot";   //是否显示小红点
    
    /**
     * Written by updateUnreadCount and reset to 0 for a whole community by updateUnreadTime.
     */
    public static String COLUMN_UNREADNUM = "unReadNum";   // 未读数
    
    public static String COLUMN_UNREAD_UPDATETIME = "unreadUpdateTime";   // 未读数更新时间

    /**
     * Primary key; save fills it with a new UUID when it is blank.
     */
    private String _id;   //id 主键

    private List<MPresetMenuMini> buttom;    //底部菜单
    
    private String buttomJson;   
    
    /**
     * userID and communityID scope every row; the provider overwrites both on save and uses them
     * as filters on read, update and delete.
     */
    private String userID;

    private String communityID;
    
    private Integer isNew;

    private Integer unReadNum;

    private String unreadUpdateTime;

    private Integer presetMenuColor;

    public String getButtomJson() {
        return buttomJson;
    }

    public void setButtomJson(String buttomJson) {
        this.buttomJson = buttomJson;
    }

    /**
     * The override keeps the sub-menu list in this class's own field rather than the parent's.
     */
    @Override
    public List<MPresetMenuMini> getButtom() {
        return buttom;
    }

    @Override
    public void setButtom(List<MPresetMenuMini> buttom) {
        this.buttom = buttom;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCommunityID() {
        return communityID;
    }

    public void setCommunityID(String communityID) {
        this.communityID = communityID;
    }

    public Integer getIsNew() {
        return isNew;
    }

    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public Integer getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(Integer unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getUnreadUpdateTime() {
        return unreadUpdateTime;
    }

    public void setUnreadUpdateTime(String unreadUpdateTime) {
        this.unreadUpdateTime = unreadUpdateTime;
    }

    public Integer getPresetMenuColor() {
        return presetMenuColor;
    }

    public void setPresetMenuColor(Integer presetMenuColor) {
        this.presetMenuColor = presetMenuColor;
    }
}
