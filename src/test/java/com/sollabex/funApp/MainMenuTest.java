/*
 * Drives the main menu under Robolectric and checks four things: its six buttons show; play, help
 * and about start their own screens; share offers a Facebook like link and a tweet; and back asks
 * before closing.
 */
package com.sollabex.funApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.engine.AboutUsMenu;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class MainMenuTest extends AppTest {

	@Test
	public void startShowsTheMenu() {
		MainMenu menu = startMenu();
		for (int id : new int[] { R.id.play, R.id.help, R.id.about, R.id.freeapps, R.id.remove_ads, R.id.share })
			assertTrue(menu.findViewById(id).isShown());
	}

	@Test
	public void playHelpAndAboutOpenTheirScreens() {
		MainMenu menu = startMenu();
		tap(menu.findViewById(R.id.play));
		follow(menu, FunAppActivity.class);
		tap(menu.findViewById(R.id.help));
		follow(menu, Help.class);
		tap(menu.findViewById(R.id.about));
		follow(menu, AboutUsMenu.class);
	}

	@Test
	public void shareOpensFacebookOrTwitter() {
		MainMenu menu = startMenu();
		menu.findViewById(R.id.share).performClick();
		// Item 0 of the share dialog is taken as Facebook and item 1 as Twitter. The like link is
		// checked by its pid and ftype query values rather than by the whole address.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent like = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, like.getAction());
		assertEquals("1001", like.getData().getQueryParameter("pid"));
		assertEquals("2", like.getData().getQueryParameter("ftype"));
		menu.findViewById(R.id.share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(shadowOf(menu).getNextStartedActivity().getDataString()
				.startsWith("https://twitter.com/intent/tweet"));
	}

	@Test
	public void backAsksBeforeClosingAndShowsOneAd() {
		MainMenu menu = startMenu();
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Do you want to exit?", dialogMessage());
		// The negative button must leave the menu running, so a second back press is needed before
		// the positive button can be tried.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
		// The Airpush stub writes one log line under the tag Airpush for each ad call, so a count
		// of exactly one means the whole test, both back presses and the close included, started a
		// single ad.
		assertEquals(1, ShadowLog.getLogsForTag("Airpush").size());
	}
}
