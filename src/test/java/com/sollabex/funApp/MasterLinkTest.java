package com.sollabex.funApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.engine.AboutUsMenu;
import android.engine.AppConstants;
import android.engine.EngineIO;
import android.engine.UpdateDialog;
import android.engine.UpgradedApps;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import server.MasterServer;

/** Update, upgrade and the master link, with MasterServer standing in for the maker's hosts. */
public class MasterLinkTest extends AppTest {

	HttpServer server;
	/**
	 * The folder is not a JUnit rule, so startServer and stopServer must call create and delete
	 * themselves.
	 */
	TemporaryFolder files = new TemporaryFolder();

	@Before
	public void startServer() throws Exception {
		files.create();
		server = MasterServer.start(0, files.getRoot());
		// Only http.proxyHost and http.proxyPort are set, so only plain http URLs reach the
		// server. The port is read back from the server because it was started on port 0.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		// Clearing http.proxyHost alone turns the proxy off for later tests, even though
		// http.proxyPort stays set.
		System.clearProperty("http.proxyHost");
		server.stop(0);
		files.delete();
	}

	/** Serves body at url. */
	void serve(String url, String body) throws Exception {
		File file = new File(files.getRoot(), url.replace("http://", ""));
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		out.write(body);
		out.close();
	}

	static EngineIO store(Activity activity) {
		return new EngineIO(activity);
	}

	@Test
	public void moreAppsFollowsTheMasterAndOpensTheFreeApps() {
		MainMenu menu = startMenu();
		tap(menu.findViewById(R.id.freeapps));
		// Before any master response is saved, the free-apps button opens
		// AppConstants.free_apps_url. Saving freeapps=0# then hides it on the next menu started.
		assertEquals(AppConstants.free_apps_url, shadowOf(menu).getNextStartedActivity().getDataString());
		store(menu).saveMasterResponse("freeapps=0#");
		assertFalse(startMenu().findViewById(R.id.freeapps).isShown());
	}

	@Test
	public void upgradedAppsShowOnceOnOpening() {
		store(startMenu()).saveMasterResponse("upgrade=1#apps=Fun Paint|http://paint.example/#");
		follow(startMenu(), UpgradedApps.class);
		// A third menu started after the list was shown opens nothing, so a saved upgrade list
		// appears only once.
		assertNull(shadowOf(startMenu()).getNextStartedActivity());
	}

	@Test
	public void masterFallsBackToTheNextLinkAndKeepsOnlyGoodResponses() throws Exception {
		// The primary link answers freeapps=0 with no closing # and the second link is not served,
		// so it gets a 404; the third link answers version=5#. Storing version 5 while free apps
		// stay enabled shows that the app moved on to the third link and saved nothing from the
		// primary's answer.
		serve(AppConstants.primaryMasterLink, "freeapps=0");
		serve(AppConstants.thirdMasterLink, "version=5#");
		final AboutUsMenu about = about();
		tap(about.findViewById(R.id.upgrade_app));
		waitFor(() -> store(about).getVersion() == 5);
		assertTrue(store(about).getFreeAppEnableStatus());
	}

	@Test
	public void updateDownloadsTheNewVersionAndInstallsIt() throws Exception {
		final AboutUsMenu about = about();
		tap(about.findViewById(R.id.update_app));
		// With nothing served, every master link gets a 404, so the first tap reports that no
		// update is available.
		assertEquals("No update available,please try later.", dialogMessage());
		serve(AppConstants.primaryMasterLink, "version=2#updateurl=http://files.appmaker.example/new.apk#");
		tap(about.findViewById(R.id.update_app));
		waitFor(() -> store(about).getVersion() == 2);
		// The previous tap only fetched version 2 and its update URL. This tap tries the download,
		// which fails because new.apk is not served yet.
		tap(about.findViewById(R.id.update_app));
		waitFor(() -> "Download failed,please try later.".equals(dialogMessage()));
		serve("http://files.appmaker.example/new.apk", "new version");
		tap(about.findViewById(R.id.update_app));
		waitFor(() -> "Download Complete ,Install Now ?".equals(dialogMessage()));
		// The download must land on external storage under AppConstants.updatedFileName, holding
		// exactly the served bytes.
		File apk = new File(Environment.getExternalStorageDirectory(), AppConstants.updatedFileName);
		assertEquals("new version", new String(Files.readAllBytes(apk.toPath())));
		press(DialogInterface.BUTTON_POSITIVE);
		IntentForResult install = shadowOf(about).getNextStartedActivityForResult();
		assertEquals("application/vnd.android.package-archive", install.intent.getType());
		// Feeding RESULT_OK back for the install intent plays a finished install, which must bring
		// up the success message.
		shadowOf(about).receiveResult(install.intent, Activity.RESULT_OK, null);
		assertEquals("Application Sucessfully installed", dialogMessage());
	}

	@Test
	public void forcedUpdateAsksToUpdateOrExit() {
		// The main menu is set up and kept alive before the update, so that pausing and resuming
		// it later shows how it reacts once Update was chosen: it opens the update URL and
		// finishes.
		ActivityController<MainMenu> menu = Robolectric.buildActivity(MainMenu.class).setup();
		AboutUsMenu about = about();
		store(about).saveMasterResponse("version=2#forceupdate=1#updateurl=http://files.appmaker.example/new.apk#");
		tap(about.findViewById(R.id.update_app));
		UpdateDialog dialog = follow(about, UpdateDialog.class);
		dialog.findViewById(R.id.update).performClick();
		assertTrue(dialog.isFinishing());
		menu.pause().resume();
		Intent install = shadowOf(menu.get()).getNextStartedActivity();
		assertEquals("http://files.appmaker.example/new.apk", install.getDataString());
		assertTrue(menu.get().isFinishing());

		// Second pass: choosing Exit must make any AboutUsMenu started afterwards finish at once.
		tap(about.findViewById(R.id.update_app));
		follow(about, UpdateDialog.class).findViewById(R.id.exit).performClick();
		ActivityController<AboutUsMenu> screen = Robolectric.buildActivity(AboutUsMenu.class).setup();
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void upgradeListsTheAppsAndOpensOne() throws Exception {
		final AboutUsMenu about = about();
		tap(about.findViewById(R.id.upgrade_app));
		assertEquals("No upgraded version available,please try later.", dialogMessage());
		serve(AppConstants.primaryMasterLink, "upgrade=1#apps=Fun Paint|http://paint.example/#");
		tap(about.findViewById(R.id.upgrade_app));
		waitFor(() -> store(about).getUpgradedAppCount() == 1);
		tap(about.findViewById(R.id.upgrade_app));
		UpgradedApps list = follow(about, UpgradedApps.class);
		// UpgradedApps holds its list as the first child of the content view. One saved app gives
		// one row, and clicking row 0 must open that app's address.
		ListView apps = (ListView) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		View first = apps.getChildAt(0);
		apps.performItemClick(first, 0, 0);
		assertEquals("http://paint.example/", shadowOf(list).getNextStartedActivity().getDataString());
	}
}
