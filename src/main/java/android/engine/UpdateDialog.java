/*
 * Records the user's choice in two static flags and finishes, so the screen below reads the flag
 * in its onResume and either closes or installs; installUpdatedFile clears installUpdate before
 * opening the master's update address.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.sollabex.funApp.R;

/**
 * Offers a forced update: Update asks the screens to install it, Exit asks them to close.
 */
public class UpdateDialog extends Activity {

	public static boolean exitApp = false;
	public static boolean installUpdate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.engine_update);
		findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				installUpdate = true;
				finish();
			}
		});
		findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exitApp = true;
				finish();
			}
		});
	}

	/** Opens the new version's file that the master names. */
	public static void installUpdatedFile(Activity activity) {
		// Cleared first, so a later resume does not open the update again.
		installUpdate = false;
		EngineIO engineIO = new EngineIO(activity);
		String url = engineIO.getUpdateUrl();
		// The URL is read before close; the helper is not needed after that.
		engineIO.close();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
