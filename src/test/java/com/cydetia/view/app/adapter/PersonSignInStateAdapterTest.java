/*
 * Builds a PersonSignInStateAdapter over two rows parsed from JSON: the first has four entries and
 * the second has two. It renders row 1 into the view row 0 produced, to check that slots left over
 * from the longer row are hidden and that every field is reset. It then renders row 0 afresh and
 * waits until the first entry's avatar loads over HTTP from StandInServer. Finally it checks that
 * entries without an avatar keep the default head and that the recycled slot is not overwritten by
 * the late image.
 */
package com.cydetia.view.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.stub.StandInServer;
import com.cydetia.test.Wait;
import com.cydetia.view.app.model.MPersonSignInState;
import com.cydetia.view.yhsqgj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A sign-in row fills one slot per entry, with face00 when there is no mood and the avatar of
 * whoever has one.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonSignInStateAdapterTest {

	/**
	 * Gives the resource ID the slot's ImageView drawable was created from, as Robolectric records
	 * it.
	 */
	private static int drawable(View slot, int id) {
		return shadowOf(((ImageView) slot.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rowWithTwoEntries() throws Exception {
		StandInServer server = StandInServer.start();
		// The stored token and the one passed to the adapter are the same value.
		CacheUserData.getInstance().keep("token", "session-alice");
		// Requests made before the adapter exists are counted, so the wait below looks only at new
		// ones.
		int requests = server.web().getRequestCount();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PersonSignInStateAdapter adapter = new PersonSignInStateAdapter(activity, "session-alice", "c1", Arrays.asList(
				JSONUtil.parseJSON("{\"signStatus\":[{\"personName\":\"Alice Wang\",\"personID\":\"p1\"},"
						+ "{\"mood\":\"face00\",\"personName\":\"Bob Li\",\"personID\":\"p2\"},{},{}]}", MPersonSignInState.class),
				JSONUtil.parseJSON("{\"signStatus\":[{\"mood\":\"\",\"personName\":\"Bob Li\"},"
						+ "{\"mood\":\"smile\"}]}", MPersonSignInState.class)));
		// a recycled row first showed four entries
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		// Row 1 has two entries, so slots 3 and 4 are expected to be INVISIBLE rather than GONE.
		int[] visibility = { View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE };
		for (int i = 0; i < 4; i++) {
			assertEquals(visibility[i], row.findViewById(slot(row, i + 1)).getVisibility());
		}
		View first = row.findViewById(slot(row, 1));
		View second = row.findViewById(slot(row, 2));
		assertEquals("Bob Li", ((TextView) first.findViewById(R.id.user_name)).getText().toString());
		// The second entry has no personName, so its name must be emptied instead of keeping row
		// 0's text.
		assertEquals("", ((TextView) second.findViewById(R.id.user_name)).getText().toString());
		// An empty mood string shows face00, the same as no mood at all.
		assertEquals(R.drawable.face00, drawable(first, R.id.signInStatus));
		assertEquals(R.drawable.face00, drawable(second, R.id.signInStatus)); // unknown mood
		// The entry has no personID, so the default head is set.
		assertEquals(R.drawable.user_head_def, drawable(second, R.id.user_head));

		// Alice's avatar arrives, Bob has none; the recycled slot does not get the avatar it asked for first
		View fresh = adapter.getView(0, null, null);
		ImageView alice = (ImageView) fresh.findViewById(slot(fresh, 1)).findViewById(R.id.user_head);
		// Waits both for the first slot's avatar to become a BitmapDrawable and for four more
		// requests to reach the server, so the late replies have arrived before the checks below.
		Wait.until(() -> alice.getDrawable() instanceof BitmapDrawable && server.web().getRequestCount() >= requests + 4);
		// The second entry of row 0 has no avatar, so its default head stays.
		assertEquals(R.drawable.user_head_def, drawable(fresh.findViewById(slot(fresh, 2)), R.id.user_head));
		// This is slot 1 of the recycled row, whose earlier request came from row 0's first entry;
		// it must keep the default head after reuse.
		assertEquals(R.drawable.user_head_def, drawable(first, R.id.user_head));
	}

	/**
	 * Looks up the slot IDs sign_child_1 to sign_child_4 by name at run time; n counts from 1.
	 */
	private static int slot(View row, int n) {
		return row.getResources().getIdentifier("sign_child_" + n, "id", row.getContext().getPackageName());
	}
}
