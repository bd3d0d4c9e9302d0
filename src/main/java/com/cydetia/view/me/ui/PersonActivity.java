/*
 * Shows a person's profile in three text rows built in code. processLogic asks PersonService for
 * the person named by the "personID" extra, in the community currently stored in the cache. On
 * success, the card's name, mobile and email fill the rows. Errors go to the activity's
 * errorHandler.
 */
package com.cydetia.view.me.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.personInfo.MPersonCard;
import com.cydetia.mobile.esn.model.personInfo.MPersonComplete;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.PhoneUtil;

/**
 * 个人资料: the name, mobile and email of the person (extra "personID") in the current community.
 */
public class PersonActivity extends CydetiaBaseActivity {

	/**
	 * The three rows are, in order, name, mobile and email; processLogic fills them by index.
	 */
	private final TextView[] fields = new TextView[3];

	@Override
	protected void loadLayout() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = PhoneUtil.dip2px(this, 16);
		layout.setPadding(padding, padding, padding, padding);
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new TextView(this);
			layout.addView(fields[i]);
		}
		setContentView(layout);
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		// The community ID is read from the cache at request time. A missing "personID" extra is
		// passed on as null.
		ServiceFactory.getPersonService(this).find(getIntent().getStringExtra("personID"), DJCacheUtil.readCommunityID(),
				new DefaultDataCallbackHandler<Void, Void, MPersonComplete>(errorHandler) {
					@Override
					public void onSuccess(MPersonComplete person) {
						// A null person or a null card leaves every row empty.
						MPersonCard card = person == null ? null : person.getCard();
						if (card != null) {
							fields[0].setText(card.getpName());
							fields[1].setText(card.getMobile());
							fields[2].setText(card.getEmail());
						}
					}
				});
	}

	@Override
	public String getPageID() {
		return null;
	}
}
