/*
 * Wraps a video-meeting SDK in a lazily created single instance. init starts SDK initialization
 * with the app key, secret and web domain string resources, and the manager itself gets the
 * result, registering as meeting-status listener only when errorCode is 0. The join and open
 * methods read string parameters from a map, need the zm_switch flag and an initialized SDK, and
 * derive options from "0"/non-"0" flag strings. Opening while a meeting is active first asks in a
 * dialog and, on Yes, leaves that meeting and reruns the whole open call.
 */
package com.cydetia.view.im.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yhsqgj.R;
import com.suirui.zhumu.ZHUMUJoinMeetingOptions;
import com.suirui.zhumu.ZHUMUMeetingService;
import com.suirui.zhumu.ZHUMUMeetingServiceListener;
import com.suirui.zhumu.ZHUMUMeetingStatus;
import com.suirui.zhumu.ZHUMUSdk;
import com.suirui.zhumu.ZHUMUSdkInitializeListener;
import com.suirui.zhumu.ZHUMUStartMeetingOptions;

import java.util.Map;

import us.zoom.sdk.MeetingStatus;

public class ZhuMuManager implements ZHUMUSdkInitializeListener,
        ZHUMUMeetingServiceListener {

    /**
     * Comes from the first getInstance call; contexts passed to later calls are ignored.
     */
    private Context mContext;
    public static ZhuMuManager mZhuMuManager;
    public static String token = "";
    public static String user_name = "";

    private ZhuMuManager(Context context) {
        this.mContext = context;
    }

    /**
     * Double-checked creation under the RongCloudEvent.class lock shared with SyQiYuManager.init.
     */
    public static ZhuMuManager getInstance(Context context) {
        if (mZhuMuManager == null) {
            synchronized (RongCloudEvent.class) {
                if (mZhuMuManager == null) {
                    mZhuMuManager = new ZhuMuManager(context);
                }
            }
        }
        return mZhuMuManager;
    }

    /**
     * The result arrives asynchronously through onZHUMUSdkInitializeResult, so the meeting methods
     * return early until initialization has finished.
     */
    public void init() {
        ZHUMUSdk zhumuSdk = ZHUMUSdk.getInstance();
        //初始化视频会议SDK
        zhumuSdk.initSDK(mContext, mContext.getString(R.string.zm_app_key),
                mContext.getString(R.string.zm_app_secret),
                mContext.getString(R.string.zm_web_domain), this);
    }

    private void registerMeetingServiceListener() {
        ZHUMUMeetingService meetingService = ZHUMUSdk.getInstance()
                .getMeetingService();
        if (null != meetingService) {
            meetingService.addListener(this);
        }
    }

    //初始化回调函数
    @Override
    public void onZHUMUSdkInitializeResult(int errorCode, int internalErrorCode) {
        // A non-zero error code skips registration, so no meeting-status callbacks reach this
        // object.
        if (errorCode == 0) {
            //注册会议状态监听
            registerMeetingServiceListener();
        }
    }

    //会议状态
    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus,
                                       int errorCode, int internalErrorCode) {
    }

    //加入会议
    public void zmJoinMeeting(Map paramsMap) {
        // A null map returns silently, before the feature switch is checked.
        if (paramsMap == null) {
            return;
        }
        if (Configuration.isSupport(mContext, R.string.zm_switch)) {

            String meetingNo = (String) paramsMap.get("meetingID");
            String pw = (String) paramsMap.get("meetingPassword");
            String display = (String) paramsMap.get("userName");
            // Flags are "off unless exactly 0": isNoAudio "0" gives no_audio false, while "1", any
            // other text or a missing key gives true.
            String no_audio = (String) paramsMap.get("isNoAudio");
            String no_video = (String) paramsMap.get("isNoVideo");

            ZHUMUSdk zhumuSdk = ZHUMUSdk.getInstance();
            // An uninitialized SDK makes the call return silently, with no message to the user.
            if (!zhumuSdk.isInitialized()) {
                return;
            }
            ZHUMUMeetingService meetingService = zhumuSdk.getMeetingService();

            ZHUMUJoinMeetingOptions opts = new ZHUMUJoinMeetingOptions();
            opts.no_disconnect_audio = true;
            opts.no_audio = !"0".equals(no_audio);
            opts.no_video = !"0".equals(no_video);
            meetingService.joinMeeting(mContext, meetingNo, display,
                    pw, opts);
        }
    }

    //开启会议
    public void zmOpenMeeting(Map paramsMap) {

        if (paramsMap == null) {
            return;
        }
        if (Configuration.isSupport(mContext, R.string.zm_switch)) {
            ZHUMUSdk zhumuSdk = ZHUMUSdk.getInstance();

            String meet_id = (String) paramsMap.get("meetingID");
            String user_id = (String) paramsMap.get("userID");
            String user_token = (String) paramsMap.get("userToken");
            String user_type = (String) paramsMap.get("userType");
            String display_name = (String) paramsMap.get("userName");

            // isAppShare follows the same rule below: only "0" leaves sharing enabled.
            String not_user_app = (String) paramsMap.get("isAppShare");

            String no_audio = (String) paramsMap.get("isNoAudio");
            String no_video = (String) paramsMap.get("isNoVideo");

            if (!zhumuSdk.isInitialized()) {
                return;
            }

            final ZHUMUMeetingService meetingService = zhumuSdk
                    .getMeetingService();
            // When a meeting is already running, the new one starts only after Yes has left the
            // current meeting.
            if (!meetingService.getMeetingStatus()
                    .equals(ZHUMUMeetingStatus.MEETING_STATUS_IDLE)) {
                // 会议号不是数字时不处理
                try {
                    // Parsed only to check the format; the value itself is still passed on as a
                    // string.
                    Long.parseLong(meet_id);
                } catch (NumberFormatException e) {
                    return;
                }

                new AlertDialog.Builder(mContext)
                        .setMessage("你要离开正在开的会议去其他会议吗?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {

                                        meetingService
                                                .leaveCurrentMeeting(false);
                                        // Rerunning with the same map reads every parameter again
                                        // and repeats every check, including the meeting-status
                                        // test.
                                        zmOpenMeeting(paramsMap);

                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {

                                    // Choosing No only closes the dialog; the current meeting
                                    // continues and nothing is started.
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {

                                    }
                                }).show();
                return;
            }

            ZHUMUStartMeetingOptions opts = new ZHUMUStartMeetingOptions();
            opts.no_disconnect_audio = true;
            opts.invite_options = 255;
            opts.no_bottom_toolbar = false;
            opts.no_invite = true;
            opts.no_audio = !"0".equals(no_audio);
            opts.no_video = !"0".equals(no_video);
            opts.no_share = !"0".equals(not_user_app);
            // A null or non-numeric userType starts no meeting.
            int type;
            try {
                type = Integer.parseInt(user_type);
            } catch (NumberFormatException e) {
                return;
            }
            meetingService.startMeeting(mContext, user_id, user_token, type,
                    meet_id, display_name, opts);

        }
    }
}
