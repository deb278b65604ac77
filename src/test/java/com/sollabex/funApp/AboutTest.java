/*
 * Checks the About menu through taps: the company button swaps its image while pressed and opens
 * its screen, the product button opens its own, and feedback leaves as a mail intent.
 */
package com.sollabex.funApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.engine.AboutCompany;
import android.engine.AboutProduct;
import android.engine.AboutUsMenu;
import android.engine.AppConstants;
import android.engine.FeedBackForm;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

public class AboutTest extends AppTest {

	/**
	 * The resource the button's current background came from, which tells which image is showing.
	 */
	static int background(View button) {
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	@Test
	public void aboutCompanyAndProductOpenTheirScreens() {
		AboutUsMenu about = about();
		View comp = about.findViewById(R.id.comp);
		// While the finger is down the selected image shows; lifting restores the normal one and
		// completes the tap.
		touch(comp, MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals(R.drawable.about_company_s, background(comp));
		touch(comp, MotionEvent.ACTION_UP, 1, 1);
		assertEquals(R.drawable.aboutcompany, background(comp));
		follow(about, AboutCompany.class);
		tap(about.findViewById(R.id.prod));
		follow(about, AboutProduct.class);
	}

	@Test
	public void feedbackGoesToTheMailApp() {
		AboutUsMenu about = about();
		tap(about.findViewById(R.id.feedback));
		FeedBackForm form = follow(about, FeedBackForm.class);
		((EditText) form.findViewById(R.id.feedback_text)).setText("Lovely app");
		form.findViewById(R.id.send).performClick();
		// The next activity the form started, which is the mail intent itself rather than a screen
		// of this app.
		Intent mail = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { AppConstants.feedbackAddress }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Lovely app", mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
