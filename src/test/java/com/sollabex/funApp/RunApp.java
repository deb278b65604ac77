/*
 * The launch intent is checked to resolve to MainMenu before MainMenu is built with it, so a
 * changed launcher entry fails the run. The same decor view is then walked by print and drawn into
 * the screenshot.
 */
package com.sollabex.funApp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does, prints the controls that the main menu shows and writes a
 * screenshot to target/screens/mainmenu.png. Not part of the test run: mvn -B test -Dtest=RunApp
 */
public class RunApp extends AppTest {

	@Test
	public void run() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.sollabex.funApp");
		assertEquals(MainMenu.class.getName(), launch.getComponent().getClassName());
		MainMenu menu = Robolectric.buildActivity(MainMenu.class, launch).setup().get();
		View root = menu.getWindow().getDecorView();
		print(root);
		// The decor view has its laid-out size only after setup(); a width or height of zero here
		// would make createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(screen));
		new File("target/screens").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screens/mainmenu.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/screens/mainmenu.png");
	}

	/**
	 * Only leaves are printed, so a ViewGroup never shows up itself, even a clickable one. A leaf
	 * counts when it is shown and is either clickable or a TextView, Buttons included; it prints
	 * its text, or its content description when it is not a TextView, such as an ImageButton.
	 */
	static void print(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		} else if (view.isShown() && (view.isClickable() || view instanceof android.widget.TextView)) {
			CharSequence word = view instanceof android.widget.TextView
					? ((android.widget.TextView) view).getText() : view.getContentDescription();
			System.out.println(view.getClass().getSimpleName() + ": " + word);
		}
	}
}
