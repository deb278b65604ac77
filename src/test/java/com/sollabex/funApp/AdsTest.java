/*
 * Checks when ads show: the remove-ads purchase hides the button and banner for good, the master's
 * ads page follows only the first back press from drawing, and the banner appears only on the
 * screens the stored positions list.
 */
package com.sollabex.funApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.engine.AboutCompany;
import android.engine.AboutUsMenu;
import android.engine.AddManager;
import android.engine.AppConstants;
import android.engine.EngineIO;
import android.engine.Master_Adds;

import com.billing.StoreBilling;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AdsTest extends AppTest {

	@Test
	public void removeAdsNeedsAPurchase() {
		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
		MainMenu menu = controller.get();
		// StoreBilling reports unpaid here, as AppTest resets it, so the purchase fails with a
		// prompt.
		menu.findViewById(R.id.remove_ads).performClick();
		assertEquals("The purchase was not completed.", dialogMessage());
		// Pausing and resuming makes the menu set up its button and banner again from the stored
		// values.
		controller.pause().resume();
		assertTrue(menu.findViewById(R.id.remove_ads).isShown());
		assertTrue(hasBanner(menu));

		StoreBilling.setPaidForTest(true);
		menu.findViewById(R.id.remove_ads).performClick();
		controller.pause().resume();
		assertFalse(menu.findViewById(R.id.remove_ads).isShown());
		assertFalse(hasBanner(menu));
		// A fresh menu reads the stored purchase, so the result outlives the screen that made it.
		MainMenu next = startMenu();
		assertFalse(next.findViewById(R.id.remove_ads).isShown());
		assertFalse(hasBanner(next));
	}

	@Test
	public void backFromDrawingShowsTheMasterAdsPageOnce() {
		MainMenu menu = startMenu();
		FunAppActivity screen = play(menu);
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		Master_Adds page = follow(screen, Master_Adds.class);
		page.findViewById(R.id.free_apps).performClick();
		assertEquals(AppConstants.free_apps_url, shadowOf(page).getNextStartedActivity().getDataString());
		// A second drawing screen in the same process does not show the page again.
		FunAppActivity again = play(menu);
		again.onBackPressed();
		assertNull(shadowOf(again).getNextStartedActivity());

		// With ads off and auth on, back only finishes the drawing screen.
		new EngineIO(menu).saveMasterResponse("ads=0#auth=1#");
		FunAppActivity authorised = play(startMenu());
		authorised.onBackPressed();
		assertTrue(authorised.isFinishing());
		assertNull(shadowOf(authorised).getNextStartedActivity());
	}

	@Test
	public void bannerShowsOnTheListedScreens() {
		MainMenu menu = startMenu();
		assertTrue(hasBanner(menu));
		assertTrue(hasBanner(play(menu)));
		tap(menu.findViewById(R.id.about));
		AboutUsMenu about = follow(menu, AboutUsMenu.class);
		assertTrue(hasBanner(about));
		tap(about.findViewById(R.id.comp));
		assertTrue(hasBanner(follow(about, AboutCompany.class)));

		// From here on the positions list only 2, which leaves the menu out and keeps the drawing
		// screen in.
		new EngineIO(menu).saveMasterResponse("adpos=2#");
		AddManager.addPosions = null; // a new process
		assertFalse(hasBanner(startMenu()));
		assertTrue(hasBanner(play(menu)));
	}
}
