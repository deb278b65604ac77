/*
 * Keeps the master's settings as key/value rows in one SQLite table and answers the engine's
 * questions from them, each with a default for a key the master never sent. saveMasterResponse
 * writes the rows, and the getters read them afresh on every call, so a new response takes effect
 * for the next caller. A stored purchased=1 overrides the ad, ad position and buy-app answers. The
 * dialog methods combine these values with screen starts, a background download and the billing
 * call.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.billing.StoreBilling;

import java.io.File;

/**
 * The engine's store: the values of the master link's response, kept as key/value rows, and the
 * engine's dialogs that act on them.
 */
public class EngineIO extends SQLiteOpenHelper {

	public EngineIO(Context context) {
		super(context, "engine.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE store (key TEXT PRIMARY KEY, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * At most one row matches, since key is the primary key; the cursor is closed even when
	 * reading throws.
	 */
	String getValue(String key, String defaultValue) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT value FROM store WHERE key = ?", new String[] { key });
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : defaultValue;
		} finally {
			cursor.close();
		}
	}

	void setValue(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		// CONFLICT_REPLACE makes this an upsert: a second value for the same key replaces the
		// first row.
		getWritableDatabase().insertWithOnConflict("store", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	boolean isOn(String key, String defaultValue) {
		// Only the exact text 1 counts as on; 0, true, or a missing key with a default of 0 are
		// all off.
		return "1".equals(getValue(key, defaultValue));
	}

	/** Keeps each key=value pair of a response such as "ads=1#adpos=1,2#version=3". */
	public void saveMasterResponse(String response) {
		// split drops trailing empty pieces, so ads=0#auth=1# yields exactly two pairs.
		for (String pair : response.split("#")) {
			int i = pair.indexOf('=');
			// i > 0 skips pieces with no '=' or starting with it; only the first '=' splits, so
			// a=b=c stores b=c under a.
			if (i > 0)
				setValue(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
		}
	}

	boolean isPurchased() {
		return isOn("purchased", "0");
	}

	public boolean isAddEnable() {
		// Ads are on by default until the master sends ads=0 or the app is bought.
		return !isPurchased() && isOn("ads", "1");
	}

	public String getAddPosions() {
		// The empty list matches no screen in AddManager.init.
		return isPurchased() ? "" : getValue("adpos", "1,2,6,7");
	}

	public boolean getBuyAppEnableStatus() {
		return !isPurchased() && isOn("buyapp", "1");
	}

	public boolean getFreeAppEnableStatus() {
		return isOn("freeapps", "1");
	}

	public boolean getAuthorizationStatus() {
		return isOn("auth", "0");
	}

	public boolean getForceUpdateEnableStatus() {
		return isOn("forceupdate", "0");
	}

	public boolean getUpgradedVirsionAvlStatus() {
		return isOn("upgrade", "0");
	}

	public int getVersion() {
		try {
			return Integer.parseInt(getValue("version", "0"));
		} catch (NumberFormatException e) {
			// A missing or non-numeric version reads as 0, which never exceeds an installed
			// version.
			return 0;
		}
	}

	public String getUpdateUrl() {
		return getValue("updateurl", "");
	}

	/** The upgraded apps, each "Name|url". */
	public String[] getUpgradedApps() {
		String apps = getValue("apps", "");
		// Guards the empty case, since splitting an empty string would give one empty entry
		// instead of none.
		return apps.length() == 0 ? new String[0] : apps.split(",");
	}

	public int getUpgradedAppCount() {
		return getUpgradedApps().length;
	}

	public void showPrompt(final Activity activity, final String msg) {
		// Posts to the main thread, so the download thread below can call it;
		// showBackPressedDialog has no such step and must be called on the main thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog prompt = new AlertDialog.Builder(activity).create();
				prompt.setTitle("Note:");
				prompt.setMessage(msg);
				prompt.setButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dia, int arg1) {
						dia.dismiss();
					}
				});
				prompt.show();
			}
		});
	}

	public void showBackPressedDialog(final Activity activity) {
		AlertDialog prompt = new AlertDialog.Builder(activity).create();
		prompt.setTitle("Note:");
		prompt.setMessage("Do you want to exit?");
		prompt.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dia, int arg1) {
				activity.finish();
			}
		});
		prompt.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
			}
		});
		prompt.show();
	}

	/**
	 * Acts on the stored master values: no newer version, a forced update, or a download of the
	 * new version that AboutUsMenu's handler then offers to install.
	 */
	public void handleUpdateButton(final Activity activity) {
		int versionCode = 0;
		try {
			versionCode = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: stored 3 against installed 3 gives the no-update prompt; stored 4 goes on to
		// the forced or the normal update.
		if (getVersion() <= versionCode) {
			showPrompt(activity, "No update available,please try later.");
		} else if (getForceUpdateEnableStatus()) {
			activity.startActivity(new Intent(activity, UpdateDialog.class));
		} else {
			final String url = getUpdateUrl();
			// The download runs off the main thread, and its outcome reaches the user through
			// showPrompt or the screen's handler.
			new Thread() {
				@Override
				public void run() {
					// Written below the external storage root at updatedFileName, replacing any
					// earlier download there.
					File file = new File(Environment.getExternalStorageDirectory(),
							AppConstants.updatedFileName);
					if (!new NetHandler(activity).downloadFile(url, file)) {
						showPrompt(activity, "Download failed,please try later.");
					} else if (activity instanceof AboutUsMenu) {
						((AboutUsMenu) activity).handler.sendEmptyMessage(0);
					}
				}
			}.start();
		}
	}

	public void handleBuyApp(Activity activity) {
		if (StoreBilling.purchase(activity, "remove_ads")) {
			// Storing purchased=1 turns off ads, ad positions and the buy-app offer for every
			// later read, also after a restart.
			setValue("purchased", "1");
			AppConstants.appPurchased = true;
		} else {
			showPrompt(activity, "The purchase was not completed.");
		}
	}

	/** Starts UpgradedApps once, when the master lists upgraded apps. */
	public void showUpgradedAppList(Activity activity) {
		if (getUpgradedVirsionAvlStatus() && getUpgradedAppCount() > 0
				&& !isOn("upgradeshown", "0")) {
			setValue("upgradeshown", "1");
			activity.startActivity(new Intent(activity, UpgradedApps.class));
		}
	}
}
