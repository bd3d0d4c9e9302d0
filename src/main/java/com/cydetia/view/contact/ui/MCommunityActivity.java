/*
 * Shows the signed-in person's communities in a list, lets them pick one as the current community,
 * toggles an edit mode for managing the list, and opens a category screen for joining more.
 * loadLayout reads the launch extras and the cached community, findView wires the top bar and the
 * two bottom bars, and processLogic adds the header, builds the adapter on community_list and
 * requests the data. mCommunityMsgList is shared by reference with CommunityAdapter, so every
 * refresh clears and refills it and then notifies the adapter. The from extra decides how the
 * screen exits, and from 2 also carries share data forward.
 */
package com.cydetia.view.contact.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.view.contact.adapter.CommunityAdapter;
import com.cydetia.view.contact.listener.OnAdapterItemClickListener;
import com.cydetia.view.feed.ui.NewActivity;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.skin.CustomView;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.model.KeyValue;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.cydetia.view.share.tools.SystemShareUtil;
import com.cydetia.view.yhsqgj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MCommunityActivity
 * @Description: 我的社区
 */
public class MCommunityActivity extends BaseTopActivity {

    private ListView community_list; // 社区列表

    private CommunityAdapter communityAdapter;

    /**
     * Same instance handed to CommunityAdapter in processLogic, so it must be refilled in place
     * and never reassigned.
     */
    private List<KeyValue<MCommunity, Integer>> mCommunityMsgList; // 社区列表

    /**
     * Community ID read at launch. It stays null when from is 2 or 5, and leaving edit mode
     * compares it with the cache to detect a switch.
     */
    private String mCommunityID;

    private TrackBackGroundButton button_add;

    private View header_ll;

    private View bottom_bar;

    private TrackBackGroundButton button_add_xlt;

    private View bottom_bar_xlt;

    /**
     * Launch origin from the intent, 0 when absent; 2 and 5 get their own exit paths.
     */
    private int from = 0;

    /**
     * When equal to "force", both the top-bar close button and the back key do nothing.
     */
    private String force;

