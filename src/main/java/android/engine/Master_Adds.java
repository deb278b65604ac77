/*
 * Shows the ads page layout with two buttons: one opens the free apps page in whatever app handles
 * web links, the other closes this screen and returns to the one below it.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.sollabex.funApp.R;

/** The maker's own ads page: a link to its free apps, and Close. */
public class Master_Adds extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.engine_master_ads);
		findViewById(R.id.free_apps).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This page stays open beneath the browser.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.free_apps_url)));
			}
		});
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
