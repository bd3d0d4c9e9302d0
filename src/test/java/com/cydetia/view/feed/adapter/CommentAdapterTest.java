/*
 * Renders one MComment through CommentAdapter inside a ListView set as an activity's content, so
 * the row gets a real layout. It checks the row's views and where each tap goes. StandInServer
 * serves the pictures and the voice, and mounted external storage lets the voice file be written
 * under the external cache dir. A CommentListener records calls in heard, which shows whether a
 * tap reached the row listener or started a screen instead. The row's taps do nothing until the
 * MISEXP state is set to ExpStateNo.
 */
package com.cydetia.view.feed.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.stub.StandInServer;
import com.cydetia.test.Wait;
import com.cydetia.view.feed.view.FeedHeaderView;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.me.ui.PersonActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.attach.FileActivity;
import com.cydetia.view.other.util.NeedModifyUtil;
import com.cydetia.view.yhsqgj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** A comment row with text, reply prefix, pictures, a voice and an attachment. */
@RunWith(RobolectricTestRunner.class)
public class CommentAdapterTest {

	/**
	 * A plain activity that hosts the list and is the context that starts screens.
	 */
	private Activity activity;
	/**
	 * Listener calls as "click name" or "long name", in call order.
	 */
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CacheUserData.getInstance().keep("token", "session-alice");
		DJCacheUtil.keepCommunityID("c1");
		// playFileID is static, so it is cleared to start each test with nothing playing.
		NeedModifyUtil.playFileID = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private View row(String json) {
		// The adapter gets the token, person p1 and community c1; c1 comes back as the file
		// screen's communityID.
		CommentAdapter adapter = new CommentAdapter(activity, Arrays.asList(JSONUtil.parseJSON(json, MComment.class)),
				"session-alice", "p1", "c1");
		adapter.setCommentListener(new CommentAdapter.CommentListener() {
			@Override
			public void clickComment(MComment comment) {
				heard.add("click " + comment.getAuthorName());
			}

			@Override
			public void longClickComment(MComment comment) {
				heard.add("long " + comment.getAuthorName());
			}
		});
		// as a list 720 px wide on the screen shows it
		ListView list = new ListView(activity);
		list.setAdapter(adapter);
		// 720 by 1280 params give the row the width checked in the first test.
		activity.setContentView(list, new ViewGroup.LayoutParams(720, 1280));
		// Idling runs the layout, so getChildAt(0) returns the laid-out first row.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(0);
	}

