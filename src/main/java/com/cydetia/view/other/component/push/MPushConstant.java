/*
 * Holds the storage keys, push supplier names and numeric codes that the push classes share; it
 * has no behaviour of its own.
 */
package com.cydetia.view.other.component.push;

public class MPushConstant {

    //存储推送通道类型
    public static final String PUSH_SUPPLIER_TYPE = "PUSH_SUPPLIER_TYPE";
    //存储推送用户的token
    public static final String PUSH_USER_TOKEN = "PUSH_USER_TOKEN";

    /**
     * PUSH_SUPPLIER_DEFAULT has the same value as PUSH_SUPPLIER_JIGUANG, so a stored "jpush"
     * cannot show whether it was picked as the default or by name.
     */
    public static final String PUSH_SUPPLIER_DEFAULT = "jpush";
    public static final String PUSH_SUPPLIER_BAIDU = "bdpush";
    public static final String PUSH_SUPPLIER_JIGUANG = "jpush";
    public static final String PUSH_SUPPLIER_GETUI = "getui";
    public static final String PUSH_SUPPLIER_ALIYUN = "aliyun";
    public static final String PUSH_SUPPLIER_UMENG = "umeng";
    public static final String PUSH_SUPPLIER_XIAOMI = "mipush";

    //别名存入本地key
    public static final String PUSH_ALIAS = "PUSH_ALIAS";
    //别名发送服务器key
    public static final String KEEP_USER_ALIAS = "PUSH_USER_ALIAS";

    /**
     * The three codes are consecutive and distinct, so a new code must not reuse one of them.
     */
    public static final int MSG_PUSH_INIT = 10000001;
    public static final int MSG_PUSH_ALIAS = 10000002;
    public static final int MSG_PUSH_TOKEN = 10000003;

    public static final int PUSH_DELAYED_TIME = 60000;

    /**
     * Key names for push log entries. They match the literal keys title, content and extra that
     * AliPushMessageReceiver writes in its log maps.
     */
    public static class MPushLogKey {
        public static final String TITLE = "title";
        public static final String CONTENT = "content";
        public static final String EXTRA = "extra";
    }
}
