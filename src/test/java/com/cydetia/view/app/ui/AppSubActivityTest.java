/*
 * Opens AppSubActivity through Robolectric with a PresetMenu in the presetMenu extra, then reads
 * what it puts in contentLL and the top bar. A menu with bottom items gets a TabHost with one tab
 * per item, and the item whose defaultEnter is "1" is current. A menu without them gets a single
 * page showing its name and a WebView. Without a menu the bar shows the prompt title and contentLL
 * holds no fragment.
 */
package com.cydetia.view.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yhsqgj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A preset menu page, with bottom tabs, as a single page, or without a menu. */
@RunWith(RobolectricTestRunner.class)
public class AppSubActivityTest {

	/**
	 * A bottom item with a name and defaultEnter; both null and "0" leave it non-default, as the
	 * first test shows.
	 */
	private static MPresetMenuMini mini(String name, String defaultEnter) {
		MPresetMenuMini mini = new MPresetMenuMini();
		mini.setmName(name);
		mini.setDefaultEnter(defaultEnter);
		return mini;
	}

	/**
	 * The extra is left out when menu is null. setup runs the lifecycle to resumed, and idling the
	 * main looper runs work posted to the main thread, so the page is in place before the asserts.
	 */
	private static AppSubActivity open(PresetMenu menu) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppSubActivity.class);
		if (menu != null) {
			intent.putExtra("presetMenu", menu);
		}
		AppSubActivity activity = Robolectric.buildActivity(AppSubActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The name shown by the page in contentLL. */
	private static ViewGroup page(AppSubActivity activity) {
		// Uses the fragment found by the contentLL id; in both page kinds its view's first child
		// is the name TextView.
		return (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.contentLL).getView();
	}

	/** The title shown in the page's bar. */
	private static String title(AppSubActivity activity) {
		return ((TextView) activity.findViewById(R.id.topbar_title)).getText().toString();
	}

	@Test
	public void bottomItemsBecomeTabsWithTheDefaultOneCurrent() {
		PresetMenu menu = new PresetMenu();
		menu.setmName("Services");
		menu.setButtom(Arrays.asList(mini("Repairs", null), mini("Payments", "1"), mini("Parking", "0")));
		AppSubActivity activity = open(menu);

		TabHost tabHost = activity.findViewById(R.id.tabhost);
		// Tab specs are tagged by index as text, so "2" is the third item, Parking.
		assertEquals("Parking", shadowOf(shadowOf(tabHost).getSpecByTag("2")).getIndicatorLabel());
		// Index 1, Payments, is current because its defaultEnter is "1"; the first item's null
		// does not make it the default.
		assertEquals(1, tabHost.getCurrentTab());
		assertEquals("Payments", ((TextView) page(activity).getChildAt(0)).getText());
		// The bar shows the menu's name, not the name of the current tab.
		assertEquals("Services", title(activity));

		// Switching tabs replaces the page in contentLL; the idle lets the swap finish before the
		// page is read again.
		tabHost.setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Parking", ((TextView) page(activity).getChildAt(0)).getText());
	}

	@Test
	public void aMenuWithoutBottomItemsShowsItsPage() {
		// openID is kept because the content URL asks for it to be appended.
		DJCacheUtil.keep("personID", "p1");
		DJCacheUtil.keep("openID", "open-1");
		PresetMenu menu = new PresetMenu();
		menu.setmName("Notices");
		menu.setContent("http://127.0.0.1:18765/cydetia_web/notice.html?addThreeLinkOpenID=1");
		AppSubActivity activity = open(menu);

		assertNull(activity.findViewById(R.id.tabhost));
		assertEquals("Notices", ((TextView) page(activity).getChildAt(0)).getText());
		// openID=open-1 is joined with & since the URL already has a query.
		assertEquals("http://127.0.0.1:18765/cydetia_web/notice.html?addThreeLinkOpenID=1&openID=open-1",
				shadowOf((WebView) page(activity).getChildAt(1)).getLastLoadedUrl());
	}

	@Test
	public void withoutAMenuOnlyThePromptTitleIsSet() {
		AppSubActivity activity = open(null);
		// With no menu, setting the prompt title is all the page does; no fragment is added to
		// contentLL.
		assertEquals(activity.getString(R.string.alert_title_propmpt), title(activity));
		assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.contentLL));
	}
}
