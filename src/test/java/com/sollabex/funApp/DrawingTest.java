/*
 * Drives the drawing screen through touches and button clicks and checks the canvas by decoding
 * its data and reading pixels. Each test starts from a fresh menu with the picture counter file
 * removed, strokes run horizontally through (100, y), and an empty canvas reads as white
 * everywhere. The later tests feed pictures into the camera and gallery paths by writing files and
 * delivering activity results, answer media queries from a local content provider, and wait for
 * the share response in the log.
 */
package com.sollabex.funApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.sdraw.CanvasView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

public class DrawingTest extends AppTest {

	static FunAppActivity play() {
		// FunAppActivity keeps the storage root of the test that loaded it: as on a fresh
		// install, it is there and holds no counter.
		new File(FunAppActivity.folderpath).getParentFile().mkdirs();
		new File(FunAppActivity.folderpath, "tool").delete();
		return play(startMenu());
	}

	/** A straight stroke across the canvas at height y. */
	static void stroke(FunAppActivity screen, float y) {
		// Down at x 20, a move through x 100 and up at x 180, so pixel (100, y) lies on the line;
		// e.g. y 100 marks (100, 100) but not (100, 150).
		touch(screen.mcanvasView, MotionEvent.ACTION_DOWN, 20, y);
		touch(screen.mcanvasView, MotionEvent.ACTION_MOVE, 100, y);
		touch(screen.mcanvasView, MotionEvent.ACTION_UP, 180, y);
	}

