/*
 * Lets the person join a community picked from the server's full list, shown by name. The failTag
 * returned by joinCommunity decides what happens: 1 shows a toast, 6 opens the community's form in
 * WebActivity. Any other value, null included, makes the community current through entered.
 */
package com.cydetia.view.contact.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.community.MCommunityInfo;
import com.cydetia.view.feed.ui.NewActivity;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.Utils;
import com.cydetia.view.share.tools.SystemShareUtil;
import com.cydetia.view.yhsqgj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入社区: lists the server's communities; a tap joins one. The joined community becomes the
 * current one: a caller waiting for a result gets 528, otherwise the main page opens with the
 * join's status and its reason (e.g. waiting for approval; with a pending share, "from" 2,
 * continuing in NewActivity). A full community is only reported; one that needs its form first
 * opens the form.
 */
public class CommunityCategoryActivity extends BaseTopActivity {

	private ListView listView;

	/**
	 * Kept in the same order as the adapter's names, so a row's position indexes the tapped
	 * community here.
	 */
	private final List<MCommunity> communities = new ArrayList<MCommunity>();

	private ArrayAdapter<String> adapter;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_community_category);
	}

	@Override
	protected void findView() {
		listView = (ListView) findViewById(R.id.community_category_list);
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle(getString(R.string.title_join_community));
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				join(communities.get(position));
			}
		});
	}

	@Override
	protected void processLogic() {
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		ServiceFactory.getCommunityService(this).listAllCommunity(
				new DefaultDataCallbackHandler<Void, Void, List<MCommunity>>(errorHandler) {
					@Override
					public void onSuccess(List<MCommunity> data) {
						// Both lists are cleared and refilled together so they stay aligned; a
						// second load replaces the entries rather than adding to them.
						communities.clear();
						communities.addAll(data);
						adapter.clear();
						for (MCommunity community : data) {
							adapter.add(community.getcName());
						}
					}
				});
	}

	private void join(final MCommunity community) {
		ServiceFactory.getCommunityService(this).joinCommunity(DJCacheUtil.readPersonID(), community.getcID(),
				new DefaultDataCallbackHandler<Void, Void, MCommunityInfo>(errorHandler) {
					@Override
					public void onSuccess(MCommunityInfo info) {
						// Integer.valueOf(1).equals lets a null failTag fall through to the last
						// branch instead of throwing.
						if (Integer.valueOf(1).equals(info.getFailTag())) {
							DJToastUtil.showMessage(mContext, getString(R.string.text_join_full));
						} else if (Integer.valueOf(6).equals(info.getFailTag())) {
							Intent intent = new Intent(mContext, WebActivity.class);
							intent.putExtra("category", 22);
							intent.putExtra("title", community.getcName());
							intent.putExtra("web_url", Utils.getAddClectFormUrl(mContext, community));
							startActivity(intent);
						} else {
							entered(community, info.getCommunity());
						}
					}
				});
	}

	private void entered(MCommunity community, MCommunity joined) {
		// The current community is taken from the tapped list entry, not from the community in the
		// reply.
		DJCacheUtil.keepCommunityID(community.getcID());
		DJCacheUtil.keep("communityName", community.getcName());
		DJCacheUtil.keep("communityShortChain", community.getShortChain());
		// A caller that started this activity for a result gets 528 and nothing else: no main page
		// and no share.
		if (getCallingActivity() != null) {
			setResult(528);
			finish();
			return;
		}
		Intent main = new Intent();
		// Status extras are added only when the reply has a community with a status; otherwise the
		// main page opens without them.
		if (joined != null && joined.getStatus() != null) {
			main.putExtra("statusTag", joined.getStatus());
			main.putExtra("statusTagReason", joined.getStatusMessage());
		}
		mApplication.exitToMainActivity(mContext, main);
		// "from" defaults to 0, so only an intent that set it to 2 continues to NewActivity. That
		// activity opens after the main page, with the share data carried over from this intent.
		if (getIntent().getIntExtra("from", 0) == 2) {
			Intent share = new Intent(mContext, NewActivity.class);
			SystemShareUtil.transShareBundleEnd(share, getIntent());
			startActivity(share);
		}
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			finish();
		}
	}

	@Override
	public String getPageID() {
		return "CommunityCategory";
	}
}
