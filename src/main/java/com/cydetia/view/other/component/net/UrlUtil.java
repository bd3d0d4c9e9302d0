/*
 * Builds and takes apart the app's URLs. The picture, avatar and QR-code download URLs start from
 * a base address that Configuration looks up by string-resource ID. Each then adds the cached
 * access token, the target IDs, a size where one applies and the app version as query parameters.
 * The Weixin path getters return Configuration web URLs with no parameters. getImageUrl uses an
 * attachment's CDN address when it has one and otherwise falls back to getPictureDownloadUrl. The
 * other helpers read, add or strip query parameters on plain strings and keep no state of their
 * own.
 */
package com.cydetia.view.other.component.net;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.mobile.android.tools.PhoneUtil;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.yhsqgj.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlUtil {

    /**
     * Looks up a mobile endpoint by resource ID. Every download builder below starts from it, so
     * changing this lookup changes all of them.
     */
    public static String getRequestUrl(Context context, int identifier) {
        return Configuration.getMobileUrl(context, identifier);
    }

    public static String getPictureDownloadUrl(String clubId, String pictureId, int size) {
        StringBuilder sb = new StringBuilder();
        sb.append(getRequestUrl(GlobalApplication.getContext(), R.string.picture_download));
        // The token is read on every call, so a URL built before a login or a token change keeps
        // the token it had at that moment. None of the ID values appended here are URL-encoded, so
        // they must already be safe to put in a query.
        sb.append("?access_token=").append(StringUtil.filterNull(DJCacheUtil.readToken()));
        sb.append("&fileID=").append(pictureId);
        sb.append("&communityID=").append(clubId);
        sb.append("&size=").append(size);
        sb.append("&version=").append(PhoneUtil.getAppVersion(DJUtil.application()));
        return sb.toString();
    }

    /**
     * Builds the same query as the int overload, but the size is passed as text. getImageUrl calls
     * the int overload with its type.
     */
    public static String getPictureDownloadUrl(String clubId, String pictureId, String size) {
        StringBuilder sb = new StringBuilder();
        sb.append(getRequestUrl(GlobalApplication.getContext(), R.string.picture_download));
        sb.append("?access_token=").append(StringUtil.filterNull(DJCacheUtil.readToken()));
        sb.append("&fileID=").append(pictureId);
        sb.append("&communityID=").append(clubId);
        sb.append("&size=").append(size);
        sb.append("&version=").append(PhoneUtil.getAppVersion(DJUtil.application()));
        return sb.toString();
    }

    public static String getCommunityAvatarUrl(String clubId, String size) {
        StringBuilder sb = new StringBuilder();
        sb.append(getRequestUrl(GlobalApplication.getContext(), R.string.avatar_download));
        sb.append("?access_token=").append(StringUtil.filterNull(DJCacheUtil.readToken()));
        sb.append("&communityID=").append(clubId);
        sb.append("&size=").append(size);
        sb.append("&version=").append(PhoneUtil.getAppVersion(DJUtil.application()));
        return sb.toString();
    }

    public static String getPersonAvatarUrl(String peopleId, String size) {
        StringBuilder sb = new StringBuilder();
        sb.append(getRequestUrl(GlobalApplication.getContext(), R.string.avatar_download));
        sb.append("?access_token=").append(StringUtil.filterNull(DJCacheUtil.readToken()));
        sb.append("&userID=").append(peopleId);
        sb.append("&size=").append(size);
        sb.append("&version=").append(PhoneUtil.getAppVersion(DJUtil.application()));
        return sb.toString();
    }

    public static String getGroupAvatarUrl(String clubId, String groupId, String size) {
        StringBuilder sb = new StringBuilder();
        sb.append(getRequestUrl(GlobalApplication.getContext(), R.string.avatar_download));
        sb.append("?access_token=").append(StringUtil.filterNull(DJCacheUtil.readToken()));
        sb.append("&communityID=").append(clubId);
        // The group ID is sent under userID. Only the isGroup=1 flag tells this request apart from
        // getPersonAvatarUrl's.
        sb.append("&userID=").append(groupId);
        sb.append("&size=").append(size);
        sb.append("&isGroup=1");
        sb.append("&version=").append(PhoneUtil.getAppVersion(DJUtil.application()));
        return sb.toString();
    }

    public static String getWeixinBlogPath() {
        return Configuration.getWebUrl(GlobalApplication.getContext(), R.string.weixin_blog_path);
    }

    public static String getWeixinFeedPath() {
        return Configuration.getWebUrl(GlobalApplication.getContext(), R.string.weixin_feed_path);
    }

    public static String getWeixinNewFeedPath() {
        return Configuration.getWebUrl(GlobalApplication.getContext(), R.string.weixin_feed_path_new);
    }

    public static String getWeixinQrcodePath() {
        return Configuration.getWebUrl(GlobalApplication.getContext(), R.string.weixin_qrcode_path);
    }

    public static String getQrcodeUrl(String clubId) {
        StringBuilder sb = new StringBuilder();
        sb.append(getRequestUrl(GlobalApplication.getContext(), R.string.qrcode_download));
        sb.append("?access_token=").append(StringUtil.filterNull(DJCacheUtil.readToken()));
        sb.append("&communityID=").append(clubId);
        sb.append("&version=").append(PhoneUtil.getAppVersion(DJUtil.application()));
        return sb.toString();
    }

    public static boolean isUrl(String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return true;
        }
        return false;
    }

    public static String getQuery(String url) {
        String query = null;
        if (url == null || -1 == url.indexOf("?")) {
            return query;
        }
        try {
            URL urlFromUrl = new URL(url);
            query = urlFromUrl.getQuery();
        } catch (MalformedURLException e) {
        }
        if (query == null) {
            query = url.substring(url.lastIndexOf("?") + 1);
        }
        return query;
    }

    public static String getImageUrl(String clubId, MAttachment attachment, int type) {
        String cdnAddress = null;
        // 1: 小图, 2: 原图, 3: 中图
        switch (type) {
            case 1:
                cdnAddress = attachment.getSmallCDNAddr();
                break;
            case 3:
                cdnAddress = attachment.getMiddleCDNAddr();
                break;
            case 2:
                cdnAddress = attachment.getOriginalCDNAddr();
                break;
            default:
        }
        // The URL is the CDN domain plus the path only when both are non-empty. Any type other
        // than 1, 2 or 3 leaves the path null, which also falls back to the server download URL,
        // with the type sent as its size value.
        if (StringUtil.isNotEmpty(attachment.getCdnDomainHTTP())
                && StringUtil.isNotEmpty(cdnAddress)) {
            return attachment.getCdnDomainHTTP() + cdnAddress;
        } else {
            return UrlUtil.getPictureDownloadUrl(clubId, attachment.getFileID(), type);
        }
    }

    /**
     * 给url添加openID参数 如果url包含参数 addThreeLinkOpenID=1表示需要拼接
     */
    public static String addOpenID(String urls) {
        // Only URLs that carry the addThreeLinkOpenID=1 marker and have no openID parameter yet
        // are changed, so a second call adds nothing. Every other input, including null, is
        // returned as given.
        if (StringUtil.isNotEmpty(urls) && urls.contains("addThreeLinkOpenID=1")
                && !urls.contains("?openID=")
                && !urls.contains("&openID=")) {
            String personID = DJCacheUtil.readPersonID();
            // Guests, and users with no cached person ID or a blank open ID, get the URL back
            // unchanged.
            if (StringUtil.isNotBlank(personID)
                    && !"guest".equals(personID)) {//非游客且非空
                String openID = CacheUserData.getInstance().readAccessToken().getOpenID();
                if (StringUtil.isNotBlank(openID)) {
                    if (urls.contains("?")) {
                        if (urls.endsWith("?")) {
                            urls += "openID=" + openID;
                        } else {
                            urls += "&openID=" + openID;
                        }
                    } else {
                        urls += "?openID=" + openID;
                    }
                }

            }
        }
        return urls;
    }

    /**
     * 拼接参数
     */
    public static String appendParams(@NonNull String originalUrl, HashMap<String, ?> hashMap) {
        if (hashMap == null) {
            return originalUrl;
        }
        StringBuilder sb = new StringBuilder(originalUrl);
        // After these two steps the builder ends in '?' or '&', so each entry can be added as
        // key=value&. The one character left over at the end is cut off on return.
        if (!originalUrl.contains("?")) {
            sb.append("?");
        }
        if (!sb.toString().endsWith("?")) {
            sb.append("&");
        }

        try {
            for (Map.Entry<String, ?> entry : hashMap.entrySet()) {
                // Entries with a null value are skipped. Only String values are UTF-8
                // form-encoded, so a space becomes '+'. Keys and all other values go in through
                // their text form without encoding.
                if (entry == null || entry.getValue() == null) continue;
                sb.append(entry.getKey());
                sb.append("=");
                if (entry.getValue() instanceof String) {
                    sb.append(URLEncoder.encode(((String) entry.getValue()), "UTF-8"));
                } else {
                    sb.append(entry.getValue());
                }
                sb.append("&");
            }

        } catch (Exception e) {
            // If encoding throws, the parameters already appended are kept and the last character
            // is still trimmed.
            e.printStackTrace();
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * 获取url查询参数的值
     */
    public static String getParamValue(String url, String param) {
        if (StringUtil.isBlank(url)) {
            return null;
        }
        try {
            // Android's Uri decodes the value, and a missing parameter gives null. A
            // non-hierarchical URI such as "mailto:a@b" makes getQueryParameter throw, and that is
            // turned into null here.
            return Uri.parse(url).getQueryParameter(param);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return query 参数去除后的基础地址(https://localhost/index)
     */
    @Nullable
    public static String removeAllParam(String url) {
        if (StringUtil.isBlank(url)) {
            return null;
        }
        // Keeps the text before the first '?'. A URL without '?' is returned whole, including any
        // fragment.
        if (url.contains("?")) {
            return url.split("\\?")[0];
        }
        return url;
    }

}
