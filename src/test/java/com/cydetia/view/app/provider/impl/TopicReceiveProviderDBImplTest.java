/*
 * Checks the preset menu store that ProviderFactory builds. The tests show that rows are told
 * apart by community, by the personID kept in DJCacheUtil and by menu ID. Each test saves menus,
 * sometimes under p2 by switching the kept personID, then shows that listing, loading, updating
 * and deleting reach only the current person's rows of the named community. Menus are parsed from
 * JSON, so fields such as seq and the bottom items arrive the way parsed data carries them.
 */
package com.cydetia.view.app.provider.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.provider.TopicReceiveProvider;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.cache.DJCacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The preset menu store, per person and community. */
@RunWith(RobolectricTestRunner.class)
public class TopicReceiveProviderDBImplTest {

	/**
	 * Built once per test, but switching personID between calls changes what it returns, as the p2
	 * reads show. So it picks up the current person on each call rather than when it is built.
	 */
	private TopicReceiveProvider store;

	@Before
	public void setUp() {
		// p1 is the default person; the first test switches to p2 and back to p1 before any p1
		// assert.
		DJCacheUtil.keep("personID", "p1");
		store = ProviderFactory.getTopicReceiveProvider(RuntimeEnvironment.getApplication());
	}

	/** A menu as the server sends it. */
	private static PresetMenu menu(String mID, int seq) {
		// mName is derived from mID. For example, menu("a", 2) gives mID a, mName "menu a" and seq
		// 2; isNew and the unread fields are left out.
		return JSONUtil.parseJSON("{\"mID\":\"" + mID + "\",\"mName\":\"menu " + mID + "\",\"seq\":" + seq + "}",
				PresetMenu.class);
	}

	/**
	 * Keeps the order list returns, which the asserts compare against seq order.
	 */
	private List<String> ids(String communityID) {
		List<String> ids = new ArrayList<String>();
		for (PresetMenu menu : store.list(communityID)) {
			ids.add(menu.getmID());
		}
		return ids;
	}

	@Test
	public void deleteAndSaveReplacesOnlyThisPersonsMenusOfTheCommunity() {
		// Rows that must survive the replace below: x for p1 in c2, y for p2 in c1. Then old for
		// p1 in c1, which the replace must remove.
		store.save("c2", menu("x", 1));
		DJCacheUtil.keep("personID", "p2");
		store.save("c1", menu("y", 1));
		DJCacheUtil.keep("personID", "p1");
		store.save("c1", menu("old", 1));

		PresetMenu withBottom = menu("b", 10);
		withBottom.setButtomJson("[{\"mName\":\"Repairs\",\"defaultEnter\":\"1\"}]");
		// 3 equals the number of menus passed in; old is gone afterwards, as the next read shows.
		// seq 10 sorting after 9 shows the order is numeric and not by text.
		assertEquals(Integer.valueOf(3), store.deleteAndSave("c1", Arrays.asList(withBottom, menu("a", 2), menu("c", 9))));

		// seq order, numerically; unset numbers read back as 0
		assertEquals(Arrays.asList("a", "c", "b"), ids("c1"));
		// isNew was never in the JSON and still reads as the number 0 rather than null.
		assertEquals(Integer.valueOf(0), store.list("c1").get(0).getIsNew());
		// The replace for p1 in c1 leaves p1's c2 row and p2's c1 row as they were.
		assertEquals(Arrays.asList("x"), ids("c2"));
		DJCacheUtil.keep("personID", "p2");
		assertEquals(Arrays.asList("y"), ids("c1"));
		DJCacheUtil.keep("personID", "p1");

		// The bottom items saved through buttomJson come back parsed into getButtom with
		// buttomJson null. A menu saved without them has a null list, and an ID of another
		// community loads as null.
		PresetMenu loaded = store.loadPresetMenuByID("c1", "b");
		assertEquals("1", loaded.getButtom().get(0).getDefaultEnter());
		assertNull(loaded.getButtomJson());
		assertNull(store.loadPresetMenuByID("c1", "a").getButtom());
		assertNull(store.loadPresetMenuByID("c1", "x"));
	}

	@Test
	public void updatesAndDeletesMatchCommunityPersonAndMenu() {
		store.deleteAndSave("c1", Arrays.asList(menu("a", 1), menu("b", 2)));
		PresetMenu seen = menu("a", 1);
		seen.setIsNew(1);
		// update matches community as well as menu ID, so the same menu under c2 finds no row and
		// returns false; b's isNew stays 0.
		assertTrue(store.update("c1", seen));
		assertFalse(store.update("c2", seen));
		assertEquals(Integer.valueOf(1), store.loadPresetMenuByID("c1", "a").getIsNew());
		assertEquals(Integer.valueOf(0), store.loadPresetMenuByID("c1", "b").getIsNew());

		// The second call passes an empty time. The count is still replaced, but the stored time
		// stays t1, so a ends with 6 and t1.
		assertTrue(store.updateUnreadCount("c1", "a", 5, "t1"));
		assertTrue(store.updateUnreadCount("c1", "a", 6, ""));
		PresetMenu a = store.loadPresetMenuByID("c1", "a");
		assertEquals(Integer.valueOf(6), a.getUnReadNum());
		assertEquals("t1", a.getUnreadUpdateTime());

		// every menu of the community
		assertTrue(store.updateUnreadTime("c1", "t2"));
		// updateUnreadTime also resets each count, so a's 6 becomes 0 along with b's.
		for (PresetMenu menu : store.list("c1")) {
			assertEquals(Integer.valueOf(0), menu.getUnReadNum());
			assertEquals("t2", menu.getUnreadUpdateTime());
		}

		// delete returns the number of rows it removed.
		assertEquals(Integer.valueOf(1), store.delete("c1", "a"));
		assertEquals(Arrays.asList("b"), ids("c1"));
		assertTrue(store.updateUnreadTime("c1", "t3"));
		// An empty menu ID deletes every menu of the community for this person, here only b, hence
		// 1.
		assertEquals(Integer.valueOf(1), store.delete("c1", ""));
		assertTrue(store.list("c1").isEmpty());
	}
}
