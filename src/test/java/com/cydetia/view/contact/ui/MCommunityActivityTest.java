/*
 * Drives MCommunityActivity against StandInServer with alice's session, person p1 and current
 * community c1. setUp opens it with from 5 and waits for the reply that fills the list. Tapping a
 * row outside edit mode keeps the picked community and its name in DJCacheUtil and starts
 * MainActivity with the same from. The top-right button toggles edit mode, in which taps switch
 * nothing. The add button opens CommunityCategoryActivity unless the MISEXP state is ExpStateYes,
 * and a share packed into the opening intent is passed on after a switch.
 */
package com.cydetia.view.contact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.stub.StandInServer;
import com.cydetia.test.Wait;
import com.cydetia.view.feed.ui.NewActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.share.tools.SystemShareUtil;
import com.cydetia.view.yhsqgj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My communities with their unread counts; switching, edit mode, adding one. */
@RunWith(RobolectricTestRunner.class)
public class MCommunityActivityTest {

	private MCommunityActivity activity;
	/**
	 * Position 0 is a header row, so the two communities sit at positions 1 and 2.
	 */
	private ListView list;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		DJCacheUtil.keep("token", "session-alice");
		DJCacheUtil.keep("personID", "p1");
		DJCacheUtil.keepCommunityID("c1");
		// ExpStateNo is needed for the add button to open the category screen instead of the login
		// prompt.
		Configuration.setMISEXP(RuntimeEnvironment.getApplication(), Configuration.ExpState.ExpStateNo);
		// from 5 comes back unchanged as MainActivity's from and as the category screen's noLogin.
		activity = Robolectric.buildActivity(MCommunityActivity.class, new Intent().putExtra("from", 5)).setup().get();
		list = (ListView) activity.findViewById(R.id.community_list);
		// the template header, then alice's two communities
		Wait.until(() -> list.getAdapter().getCount() == 3);
	}

	private TextView cell(int position, int child) {
		// Builds a fresh row from the adapter instead of reading a laid-out child, so it needs no
		// layout pass. Child 0 is the name and child 1 the unread count, "3" for Lakeside Garden.
		return (TextView) ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(child);
	}

	@Test
	public void listsCommunitiesWithUnreadAndSwitches() {
		assertEquals("Lakeside Garden", cell(1, 0).getText().toString());
		assertEquals("3", cell(1, 1).getText().toString());
		assertEquals("Hill Court", cell(2, 0).getText().toString());
		((ViewGroup) cell(2, 0).getParent()).performClick();
		// Clicking the row, the name's parent, switches to c2 and keeps its name.
		assertEquals("c2", DJCacheUtil.readCommunityID());
		assertEquals("Hill Court", DJCacheUtil.read("communityName"));
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(5, main.getIntExtra("from", 0));
	}

	@Test
	public void editModeStopsSwitching() {
		TextView right = (TextView) activity.findViewById(R.id.topbar_right);
		// The first tap enters edit mode and relabels the button; the second tap below leaves it.
		right.performClick();
		assertEquals(activity.getString(R.string.btn_done), right.getText().toString());
		((ViewGroup) cell(2, 0).getParent()).performClick();
		// In edit mode the same tap starts nothing, and c1 stays current.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("c1", DJCacheUtil.readCommunityID());
		right.performClick();
		assertEquals(activity.getString(R.string.community_manage), right.getText().toString());
	}

	@Test
	public void addOpensTheCategoryWhenLoggedIn() {
		activity.findViewById(R.id.button_add).performClick();
		Intent category = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommunityCategoryActivity.class.getName(), category.getComponent().getClassName());
		assertEquals(5, category.getIntExtra("noLogin", 0));
		// a community joined there: back to the main screen
		shadowOf(activity).receiveResult(category, 528, null);
		// Result code 528 from the category screen makes the activity start MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Under ExpStateYes the add button shows only the prompt_nologin toast and starts nothing.
		Configuration.setMISEXP(activity, Configuration.ExpState.ExpStateYes);
		activity.findViewById(R.id.button_add).performClick();
		assertEquals(activity.getString(R.string.prompt_nologin), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void pendingShareContinuesAfterTheSwitch() {
		Intent shared = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this");
		Intent open = new Intent().putExtra("from", 2);
		// The share intent is packed into the opening intent, which also carries from 2.
		SystemShareUtil.transShareBundle(open, shared);
		MCommunityActivity sharing = Robolectric.buildActivity(MCommunityActivity.class, open).setup().get();
		ListView communities = (ListView) sharing.findViewById(R.id.community_list);
		Wait.until(() -> communities.getAdapter().getCount() == 3);
		// Position 2 is Hill Court; clicking the built row view switches to it.
		communities.getAdapter().getView(2, null, communities).performClick();
		// the latest started first: the share's page, after the main screen
		Intent publish = shadowOf(sharing).getNextStartedActivity();
		// Started activities are taken newest first, so this second read is MainActivity, started
		// before the share page.
		assertEquals(MainActivity.class.getName(), shadowOf(sharing).getNextStartedActivity().getComponent().getClassName());
		NewActivity page = Robolectric.buildActivity(NewActivity.class, publish).setup().get();
		TextView text = (TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		// The share page shows the shared text, so the share extras were carried through the
		// switch.
		assertEquals("Look at this", text.getText().toString());
	}
}
