/*
 * Gives each test a fresh process state and helpers that start screens the way Android would and
 * drive them by touch events. follow takes the next intent a screen started and builds that
 * activity through its full setup; tap, touch and press act on views and dialogs; hasBanner,
 * dialogMessage and waitFor read the results, and waitFor also runs main-thread messages posted
 * from other threads.
 */
package com.sollabex.funApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.engine.AboutUsMenu;
import android.engine.AddManager;
import android.engine.AppConstants;
import android.engine.UpdateDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.billing.StoreBilling;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as Android does and works its screens as a finger does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	@Before
	public void newProcess() {
		UpdateDialog.exitApp = false;
		UpdateDialog.installUpdate = false;
		AppConstants.appPurchased = false;
		AddManager.addPosions = null;
		MainMenu.masterAdsPageShown = false;
		StoreBilling.setPaidForTest(false);
	}

	static MainMenu startMenu() {
		return Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	static FunAppActivity play(MainMenu menu) {
		tap(menu.findViewById(R.id.play));
		return follow(menu, FunAppActivity.class);
	}

	static AboutUsMenu about() {
		MainMenu menu = startMenu();
		tap(menu.findViewById(R.id.about));
		return follow(menu, AboutUsMenu.class);
	}

	/** Opens the screen that from started, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// Consumes the intent, so each started screen can be followed only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName().equals(screen.getName()));
		// setup runs create, start and resume, so the screen is in front as after a real start.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void touch(View view, int action, float x, float y) {
		// Down and event times are 0 with no modifier keys; x and y are in the view's own
		// coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void tap(View view) {
		// (1, 1) lies inside any laid-out view, so down then up counts as a click.
		touch(view, MotionEvent.ACTION_DOWN, 1, 1);
		touch(view, MotionEvent.ACTION_UP, 1, 1);
	}

	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** Presses a button of the dialog on top, e.g. DialogInterface.BUTTON_POSITIVE. */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the work the button posted to the main thread before the test reads its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean hasBanner(Activity activity) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, "Advertisement",
				View.FIND_VIEWS_WITH_TEXT);
		// isShown also needs every ancestor visible, so a banner set to GONE counts as absent.
		return !found.isEmpty() && found.get(0).isShown();
	}

	/** Runs the main thread's messages until done holds, for up to 10 s. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// 500 rounds of 20 ms give about 10 s; the final assert fails the test if done never
		// holds.
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}
}