    /**
     * Name at launch, used as the old name in the switch toast.
     */
    private String mCommunityName;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_mcommunity);
        from = getIntent().getIntExtra("from", 0);
        force = getIntent().getStringExtra("force");
        // With from 2 or 5 the ID stays null, so the switch check never fires and getCommunityMsg
        // receives null.
        if (from != 2 && from != 5) {
            mCommunityID = DJCacheUtil.readCommunityID();
        }
        mCommunityName = DJCacheUtil.read("communityName");
        // Created before processLogic builds the adapter so the adapter can hold this same list.
        mCommunityMsgList = new ArrayList<KeyValue<MCommunity, Integer>>();
    }

    @Override
    protected void findView() {
        topbarView.setLeftImage(R.drawable.button_close);
        // 除特定客户化项目外，都显示编辑按钮
        if (!Configuration.isQingHuaHui(mContext)) {
            topbarView.setRightTV(getResources().getString(R.string.community_manage));
        }
        community_list = (ListView) findViewById(R.id.community_list);
        button_add = (TrackBackGroundButton) findViewById(R.id.button_add);
        button_add_xlt = (TrackBackGroundButton) findViewById(R.id.button_add_xlt);
        bottom_bar = findViewById(R.id.bottom_bar);
        bottom_bar_xlt = findViewById(R.id.bottom_bar_xlt);
        // With the join switch off both bars start hidden, but app code "026" below still forces
        // the alternate bar visible.
        if (!Configuration.isCustomizationSupport(mContext, R.string.join_community_switch)) {
            bottom_bar.setVisibility(View.GONE);
            bottom_bar_xlt.setVisibility(View.GONE);
        }
        if (Configuration.getAppCode(mContext, R.string.app_code).equals("026")) {
            bottom_bar_xlt.setVisibility(View.VISIBLE);
            bottom_bar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addCutomeViews() {
        super.addCutomeViews();
        // Both add buttons are tinted with the theme's titleColor, falling back to topbar_blue.
        customViews.add(new CustomView(button_add, 0, ThemeEngine.getInstance()
                .getColor("titleColor", R.color.topbar_blue)));
        customViews.add(new CustomView(button_add_xlt, 0, ThemeEngine.getInstance()
                .getColor("titleColor", R.color.topbar_blue)));
    }

    /**
     * @Overview:设置事件监听器
     */
    @Override
    protected void setListener() {
        topbarView.setLeftClickListener(this);
        topbarView.setRightClickListener(this);
        button_add.setOnClickListener(this);
        button_add_xlt.setOnClickListener(this);
    }

    /**
     * @Overview：控件点击事件
     */
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.button_add:
            case R.id.button_add_xlt:
                // Any login state other than ExpStateNo shows the not-logged-in toast and stops
                // here.
                if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) { // 未登录
                    DJToastUtil.showHintToast(mContext, getResources().getString(R.string.prompt_nologin));
                    break;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, CommunityCategoryActivity.class);
                intent.putExtra("from", from);
                intent.putExtra("noLogin", 5);
                // For from 2 the share bundle from this screen's launch intent is copied so the
                // category screen can pass it on.
                if (from == 2) {
                    SystemShareUtil.transShareBundle(intent, mContext.getIntent());
                }
                // Request code 0 is the one onActivityResult checks for the 528 result.
                startActivityForResult(intent, 0);
                break;
            case R.id.topbar_left:
                // Same exit rules as the back key in onKeyDown: from 2 exits the app, from 5
                // returns to the main activity, anything else just finishes.
                if (!TextUtils.isEmpty(force) && force.equals("force")) {
                    return;
                }
                if (2 == from) {
                    mApplication.exitApp(null);
                } else if (from == 5) {
                    mApplication.exitToMainActivity(mContext);
                } else {
                    finish();
                }
                overridePendingTransition(R.anim.hold, R.anim.slide_down_out);
                break;
            case R.id.topbar_right:
                if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) { // 未登录
                    DJToastUtil.showHintToast(mContext, getResources().getString(R.string.prompt_nologin));
                    break;
                }
                // 特定客户化项目不需要编辑按钮功能
                if (Configuration.isQingHuaHui(mContext)) {
                    break;
                }
                // Leaving edit mode restores the close button, the manage label and the bottom bar
                // chosen by the join switch and app code.
                if (communityAdapter.isEdit()) {
                    // 不是编辑状态
                    communityAdapter.setEdit(false);
                    topbarView.setLeftClickListener(this);
                    topbarView.setLeftImageVisibility(View.VISIBLE);
                    topbarView.setRightTV(getResources().getString(R.string.community_manage));
                    if (Configuration.isCustomizationSupport(mContext, R.string.join_community_switch)) {
                        if (Configuration.getAppCode(mContext, R.string.app_code).equals("026")) {
                            bottom_bar.setVisibility(View.GONE);
                            bottom_bar_xlt.setVisibility(View.VISIBLE);
                        } else {
                            bottom_bar.setVisibility(View.VISIBLE);
                            bottom_bar_xlt.setVisibility(View.GONE);
                        }
                    }
                    // If the cached community no longer matches the one read at launch, result 528
                    // is set, a toast names the old and new community, and the screen closes one
                    // second later. A blank launch ID skips this.
                    if (!StringUtil.isBlank(mCommunityID) && !mCommunityID.equals(DJCacheUtil.readCommunityID())) {
                        // 表示切换到了其他社区，自动关闭
                        setResult(528);
                        DJToastUtil.showMessage(mContext, getResources().getString(R.string.community_already_exit)
                                + mCommunityName + getResources().getString(R.string.community_will_enter)
                                + DJCacheUtil.read("communityName"));
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);

                    }
                } else {
                    // 是编辑状态
                    communityAdapter.setEdit(true);
                    // While editing, the close button is detached and hidden, and onKeyDown also
                    // refuses the back key, so the screen can only be left by pressing done first.
                    topbarView.setLeftClickListener(null);
                    topbarView.setLeftImageVisibility(View.GONE);
                    topbarView.setRightTV(getResources().getString(R.string.btn_done));
                    bottom_bar.setVisibility(View.GONE);
                    bottom_bar_xlt.setVisibility(View.GONE);
                }
                // Runs after either toggle so the rows redraw for the new edit state.
                communityAdapter.notifyDataSetChanged();
                break;
            case R.id.header_ll:
                // The template list opens only outside edit mode.
                if (!communityAdapter.isEdit()) {
                    IntentUtil.openTemplateList(mContext, 16);
                }
                break;
            default:
                break;
        }
    }

    /**
     * @Overview：处理逻辑
     */
    @Override
    protected void processLogic() {
        // The header is added before setAdapter, which older ListView versions require.
        initHeader();
        communityAdapter = new CommunityAdapter(mContext, from, mCommunityMsgList);
        // Picking a community caches its ID, name and short chain, then returns to the main
        // activity; with from 2 it also opens NewActivity with the share bundle.
        communityAdapter.setOnItemClickListener(new OnAdapterItemClickListener<MCommunity>() {
            @Override
            public void onAdapterItemClick(MCommunity item) {
                DJCacheUtil.keepCommunityID(item.getcID());
                DJCacheUtil.keep("communityName", item.getcName());
                DJCacheUtil.keep("communityShortChain", item.getShortChain());
                Intent intent = new Intent();
                intent.putExtra("from", from);
                mApplication.exitToMainActivity(mContext, intent);
                if (2 == from) {
                    Intent newIntent = new Intent(mContext, NewActivity.class);
                    SystemShareUtil.transShareBundleEnd(newIntent, getIntent());
                    startActivity(newIntent);
                }
                overridePendingTransition(R.anim.hold, R.anim.slide_down_out);
            }
        });
        community_list.setAdapter(communityAdapter);
        // Uses the cached person ID and the launch community ID; on success the header visibility
        // is decided again and the list is replaced.
        ServiceFactory.getCommunityService(mContext).getCommunityMsg(DJCacheUtil.readPersonID(), mCommunityID,
                new DataCallbackHandler<Void, Void, List<KeyValue<MCommunity, Integer>>>() {

                    @Override
                    public void onSuccess(List<KeyValue<MCommunity, Integer>> data) {
                        // Example: a customized build with code "164" shows the header, and one
                        // with any other code except "140" hides it. A customized build with "140"
                        // falls through to the next branch.
                        if (Configuration.isCustomization(mContext)
                                && !"140".equals(Configuration.getAppCode(mContext, R.string.app_code))) {
                            // 客户化项目：只有特定项目显示“模板社区”按钮
                            if (!"164".equals(Configuration.getAppCode(mContext, R.string.app_code))
                                    && !"061".equals(Configuration.getAppCode(mContext, R.string.app_code))) {
                                header_ll.setVisibility(View.GONE);
                            } else {
                                header_ll.setVisibility(View.VISIBLE);
                            }
                        } else if (!"164".equals(Configuration.getAppCode(mContext, R.string.app_code))
                                && !"061".equals(Configuration.getAppCode(mContext, R.string.app_code))) {
                            // 由“用不用模板”来控制是否显示“模板社区”按钮
                            if (DJCacheUtil.readBoolean(mContext, StringUtil.makeupStringWithUnderline(
                                    DJCacheUtil.readPersonID(), "useTemplate"), false)) {
                                header_ll.setVisibility(View.VISIBLE);
                                // 不用模板
                            } else if (!"140".equals(Configuration.getAppCode(mContext, R.string.app_code))) {
                                header_ll.setVisibility(View.GONE);
                            }
                        } else {
                            header_ll.setVisibility(View.VISIBLE);
                        }

                        // A null result leaves the current rows untouched.
                        if (data != null) {
                            mCommunityMsgList.clear();
                            mCommunityMsgList.addAll(data);
                            communityAdapter.notifyDataSetChanged();
                        }
                        super.onSuccess(data);
                    }
                });
    }

    /**
     * Inflates the header and routes its clicks to the header_ll case in onClickEvent. Codes "164"
     * and "061" show it, "140" keeps the layout's default, and other codes hide it until onSuccess
     * decides again.
     */
    public void initHeader() {
        View headerView = View.inflate(mContext, R.layout.header_mycommunity, null);
        header_ll = headerView.findViewById(R.id.header_ll);
        header_ll.setOnClickListener(this);
        community_list.addHeaderView(headerView);
        // 特定客户化的项目，直接显示“创建模板”按钮
        if (!"164".equals(Configuration.getAppCode(mContext, R.string.app_code))
                && !"061".equals(Configuration.getAppCode(mContext, R.string.app_code))) {
            if (!"140".equals(Configuration.getAppCode(mContext, R.string.app_code))) {
                header_ll.setVisibility(View.GONE);
            }
        } else {
            header_ll.setVisibility(View.VISIBLE);
        }
        // Reads the app code straight from resources, unlike the Configuration.getAppCode calls
        // above; codes "149" and "001" get the alternate title.
        if (mContext.getString(R.string.app_code).equals("149")
                || mContext.getString(R.string.app_code).equals("001")) { // 特定项目改一下文案
            TextView tv_title = (TextView)headerView.findViewById(R.id.tv_title_community_template);
            tv_title.setText(mContext.getResources().getString(R.string.title_community_template2));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 0 from the category screen is handled. Result 528 is the same code this
        // screen sets after a switch, and it returns to the main activity, where from 2 also
        // reopens NewActivity with the share bundle.
        if (requestCode == 0) {
            if (resultCode == 528) {
                // 表示切换到了其他社区，自动关闭
                Intent intent = new Intent();
                intent.putExtra("from", from);
                mApplication.exitToMainActivity(mContext, intent);
                if (2 == from) {
                    Intent newIntent = new Intent(mContext, NewActivity.class);
                    SystemShareUtil.transShareBundleEnd(newIntent, getIntent());
                    startActivity(newIntent);
                }
            }
        }
        // Called for every request and result, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Outside edit mode the key is consumed and follows the same exit rules as the
                // close button. It returns false while editing or when force is "force".
                if (!communityAdapter.isEdit()) {
                    if (!TextUtils.isEmpty(force) && force.equals("force")) {
                        return false;
                    }
                    if (2 == from) {
                        mApplication.exitApp(null);
                    } else if (from == 5) {
                        mApplication.exitToMainActivity(mContext);
                    } else {
                        finish();
                    }
                    overridePendingTransition(R.anim.hold, R.anim.slide_down_out);
                    return true;
                }
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageID() {
        // Fixed identifier this screen reports as its page.
        return "SwitchCommunity";
    }
}
