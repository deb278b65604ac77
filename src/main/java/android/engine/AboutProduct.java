/*
 * Shows the product description full screen without a title bar, and closes itself on resume once
 * UpdateDialog has asked the app to exit or install an update.
 */
package android.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.sollabex.funApp.R;

public class AboutProduct extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which fixes the window's features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_abt_prod);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (UpdateDialog.exitApp || UpdateDialog.installUpdate) {
			finish();
		}
	}
}
