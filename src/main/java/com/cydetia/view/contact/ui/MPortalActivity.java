/*
 * Lists the portals of the current community for the cached person and stores the one picked as
 * the main page. processLogic reads the from extra, binds myCommunityPortalList to PortalAdapter,
 * and then calls listMyCommunityPortal, which refills that same list. from decides how the screen
 * ends: "login" hands back result 1004 with community and portal IDs, while other values cache the
 * picked community and return to the main activity. finish is overridden so every exit plays the
 * slide-down animation.
 */
package com.cydetia.view.contact.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.view.contact.adapter.PortalAdapter;
import com.cydetia.view.contact.listener.OnAdapterItemClickListener;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.ScreenUtil;
import com.cydetia.view.yhsqgj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MPortalActivity
 * @Description: 切换主页
 */
public class MPortalActivity extends BaseTopActivity {

    /**
     * Value of the from extra when the caller expects the chosen IDs back as result 1004.
     */
    public static final String FROM_LOGIN = "login";
    /**
     * Value of the from extra that makes the back button return result 256.
     */
    public static final String FROM_HOME_BIND = "homeBind";

    private ListView portal_list; // 列表
    /**
     * Read in processLogic; if the extra is absent it is null, and both constant checks fail.
     */
    private String from;
    private PortalAdapter portalAdapter;
    private List<MCommunity> myCommunityPortalList; // 列表

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_mportal);
    }

    @Override
    protected void findView() {
        portal_list = (ListView)findViewById(R.id.portal_list);
        topbarView.setLeftImage(R.drawable.button_back);
        topbarView.setTitle(DJCacheUtil.read("communityName"));
    }

    /**
     * @Overview:设置事件监听器
     */
    @Override
    protected void setListener() {
        topbarView.setLeftClickListener(this);
    }

    /**
     * @Overview：控件点击事件
     */
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.topbar_left:
                // Backing out from login still returns 1004, but with empty community and portal
                // IDs; from any other value, no result is set.
                if (FROM_LOGIN.equals(from)) {
                    Intent intent = new Intent();
                    intent.putExtra("communityID", "");
                    intent.putExtra("portalID", "");
                    setResult(1004, intent);
                }
                if (FROM_HOME_BIND.equals(from)) {
                    setResult(256);
                }
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void finish() {

        // Every finish, including those from item clicks, plays the slide-down animation.
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_down_out);
    }

    /**
     * @Overview：处理逻辑
     */
    @Override
    protected void processLogic() {
        from = getIntent().getStringExtra("from");
        myCommunityPortalList = new ArrayList<MCommunity>();
        portalAdapter = new PortalAdapter(this, myCommunityPortalList);
        portal_list.setAdapter(portalAdapter);
        portalAdapter.setOnItemClickListener(new OnAdapterItemClickListener<MCommunity>() {

            @Override
            public void onAdapterItemClick(MCommunity item) {
                // The main page ID is stored under the picked portal's community and the cached
                // person ID, not the communityID passed in the intent.
                DJCacheUtil.keepMainPageID(item.getPortalID(), item.getcID(),
                    DJCacheUtil.readPersonID());
                // For login, the community ID from the launch intent goes back together with the
                // picked portal ID. Otherwise the picked community replaces the cached one, and
                // the main activity is reached with from 6 and the portal name.
                if (FROM_LOGIN.equals(from)) {
                    Intent intent = new Intent();
                    intent.putExtra("communityID", getIntent().getStringExtra("communityID"));
                    intent.putExtra("portalID", item.getPortalID());
                    intent.putExtra("exitToMainActivity", true);
                    setResult(1004, intent);
                    overridePendingTransition(R.anim.hold, R.anim.slide_down_out);
                    finish();
                } else {
                    DJCacheUtil.keepCommunityID(item.getcID());
                    DJCacheUtil.keep("communityName", item.getcName());
                    DJCacheUtil.keep("communityShortChain", item.getShortChain());
                    Intent intent = new Intent();
                    intent.putExtra("from", 6);
                    intent.putExtra("portalName", item.getPortalName());
                    intent.putExtra("exitToMainActivity", true);
                    mApplication.exitToMainActivity(MPortalActivity.this, intent);
                    overridePendingTransition(R.anim.hold, R.anim.slide_down_out);
                    finish();
                }
            }
        });
        listMyCommunityPortal();
    }

    private void listMyCommunityPortal() {
        // Queries with the cached community and person IDs; a null result leaves the list as it
        // is.
        ServiceFactory.getPortalService(this).listMyCommunityPortal(DJCacheUtil.readCommunityID(),
            DJCacheUtil.readPersonID(), 0, new DefaultDataCallbackHandler<Void, Void, List<MCommunity>>() {

                @Override
                public void onSuccess(List<MCommunity> data) {

                    if (data != null) {
                        myCommunityPortalList.clear();
                        myCommunityPortalList.addAll(data);
                        portalAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(AppException e) {

                    // Errors are left entirely to the default handler.
                    super.onError(e);
                }
            });
    }

    @Override
    public void setStatusBar() {
        // On Lollipop and above, the top bar gains the status-bar height as both top padding and
        // height. For example, a 150 px bar under a 63 px status bar becomes 213 px tall, so its
        // content stays below the transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            topbarView.setPadding(topbarView.getPaddingLeft(),
                topbarView.getPaddingTop() + ScreenUtil.getStatusBarHeight(this), topbarView.getPaddingRight(),
                topbarView.getPaddingBottom());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)topbarView.getLayoutParams();
            layoutParams.height = layoutParams.height + ScreenUtil.getStatusBarHeight(this);
            topbarView.setLayoutParams(layoutParams);
            // 使状态栏透明
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // 内容延伸到状态栏和导航栏下方
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Adds dark status-bar icons over the transparent bar on Android 6.0 and above, OR-ing
            // the flag into the existing visibility so the layout flags stay set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 仅在android 6.0以上有效果
                window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            // Older versions keep the base activity's status-bar handling.
            super.setStatusBar();
        }
    }

    @Override
    public String getPageID() {
        // Fixed identifier this screen reports as its page.
        return "SwitchPortal";
    }
}
