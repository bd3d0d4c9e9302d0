/*
 * Finds the launcher activity by resolving a MAIN and LAUNCHER intent limited to the app's own
 * package, and builds it through Robolectric's full setup. If that activity started another one,
 * it builds that one too from the intent it sent; only one such hop is followed. After the main
 * looper has run, it walks the decor view tree to print texts and draws the tree into a bitmap the
 * size of the root.
 */
package com.cydetia.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetia.stub.StandInServer;
import com.cydetia.test.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would (`mvn -q -Dtest=StartApp test`): the stand-in server, the
 * application and the manifest's launcher activity, then the screen it opens. Prints the screen's
 * texts and writes target/screen.png. Not a test (the default run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// get(0) takes the first match; if no launcher activity is declared, it throws.
		ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		// Setting the class makes the intent the activity receives an explicit one, as a
		// launcher's would be.
		launcher.setClassName(app, info.activityInfo.name);
		Activity first = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
		// Null when the first activity started nothing, in which case that activity is the screen
		// that gets shown.
		Intent next = shadowOf(first).getNextStartedActivity();
		Activity screen = next == null ? first
				: Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// A condition already true skips the loop but still idles the main looper once, running
		// whatever setup posted.
		Wait.until(() -> true);
		System.out.println("Screen: " + screen.getClass().getName());
		View root = screen.getWindow().getDecorView();
		print(root);
		// The root has a size only after setup's layout pass; the qualifiers fix the screen at 360
		// by 640 dp at xhdpi.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		// The path is relative to the working directory, and mkdirs creates target if it is
		// missing.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	/** Every shown TextView, EditText and Button: its kind and text (or hint). */
	private static void print(View view) {
		// A view that is not VISIBLE is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText and Button are TextView subclasses, so this one check covers all three kinds.
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text prints the hint instead, which appears as "(hint) null" when no hint is
			// set either.
			String shown = text.getText().length() > 0 ? text.getText().toString() : "(hint) " + text.getHint();
			System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