	/** A tap on the row at the text's character index. */
	private static void tap(View row, TextView text, int index) {
		// Finds the line holding index and the character's x within the layout, then adds the
		// view's position and padding to get row coordinates.
		Layout layout = text.getLayout();
		int line = layout.getLineForOffset(index);
		// The extra 2 px puts the tap just inside the character rather than on its left edge.
		float x = text.getLeft() + text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(index) + 2;
		// y is the middle of that line.
		float y = text.getTop() + text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
		long t = SystemClock.uptimeMillis();
		// A DOWN then an UP 50 ms later make a short tap, dispatched to the row so it reaches the
		// text by normal touch routing.
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int drawable(View row, int id) {
		// The resource ID the icon was created from, used to tell the play icon from the stop
		// icon.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rowShowsTheCommentAndTapsReachTheirTargets() {
		// The comment date is today's, and for it the header shows only 08:30.
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		View row = row("{\"authorID\":\"p2\",\"authorName\":\"Bob Li\",\"commentTime\":\"" + today + " 08:30:00\","
				+ "\"message\":\"See http://example.com\",\"toAuthorName\":\"Alice\",\"replyType\":1,"
				+ "\"picID\":\"a1,a2\",\"picName\":\"x.jpg\",\"soundID\":\"s1\",\"soundLength\":5,"
				+ "\"fileID\":\"f1\",\"fileName\":\"notice.txt\"}");
		assertEquals(720, row.getWidth());
		FeedHeaderView header = (FeedHeaderView) row.findViewById(R.id.publishView);
		assertEquals("Bob Li", header.getPublishAuthor().getText().toString());
		assertEquals("08:30", header.getPublishTime().getText().toString());
		TextView text = (TextView) row.findViewById(R.id.adapter_comment_content);
		// replyType 1 with toAuthorName puts the "Reply Alice:" prefix before the message.
		assertEquals("Reply Alice:See http://example.com", text.getText().toString());
		// Only the URL in the message becomes a link span.
		assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length);

		ViewGroup pictures = (ViewGroup) row.findViewById(R.id.comment_imgs);
		// picID "a1,a2" gives two picture views. The first carries picName, and the second a name
		// that still ends in .jpg.
		assertEquals(2, pictures.getChildCount());
		assertEquals("x.jpg", ((MAttachment) pictures.getChildAt(0).getTag()).getFileName());
		assertTrue(((MAttachment) pictures.getChildAt(1).getTag()).getFileName().endsWith(".jpg"));
		// both pictures arrive from the server; Bob has no avatar and keeps the default
		Wait.until(() -> ((ImageView) pictures.getChildAt(0)).getDrawable() instanceof BitmapDrawable
				&& ((ImageView) pictures.getChildAt(1)).getDrawable() instanceof BitmapDrawable);
		assertEquals(R.drawable.user_head_def, shadowOf(header.getUserHead().getDrawable()).getCreatedFromResId());
		// soundLength 5 is shown as 5 followed by two apostrophes.
		assertEquals("5''", ((TextView) row.findViewById(R.id.void_length)).getText().toString());

		ViewGroup attachments = (ViewGroup) row.findViewById(R.id.attachment_ll);
		// The one fileID f1 gives a single attachment view named notice.txt.
		assertEquals(1, attachments.getChildCount());
		View attachment = attachments.getChildAt(0);
		assertEquals("notice.txt", ((TextView) attachment.findViewById(R.id.attach_name)).getText().toString());
		assertEquals("1KB", ((TextView) attachment.findViewById(R.id.attach_size)).getText().toString());

		// a visitor's taps on the row and the avatar do nothing
		row.performClick();
		// Neither the row tap nor the avatar tap reaches the listener or starts a screen while
		// MISEXP is unset.
		header.getUserHead().performClick();
		assertEquals(0, heard.size());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// ExpStateNo lets the row and avatar taps take effect.
		Configuration.setMISEXP(activity, Configuration.ExpState.ExpStateNo);
		row.performClick();
		// The long click is run through the row's own listener, giving the second entry.
		shadowOf(row).getOnLongClickListener().onLongClick(row);
		assertEquals("[click Bob Li, long Bob Li]", heard.toString());
		// the text outside its link is the row's; the link opens
		tap(row, text, 0);
		// Index 0 is plain text, so the tap counts as a row click.
		assertEquals("[click Bob Li, long Bob Li, click Bob Li]", heard.toString());
		tap(row, text, text.getText().toString().indexOf("example"));
		// A tap on the link adds nothing to heard and starts an intent whose data is the URL.
		assertEquals(3, heard.size());
		assertEquals("http://example.com", shadowOf(activity).getNextStartedActivity().getDataString());
		header.getUserHead().performClick();
		Intent person = shadowOf(activity).getNextStartedActivity();
		assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
		// The avatar opens PersonActivity for the comment's author, p2.
		assertEquals("p2", person.getStringExtra("personID"));
		attachment.performClick();
		Intent file = shadowOf(activity).getNextStartedActivity();
		assertEquals(FileActivity.class.getName(), file.getComponent().getClassName());
		assertEquals("f1", ((MAttachment) file.getSerializableExtra("mAttachment")).getFileID());
		// The attachment opens FileActivity with its fileID and the community the adapter was
		// given.
		assertEquals("c1", file.getStringExtra("communityID"));
	}

	@Test
	public void voiceIsDownloadedPlayedAndStopped() {
		// Where the voice s1 is expected under the external cache dir. ShadowMediaPlayer needs
		// media info for that path, 5000 ms long with no preparation delay, or using it as a data
		// source would fail.
		File sound = new File(activity.getExternalCacheDir(), "sound/s1");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		View row = row("{\"authorName\":\"Bob Li\",\"soundID\":\"s1\",\"soundLength\":5}");
		View voice = row.findViewById(R.id.voice_ll);
		// The first tap downloads s1 and starts playing it, which sets playFileID and shows the
		// stop icon.
		voice.performClick();
		Wait.until(() -> "s1".equals(NeedModifyUtil.playFileID));
		assertTrue(sound.exists());
		assertEquals(R.drawable.button_stop, drawable(row, R.id.button_play));
		// A second tap on the playing voice stops it, clears playFileID and restores the play
		// icon.
		voice.performClick();
		assertNull(NeedModifyUtil.playFileID);
		assertEquals(R.drawable.button_play, drawable(row, R.id.button_play));

		// a sound the server does not have
		View missing = row("{\"authorName\":\"Bob Li\",\"soundID\":\"s9\",\"soundLength\":2}");
		// s9 is not served, so the download fails with a toast and nothing plays.
		missing.findViewById(R.id.voice_ll).performClick();
		Wait.until(() -> "Voice download failed".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(NeedModifyUtil.playFileID);
	}
}
