/*
 * Reads the app entries once on creation and keeps them in apps so a tap can find its link by list
 * position, since the names array follows the same order.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** Lists the upgraded apps that the master names; a tap opens the app's link. */
public class UpgradedApps extends Activity {

	String[] apps;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EngineIO engineIO = new EngineIO(this);
		apps = engineIO.getUpgradedApps();
		engineIO.close();
		String[] names = new String[apps.length];
		for (int i = 0; i < apps.length; i++)
			names[i] = apps[i].split("\\|")[0];
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] app = apps[position].split("\\|");
				// An entry with no link does nothing when tapped.
				if (app.length > 1)
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app[1])));
			}
		});
		setContentView(list);
	}
}
