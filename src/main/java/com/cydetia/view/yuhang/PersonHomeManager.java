/*
 * Queries a community's home-bind result and, when the server's content is "1", shows an alert
 * prompting the user to bind a home. requestHomeBindResult runs the query through the service
 * layer, and its success callback calls showAlert. If the activity cannot show a dialog,
 * failToShowAlertFlag is set, so the next request skips the query and retries the alert directly.
 * Confirming opens MPortalActivity for a result, and either button resets both flags.
 */
package com.cydetia.view.yuhang;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.contact.ui.MPortalActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.yhsqgj.R;

/**
 * 个人-我的房屋管理类
 * 
 * 调用方 Activity 可在 onActivityResult 中接收 PersonHomeManager.REQUEST_CODE_PORTAL_LIST code
 */
public class PersonHomeManager {

    public static final int REQUEST_CODE_PORTAL_LIST = 0x100;

    /**
     * Created lazily by getInstance, so the flags below are shared by every caller of the one
     * instance.
     */
    private static PersonHomeManager INSTANCE;

    /**
     * Set when an alert was due but the activity could not show it, so the next
     * requestHomeBindResult goes straight to showAlert without a network call.
     */
    private boolean                  failToShowAlertFlag;
    /**
     * Stops a second alert from stacking while one is open. The dialog buttons reset it; an alert
     * whose activity has gone counts as closed.
     */
    private boolean                  isShowing;
    /**
     * Holds the activity of the alert currently marked open, checked to decide whether that alert
     * still counts.
     */
    private Activity                 alertActivity;

    private PersonHomeManager() {
        super();
    }

    /**
     * 单例获取个人-我的房屋管理类
     * 
     * @return  个人房屋管理类的实例
     */
    public static PersonHomeManager getInstance() {
        // The outer check avoids locking once the instance exists, and the inner check stops two
        // threads that both saw null from creating two instances.
        if (null == INSTANCE) {
            synchronized (PersonHomeManager.class) {
                if (null == INSTANCE) {
                    INSTANCE = new PersonHomeManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 查询个人房屋绑定结果，结果为 "1" 时弹出提示窗口
     * 
     * @param activity 开启提示窗口的 Activity
     * @param communityId 所属社区
     */
    public void requestHomeBindResult(final Activity activity, String communityId) {
        if (null == activity) {
            return;
        }
        if (failToShowAlertFlag) {
            showAlert(activity);
        } else {

            ServiceFactory.getHomeManageService(activity).queryHomeBindResult(communityId, new DefaultDataCallbackHandler<Void, Void, MReturnData<String>>() {

                @Override
                public void onSuccess(MReturnData<String> result) {
                    // A null result, which the provider returns for a logged-out user or a blank
                    // community id, shows nothing; any content other than "1", compared ignoring
                    // case, shows nothing either.
                    if (null != result && "1".equalsIgnoreCase(result.getContent())) {
                        showAlert(activity);
                    }
                }

                // Errors show no alert and leave failToShowAlertFlag as it was.
                @Override
                public void onError(AppException ex) {

                }

            });
        }

    }

    private void showAlert(final Activity activity) {
        if (isShowing && DialogUtil.canShowAlert(alertActivity)) {
            return;
        }
        // When the target activity cannot host a dialog, nothing is displayed and the flag makes
        // the next request retry from here.
        if (!DialogUtil.canShowAlert(activity)) {
            failToShowAlertFlag = true;
            return;
        }
        isShowing = true;
        alertActivity = activity;
        // Both listeners dismiss the dialog and clear isShowing and failToShowAlertFlag, so after
        // either button a later request queries the server again.
        DialogUtil.showAlert(activity, ResourceUtils.getString(R.string.yuhang_dialog_title_bind_home),
                ResourceUtils.getString(R.string.yuhang_dialog_message_bind_home),
                ResourceUtils.getString(R.string.yuhang_dialog_cancel_bind_home), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isShowing = false;
                        failToShowAlertFlag = false;
                    }
                }, ResourceUtils.getString(R.string.yuhang_dialog_confirm_bind_home), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isShowing = false;
                        failToShowAlertFlag = false;
                        Intent intent = new Intent(activity, MPortalActivity.class);
                        intent.putExtra("from", MPortalActivity.FROM_HOME_BIND);
                        activity.startActivityForResult(intent, PersonHomeManager.REQUEST_CODE_PORTAL_LIST);
                        // The animation override must come after startActivityForResult to apply
                        // to that transition.
                        activity.overridePendingTransition(R.anim.push_up_in, R.anim.hold);
                    }
                }, false);
    }

}
