package com.cydetia.view.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.view.app.model.MPersonSignInState;
import com.cydetia.view.yhsqgj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J17: a sign-in row fills one slot per entry, with face00 when there is no mood. */
@RunWith(RobolectricTestRunner.class)
public class PersonSignInStateAdapterTest {

	private static int drawable(View slot, int id) {
		return shadowOf(((ImageView) slot.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rowWithTwoEntries() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PersonSignInStateAdapter adapter = new PersonSignInStateAdapter(activity, "session-alice", "c1", Arrays.asList(
				JSONUtil.parseJSON("{\"signStatus\":[{\"personName\":\"Alice Wang\",\"personID\":\"p1\"},"
						+ "{\"mood\":\"face00\",\"personName\":\"Bob Li\"},{},{}]}", MPersonSignInState.class),
				JSONUtil.parseJSON("{\"signStatus\":[{\"mood\":\"\",\"personName\":\"Bob Li\"},"
						+ "{\"mood\":\"smile\"}]}", MPersonSignInState.class)));
		// a recycled row first showed four entries
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		int[] visibility = { View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE };
		for (int i = 0; i < 4; i++) {
			assertEquals(visibility[i], row.findViewById(slot(row, i + 1)).getVisibility());
		}
		View first = row.findViewById(slot(row, 1));
		View second = row.findViewById(slot(row, 2));
		assertEquals("Bob Li", ((TextView) first.findViewById(R.id.user_name)).getText().toString());
		assertEquals("", ((TextView) second.findViewById(R.id.user_name)).getText().toString());
		assertEquals(R.drawable.face00, drawable(first, R.id.signInStatus));
		assertEquals(R.drawable.face00, drawable(second, R.id.signInStatus)); // unknown mood
		assertEquals(R.drawable.user_head_def, drawable(second, R.id.user_head));
	}

	private static int slot(View row, int n) {
		return row.getResources().getIdentifier("sign_child_" + n, "id", row.getContext().getPackageName());
	}
}