	static int pixel(CanvasView canvas, int x, int y) {
		byte[] data = canvas.getData();
		// getData is null while nothing is drawn, which is reported as white; otherwise the bytes
		// are decoded as an image.
		return data == null ? Color.WHITE : BitmapFactory.decodeByteArray(data, 0, data.length).getPixel(x, y);
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	static void clickText(View panel, String word) {
		ArrayList<View> found = new ArrayList<View>();
		// Matches views whose text contains word, ignoring case, and clicks the first, so the word
		// must be unique in the panel.
		panel.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void penDrawsInItsColourAndTogglesItsPanel() {
		FunAppActivity screen = play();
		// The setting button opens panel 1 and a second click closes it.
		click(screen, R.id.settingBtn);
		assertTrue(screen.mSettingView.isShown(1));
		clickText(screen.mSettingView, "Red");
		click(screen, R.id.settingBtn);
		assertFalse(screen.mSettingView.isShown());
		stroke(screen, 100);
		// The red stroke covers its own row only; 50 px below stays white.
		assertEquals(Color.RED, pixel(screen.mcanvasView, 100, 100));
		assertEquals(Color.WHITE, pixel(screen.mcanvasView, 100, 150));
	}

	@Test
	public void eraserRemovesStrokesAndTogglesItsPanel() {
		FunAppActivity screen = play();
		stroke(screen, 100);
		click(screen, R.id.eraseBtn);
		assertTrue(screen.mSettingView.isShown(2));
		click(screen, R.id.eraseBtn);
		assertFalse(screen.mSettingView.isShown());
		// The eraser stays selected after its panel closes, so the second stroke over the same
		// line clears it.
		stroke(screen, 100);
		assertEquals(Color.WHITE, pixel(screen.mcanvasView, 100, 100));
	}

	@Test
	public void undoRedoResetAndClearAll() {
		FunAppActivity screen = play();
		stroke(screen, 100);
		// With one stroke, undo leaves no data and redo brings back the black default colour.
		click(screen, R.id.undoBtn);
		assertNull(screen.mcanvasView.getData());
		click(screen, R.id.redoBtn);
		assertEquals(Color.BLACK, pixel(screen.mcanvasView, 100, 100));
		click(screen, R.id.reset);
		assertNull(screen.mcanvasView.getData());
		stroke(screen, 100);
		// Clear all sits in the eraser's panel.
		click(screen, R.id.eraseBtn);
		clickText(screen.mSettingView, "Clear all");
		assertNull(screen.mcanvasView.getData());
	}

	@Test
	public void saveWritesNumberedPictures() throws Exception {
		FunAppActivity screen = play();
		// Saving before any stroke only prompts.
		click(screen, R.id.save);
		assertEquals("An empty canvas cannot be saved.", dialogMessage());
		stroke(screen, 100);
		// first is the counter before saving; two saves write first.png and first+1.png and
		// advance it by 2, e.g. from 0 to files 0.png and 1.png and a counter of 2.
		long first = screen.getLastImgNumonSd();
		click(screen, R.id.save);
		click(screen, R.id.save);
		for (long n = first; n <= first + 1; n++) {
			Bitmap saved = BitmapFactory.decodeFile(FunAppActivity.SAVE_APP_IMAGEDATA_DIRECTORY + n + ".png");
			assertEquals(Color.BLACK, saved.getPixel(100, 100));
		}
		assertEquals(first + 2, screen.getLastImgNumonSd());
		// An empty counter file, as an interrupted write leaves it, reads as 0 and does not hang.
		new FileOutputStream(new File(FunAppActivity.folderpath, "tool")).close();
		// Read on a separate daemon thread with a 5 s limit, so a loop that never ends fails the
		// test with a timeout instead of blocking the run or keeping the JVM alive.
		FutureTask<Long> read = new FutureTask<Long>(screen::getLastImgNumonSd);
		Thread reader = new Thread(read);
		reader.setDaemon(true);
		reader.start();
		assertEquals(0, (long) read.get(5, TimeUnit.SECONDS));
	}

	@Test
	public void fullScreenKeepsTheDrawing() {
		FunAppActivity screen = play();
		stroke(screen, 100);
		// Full screen swaps the tool bar for the normal button and keeps the strokes.
		click(screen, R.id.fullscreen);
		assertTrue(screen.findViewById(R.id.normal_button).isShown());
		assertFalse(screen.findViewById(R.id.save).isShown());
		assertEquals(Color.BLACK, pixel(screen.mcanvasView, 100, 100));
		click(screen, R.id.normal_button);
		assertTrue(screen.findViewById(R.id.save).isShown());
		click(screen, R.id.fullscreen);
		// Back in full screen returns to the normal view instead of finishing.
		screen.onBackPressed();
		assertTrue(screen.findViewById(R.id.save).isShown());
		assertFalse(screen.isFinishing());
		assertEquals(Color.BLACK, pixel(screen.mcanvasView, 100, 100));
	}

	static void writePicture(String path, int color) throws Exception {
		// A 40 by 40 PNG of one colour, so any pixel of it reads back as that colour.
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		FileOutputStream out = new FileOutputStream(path);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void cameraPictureBecomesTheBackground() throws Exception {
		FunAppActivity screen = play();
		long counter = screen.getLastImgNumonSd();
		click(screen, R.id.camera);
		IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The screen names the file the camera must write; the test writes a red picture there, as
		// a camera would, and reports RESULT_OK with no data intent.
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(output.getPath(), Color.RED);
		shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertEquals(Color.RED, pixel(screen.mcanvasView, 100, 100));
		// Taking a picture advances the counter by one.
		assertEquals(counter + 1, screen.getLastImgNumonSd());
	}

	/** Stands in for the device's MediaStore provider: one picture, by its file path. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Set by the test before the provider is registered.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Every query gets one row whose DATA column holds path, whatever the URI, projection or
		 * selection.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void galleryPictureBecomesTheBackground() throws Exception {
		FunAppActivity screen = play();
		MediaStoreProvider.path = new File(screen.getCacheDir(), "picked.png").getPath();
		writePicture(MediaStoreProvider.path, Color.BLUE);
		// Registered under MediaStore.AUTHORITY, so the screen's lookup of a picked media URI
		// reaches this provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		click(screen, R.id.gallery);
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The item id does not matter, since the provider answers every query with the same file.
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		assertEquals(Color.BLUE, pixel(screen.mcanvasView, 100, 100));
	}

	@Test
	public void sharePostsTheDrawingThroughFacebook() throws Exception {
		FunAppActivity screen = play();
		click(screen, R.id.share);
		// An empty canvas is refused with a prompt.
		assertEquals("An empty canvas cannot be shared.", dialogMessage());
		stroke(screen, 100);
		click(screen, R.id.share);
		// The drawing is first written to this file in the default image directory.
		final File shared = new File(FunAppActivity.DEFAULT_APP_IMAGEDATA_DIRECTORY, "filename.png");
		assertTrue(shared.isFile());
		// The response is logged from another thread, so the test runs main-thread messages until
		// the first entry appears.
		waitFor(() -> !ShadowLog.getLogsForTag("Facebook-Example").isEmpty());
		String response = ShadowLog.getLogsForTag("Facebook-Example").get(0).msg;
		// The log line carries text before the JSON, so parsing starts at the first brace; src
		// names the picture file the response points to.
		String src = com.facebook.android.Util.parseJson(response.substring(response.indexOf('{'))).getString("src");
		// The posted picture must match the written one pixel for pixel.
		assertTrue(BitmapFactory.decodeFile(src).sameAs(BitmapFactory.decodeFile(shared.getPath())));
	}
}
