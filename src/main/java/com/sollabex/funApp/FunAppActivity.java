/*
 * Runs a drawing screen built on a CanvasView with a pop-up SettingView for pen and eraser
 * options. It offers two layouts, tracked by CurrentState and swapped by the fullscreen button,
 * the normal button and Back. Both toolbars drive the same canvas: pen and eraser modes, undo and
 * redo, and camera or gallery pictures that onActivityResult scales into the canvas background.
 * Saving writes the canvas bytes to a numbered PNG, taking the number from a counter file on
 * external storage that is mirrored into an internal file. Sharing first writes a fixed PNG, then
 * logs in through the Facebook SDK, stores the token in shared preferences and uploads that PNG
 * asynchronously, reporting failures by toast.
 */
package com.sollabex.funApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.engine.AddManager;
import android.engine.EngineIO;
import android.engine.Master_Adds;
import android.engine.UpdateDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.method.BaseKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.samsung.sdraw.AbstractSettingView;
import com.samsung.sdraw.CanvasView;
import com.samsung.sdraw.SettingView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;

/**
 * Drawing screen with two toolbars: the half-screen one (capitalised button fields) and the
 * full-screen one (lowercase fields, wired in initializeExtraListener). CurrentState ("half" or
 * "full") records which layout is showing.
 */
public class FunAppActivity extends Activity {

	/**
	 * Passed to a new Facebook object each time the share button is tapped.
	 */
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	/**
	 * Static flag set to false in onCreate.
	 */
	public static boolean Activity_back;

	public static final String EXTRA_IMAGE_NAME = "filename";
	/**
	 * Folder for the single share image that saveCanvas writes and that postToWall and
	 * postImageonWall read back; all three build the same path from this and EXTRA_IMAGE_NAME, so
	 * they must change together.
	 */
	public static final String DEFAULT_APP_IMAGEDATA_DIRECTORY = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/"
			+ "Artistic_you";

	/**
	 * Folder for numbered saves; the save methods append another "/" before the number even though
	 * this already ends with one.
	 */
	public static final String SAVE_APP_IMAGEDATA_DIRECTORY = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/"
			+ "Artistic_You_Collection" + "/";
	/**
	 * Holds the "tool" counter file and the temporary camera pictures; createFolder makes it at
	 * startup.
	 */
	public static String folderpath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/ExpenseManager/";
	/**
	 * Permissions requested when showFaceBookDialog calls authorize.
	 */
	private static final String[] PERMISSIONS = new String[] { "publish_stream" };

	/**
	 * Preference keys under which saveCredentials stores, and restoreCredentials reads, the token
	 * and its expiry.
	 */
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	private static final String KEY = "facebook-credentials";

	LinearLayout lowerLinearlayout;
	EngineIO engineIO;
	AddManager addManager;

	/**
	 * Holds "half" or "full"; onBackPressed branches on these two values, so a new layout value
	 * needs its own branch there.
	 */
	public String CurrentState;
	Button fullscreen, normal_button;
	LinearLayout fullscreen_layout, lowerlayout;
	FrameLayout midscreen_layout;
	public SettingView mSettingView;
	public CanvasView mcanvasView;
	Button Pen_button, Eraser_Button, Undo_Button, Redo_Button, share, reset,
			save, Camera_Button, Gallery_Button;
	/**
	 * Default text colour of the pen buttons; both pen handlers reset the button text to it.
	 */
	private int mButtonTextNormalColor;
	String Billname;
	/**
	 * Request codes that onActivityResult matches to tell a camera result from a gallery result,
	 * so they must stay distinct.
	 */
	public int CameraCode = 1, GalleryCode = 2;
	public static byte[] data;
	String billdata;
	private Facebook facebook;
	private AlertDialog alertDialog;
	/**
	 * Set by saveCanvasAsFile(byte[]) and read by the "Yes" choice in ShowDialog; it is static, so
	 * it outlives this activity instance.
	 */
	public static String pathOfFile = "";
	private File mFolder = null;
	private File saveFolder = null;

	Button camera_button, gallery_button, pen_button, eraser_button,
			undo_button, redo_button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.test);
		engineIO = new EngineIO(this);
		// The screen starts in the half layout, which also means onBackPressed never sees a null
		// state.
		CurrentState = "half";
		addManager = new AddManager(this);

		// initializing the layouts
		Pen_button = (Button) findViewById(R.id.settingBtn);
		Eraser_Button = (Button) findViewById(R.id.eraseBtn);
		Undo_Button = (Button) findViewById(R.id.undoBtn);
		Redo_Button = (Button) findViewById(R.id.redoBtn);
		share = (Button) findViewById(R.id.share);
		reset = (Button) findViewById(R.id.reset);
		save = (Button) findViewById(R.id.save);
		fullscreen = (Button) findViewById(R.id.fullscreen);
		pen_button = (Button) findViewById(R.id.settingBtn1);
		// First read from the full-screen pen button, then reassigned below from Pen_button before
		// any click can read it.
		mButtonTextNormalColor = pen_button.getTextColors().getDefaultColor();
		normal_button = (Button) findViewById(R.id.normal_button);
		eraser_button = (Button) findViewById(R.id.eraseBtn1);
		undo_button = (Button) findViewById(R.id.undoBtn1);
		redo_button = (Button) findViewById(R.id.redoBtn1);
		gallery_button = (Button) findViewById(R.id.gallery1);
		camera_button = (Button) findViewById(R.id.camera1);
		fullscreen_layout = (LinearLayout) findViewById(R.id.fullscreen_layout);
		lowerlayout = (LinearLayout) findViewById(R.id.linearLayout3);
		midscreen_layout = (FrameLayout) findViewById(R.id.midscreenlayout);
		// Fills mDipUnit before getPixel is used in onActivityResult.
		initDIPUnit();
		// Wires the lowercase toolbar now; its handlers touch mSettingView only when clicked,
		// which is after mSettingView is assigned further down.
		initializeExtraListener();
		lowerLinearlayout = (LinearLayout) findViewById(R.id.linearLayout_lower);
		Activity_back = false;

		mFolder = new File(DEFAULT_APP_IMAGEDATA_DIRECTORY);
		saveFolder = new File(SAVE_APP_IMAGEDATA_DIRECTORY);

		// Only the counter folder is made here; the two image folders are made with mkdirs when a
		// save runs.
		createFolder();
		Camera_Button = (Button) findViewById(R.id.camera);
		Gallery_Button = (Button) findViewById(R.id.gallery);
		mcanvasView = (CanvasView) findViewById(R.id.canvas_view);
		mcanvasView.setBackgroundColor(Color.WHITE);
		// This listener reads mSettingView only when a touch arrives, by which time the field is
		// assigned below.
		mcanvasView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mSettingView.isShown()) {
					mSettingView.closeView();
				}
				// Returning false leaves the touch unconsumed, so the canvas still receives it
				// after the panel closes.
				return false;
			}
		});
		mSettingView = (SettingView) findViewById(R.id.setting_view);
		mSettingView.setOnSettingChangeListener(settingChangeListener);
		mcanvasView.setSettingView(mSettingView);

		mButtonTextNormalColor = Pen_button.getTextColors()
				.getDefaultColor();
		Pen_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both pen buttons pass mode 1 and both eraser buttons pass mode 2.
				mcanvasView.changeModeTo(1);
				Pen_button.setSelected(true);
				Pen_button.setTextColor(Color.WHITE);
				Pen_button.setTextColor(mButtonTextNormalColor);

				// Pen_button was just selected, so in practice this toggles on isShown(1): a tap
				// opens the pen panel when it is closed and closes it when it is open.
				if (Pen_button.isSelected()
						&& !mSettingView.isShown(1)) {
					mSettingView.showView(1);
					System.out.println("*125 setting show view is invoked");
				} else {
					mSettingView.closeView();
				}

			}
		});

		Eraser_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mcanvasView.changeModeTo(2);
				// Clears the pen's selected state so that only the eraser shows as selected; the
				// eraser panel then toggles the same way as the pen panel.
				Pen_button.setSelected(false);
				Eraser_Button.setSelected(true);
				if (Eraser_Button.isSelected()
						&& !mSettingView
								.isShown(2)) {
					mSettingView.showView(2);
				} else {
					mSettingView.closeView();
				}
			}
		});

		reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears the strokes, stops any animation and repaints white, which matches the
				// background set in onCreate.
				mcanvasView.clearAll();
				mcanvasView.clearAnimation();
				mcanvasView.setBackgroundColor(Color.WHITE);
			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// saveCanvasAsFile returns false when getData returns null, and this branch treats
				// that as an empty canvas; a failed write shows the same message.
				boolean b = saveCanvasAsFile();
				if (b) {
					// Advances the counter only after a successful save, so the next save gets a
					// new name; for example, an internal counter of 4 writes "5" to both the SD
					// file and the internal file.
					setLastImgNumonSd("" + (getLastImgNum() + 1));
					Toast.makeText(FunAppActivity.this,
							"Image saved successfully.", Toast.LENGTH_SHORT)
							.show();
				} else {
					showExitPrompt("An empty canvas cannot be saved.");
				}
			}
		});

		fullscreen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CurrentState = "full";
				midscreen_layout.setVisibility(View.GONE);
				fullscreen_layout.setVisibility(View.VISIBLE);
				lowerlayout.setVisibility(View.GONE);
				// The snapshot is taken before setCanvasSize and written back after it, so the
				// strokes on the 800 by 1000 canvas come from this snapshot.
				byte[] data = mcanvasView.getData();
				mcanvasView.setBackgroundColor(Color.WHITE);
				mcanvasView.setCanvasSize(800, 1000);
				mcanvasView.setData(data);

			}
		});

		Undo_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mcanvasView.undo();
			}
		});

		Redo_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mcanvasView.redo();
			}
		});

		Camera_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Billname is kept in a field because onActivityResult rebuilds the same temp path
				// from it; a counter of 5, for example, gives tempBill5.png under folderpath.
				Billname = "Bill" + getLastImgNumonSd() + ".png";
				Uri uri = Uri.fromFile(new File(folderpath + "temp" + Billname));
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, CameraCode);
			}
		});

		Gallery_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK);
				i.setType("image/*");
				startActivityForResult(i, GalleryCode);
			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The upload reads back the file that saveCanvas writes, so this write must
				// succeed before login starts.
				if (!saveCanvas()) {
					showExitPrompt("An empty canvas cannot be shared.");
					return;
				}
				// A new Facebook object is made on each tap; LoginDialogListener and postToWall
				// then use this field.
				facebook = new Facebook(APP_ID);
				showFaceBookDialog();
			
			}
		});
		
		
	}
	
	/**
	 * One-button note dialog whose Ok button only dismisses it.
	 */
	public void showExitPrompt(String msg)
	{
		final AlertDialog prompt = new AlertDialog.Builder(this).create();
        prompt.setTitle("Note:");
        prompt.setMessage(msg);
        prompt.setButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dia, int arg1) {
                    dia.dismiss();
            }
    });
      prompt.show();
	}

	public void showMasterAdsPage() {

		// Returns unless the flag is still false and either ads are enabled or authorization is
		// false; for example, with ads off and authorization true it returns without launching.
		if (MainMenu.masterAdsPageShown
				|| !(engineIO.isAddEnable() || !engineIO
						.getAuthorizationStatus()))
			return;
		// Set before launching; the flag is static on MainMenu, so the page opens at most once
		// until other code clears it.
		MainMenu.masterAdsPageShown = true;

		System.out
				.println("************************************started master page activity");

		Intent intent = new Intent(getApplicationContext(), Master_Adds.class);
		startActivity(intent);
	}

	public boolean loadCanvas(String fileName) {
		System.out.println("load fath is " + fileName);
		// The byte read works as a check that the file can be read; a null result returns false
		// without touching the canvas.
		byte[] buffer = ExampleUtils.readBytedata(fileName);
		if (buffer == null)
			return false;

		// The file is decoded a second time as a bitmap; if decoding fails, the method still
		// returns true and the background is unchanged.
		Bitmap myBitmap = BitmapFactory.decodeFile(fileName);
		if (myBitmap != null) {
			mcanvasView.setBackgroundImage(myBitmap);
		}
		return true;
	}

	public boolean saveCanvas() {
		byte[] buffer = mcanvasView.getData();
		boolean b = false;
		if (buffer != null) {
			if (!mFolder.exists()) {
				mFolder.mkdirs();
			}

			// The file name is fixed, so each share overwrites the previous image at
			// DEFAULT_APP_IMAGEDATA_DIRECTORY/filename.png.
			String savePath = DEFAULT_APP_IMAGEDATA_DIRECTORY + "/"
					+ EXTRA_IMAGE_NAME + ".png";
			if (ExampleUtils.writeBytedata(savePath, buffer)) {
				b = true;
			}
		}

		return b;
	}

	public boolean saveCanvasAsFile() {
		byte[] buffer = mcanvasView.getData();
		boolean b = false;
		if (buffer != null) {
			if (!saveFolder.exists()) {
				saveFolder.mkdirs();
			}

			// The number comes from getLastImgNumonSd and is not advanced here; the save button
			// advances it after success. A counter file holding 7, for example, gives 7.png.
			String savePath = SAVE_APP_IMAGEDATA_DIRECTORY + "/"
					+ getLastImgNumonSd() + ".png";
			if (ExampleUtils.writeBytedata(savePath, buffer)) {
				b = true;
			}
		}

		return b;
	}

	public void onBackPressed() {
		System.out.println("current state is " + CurrentState);
		if (CurrentState.equalsIgnoreCase("half")) {
			showMasterAdsPage();
			// In the half layout, Back may first open the ads page and then always ends this
			// activity.
			finish();
		} else if (CurrentState.equalsIgnoreCase("full")) {
			CurrentState = "half";
			fullscreen_layout.setVisibility(View.GONE);
			midscreen_layout.setVisibility(View.VISIBLE);
			lowerlayout.setVisibility(View.VISIBLE);
			// The same getData and setData round trip as the normal button, run after the layouts
			// switch back.
			byte[] data = mcanvasView.getData();
			mcanvasView.setData(data);
		}
	}

	/**
	 * Wires the full-screen toolbar; its handlers mirror the half-screen ones in onCreate, and
	 * normal_button returns to the half layout.
	 */
	public void initializeExtraListener() {
		pen_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mcanvasView.changeModeTo(1);
				pen_button.setSelected(true);
				pen_button.setTextColor(Color.WHITE);
				pen_button.setTextColor(mButtonTextNormalColor);

				if (pen_button.isSelected()
						&& !mSettingView.isShown(1)) {
					mSettingView.showView(1);
					System.out.println("*125 setting show view is invoked");
				} else {
					mSettingView.closeView();
				}

			}
		});

		// Does the same as the "full" branch of onBackPressed.
		normal_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CurrentState = "half";
				fullscreen_layout.setVisibility(View.GONE);
				midscreen_layout.setVisibility(View.VISIBLE);
				lowerlayout.setVisibility(View.VISIBLE);
				byte[] data = mcanvasView.getData();
				mcanvasView.setData(data);

			}
		});

		eraser_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mcanvasView.changeModeTo(2);
				pen_button.setSelected(false);
				eraser_button.setSelected(true);
				if (eraser_button.isSelected()
						&& !mSettingView
								.isShown(2)) {
					mSettingView.showView(2);
				} else {
					mSettingView.closeView();
				}
			}
		});

		undo_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mcanvasView.undo();
			}
		});

		redo_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mcanvasView.redo();
			}
		});

		camera_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Billname = "Bill" + getLastImgNumonSd() + ".png";
				Uri uri = Uri.fromFile(new File(folderpath + "temp" + Billname));
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, CameraCode);
			}
		});

		gallery_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK);
				i.setType("image/*");
				startActivityForResult(i, GalleryCode);
			}
		});

	}

	/**
	 * Only onClearAll acts; the width, type, alpha and colour callbacks do nothing.
	 */
	private AbstractSettingView.SettingChangeListener settingChangeListener = new AbstractSettingView.SettingChangeListener() {

		@Override
		public void onPenWidthChanged(int width) {
		}

		@Override
		public void onPenTypeChanged(int type) {
		}

		@Override
		public void onPenAlphaChanged(int alpha) {
		}

		@Override
		public void onEraserWidthChanged(int width) {
		}

		@Override
		public void onColorChanged(int rgb) {
		}

		@Override
		public void onClearAll() {
			mcanvasView.clearAll();
			mcanvasView.clearAll();
			mcanvasView.clearAnimation();
		}
	};

	/**
	 * Like the no-argument saveCanvasAsFile, but it writes the given bytes and records the path in
	 * pathOfFile for ShowDialog; it does not advance the counter.
	 */
	public boolean saveCanvasAsFile(byte[] buffer) {
		if (!saveFolder.exists()) {
			saveFolder.mkdirs();
		}

		String savePath = SAVE_APP_IMAGEDATA_DIRECTORY + "/"
				+ getLastImgNumonSd() + ".png";
		pathOfFile=savePath;
		return ExampleUtils.writeBytedata(savePath, buffer);

	}

	/**
	 * Builds the dialog without showing it, so the caller must call show(); "Yes" reloads
	 * pathOfFile as the background and so depends on saveCanvasAsFile(byte[]) having set it.
	 */
	public AlertDialog ShowDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("");
		alertDialog
				.setMessage("Do you want to open a new canvas or continue with the previous one? ");
		alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				loadCanvas(pathOfFile);

				return;
			}
		});

		alertDialog.setButton2("No", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				mcanvasView.clearAll();
				return;
			}
		});
		alertDialog.setIcon(R.drawable.icon);
		return alertDialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Static state shared through AddManager; onPause switches it back to "Paused".
		AddManager.activityState = "Resumed";
		addManager.init(2);
		// Static update flags set elsewhere close this screen as soon as it resumes.
		if (UpdateDialog.exitApp || UpdateDialog.installUpdate)
			finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
	}

	/**
	 * Reads the counter stored as text in folderpath/tool; available() sizes the buffer to the
	 * whole small file, and the text is trimmed before parsing, so "12\n" gives 12.
	 */
	public long getLastImgNumonSd() {
		try {

			long a = 0;
			File f = new File(folderpath + "tool");
			FileInputStream fileInputStream = new FileInputStream(f);
			byte[] buffer = new byte[fileInputStream.available()];
			while (fileInputStream.read(buffer) > 0) {

			}

			String data = new String(buffer);

			data = data.trim();

			fileInputStream.close();
			a = Long.parseLong(data);

			return a;
		} catch (FileNotFoundException e) {
			// When the file is missing, it is seeded with the internal counter plus one (the
			// internal file is rewritten too) and 1 is returned; any other failure, such as
			// unparsable text, gives 0.
			setLastImgNumonSd("" + (getLastImgNum() + 1));

			return 1;

		} catch (Exception e) {
			return 0;
		}

	}

	/**
	 * Writes the text to the SD counter file, then mirrors it to the internal file; all exceptions
	 * are swallowed, and if the SD write throws, the mirror step is skipped.
	 */
	public void setLastImgNumonSd(String data) {
		try {
			File f = new File(folderpath + "tool");
			FileOutputStream fileOutputStream = new FileOutputStream(f);
			fileOutputStream.write(data.getBytes());
			fileOutputStream.flush();
			fileOutputStream.close();

			setLastImgNum(data);
		} catch (Exception e) {
		}

	}

	public void setLastImgNum(String data) {
		try {

			System.out.println("writing internal image no= " + data);
			// MODE_PRIVATE replaces the file's content, so only the latest number remains.
			FileOutputStream fileOutputStream = openFileOutput("LastImgNo.txt",
					MODE_PRIVATE);
			fileOutputStream.write(data.getBytes());

			fileOutputStream.flush();
			fileOutputStream.close();

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Reads the internal copy the same way as the SD file; it returns 0 when the file is missing
	 * or unparsable, so the first seed written is "1".
	 */
	public long getLastImgNum() {
		try {

			long a = 0;
			FileInputStream fileInputStream = openFileInput("LastImgNo.txt");

			byte[] buffer = new byte[fileInputStream.available()];
			while (fileInputStream.read(buffer) > 0) {

			}

			String data = new String(buffer);

			data = data.trim();

			fileInputStream.close();
			a = Long.parseLong(data);

			return a;
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Resolves the picked content Uri to a file path through the media store's DATA column and
	 * leaves it in billdata for onActivityResult to decode; an empty cursor or a Uri without that
	 * column makes these calls throw.
	 */
	public void getGalleryPath(Intent data) {
		Uri photoUri = data.getData();
		Cursor actualimagecursor = managedQuery(photoUri, null, null,
				null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		billdata = actualimagecursor.getString(actual_image_column_index);

	}

	/**
	 * Converts dp to pixels with truncation; at density 1.5, for example, 320 dp gives 480. It
	 * reinitialises first if mDipUnit is still 0.
	 */
	private int getPixel(float dip) {
		if (mDipUnit == 0) {
			initDIPUnit();
		}
		return (int) (mDipUnit * dip);
	}

	float mDipUnit;

	/**
	 * density is the dp-to-pixel factor, which is 1.0 on a 160 dpi screen.
	 */
	private void initDIPUnit() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		mDipUnit = outMetrics.density;
		float displayWidth = outMetrics.widthPixels;
		float displayHeight = outMetrics.heightPixels;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled, so a cancelled or failed pick leaves the canvas unchanged.
		switch (resultCode) {
		case RESULT_OK:

			if (requestCode == CameraCode) {

				// Rebuilds the path from the Billname set when the camera was launched.
				billdata = folderpath + "temp" + Billname;
				Bitmap myBitmap = BitmapFactory.decodeFile(billdata);
				if (myBitmap != null) {
					// Scales to 320 by 600 dp regardless of the picture's aspect ratio, for
					// example 640 by 1200 px at density 2.
					myBitmap = Bitmap.createScaledBitmap(myBitmap,
							getPixel(320), getPixel(600), true);

					mcanvasView.setBackgroundImage(myBitmap);
				}
				// Advances the SD counter so the next capture uses a new temp name;
				// setLastImgNumonSd also mirrors the value internally.
				setLastImgNumonSd("" + (getLastImgNumonSd() + 1));

			} else if (requestCode == GalleryCode) {

				// Must run first, because it fills billdata, which the next line decodes.
				getGalleryPath(data);
				Bitmap bitmap = BitmapFactory.decodeFile(billdata);
				if (bitmap != null) {
					// Gallery pictures use 300 by 600 dp here, while camera pictures use 320 by
					// 600.
					bitmap = Bitmap.createScaledBitmap(bitmap, getPixel(300),
							getPixel(600), true);

					mcanvasView.setBackgroundImage(bitmap);
				}
			}

			break;
		}

	}

	/**
	 * The height comes before the width in the parameters; a 200 wide, 100 high bitmap with
	 * newHeight 50 and newWidth 100 gives both scales 0.5 and a 100 by 50 result, and the final
	 * false turns off filtering.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// createa matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);
		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		return resizedBitmap;
	}

	public void showFaceBookDialog() {
		facebook.authorize(this, PERMISSIONS, new LoginDialogListener());
	}

	/**
	 * commit writes synchronously and returns whether the values were stored.
	 */
	public boolean saveCredentials(Facebook facebook) {
		SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(KEY,
				Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, facebook.getAccessToken());
		editor.putLong(EXPIRES, facebook.getAccessExpires());
		return editor.commit();
	}

	/**
	 * Missing values default to a null token and an expiry of 0; the result is whether the SDK
	 * considers the restored session valid.
	 */
	public boolean restoreCredentials(Facebook facebook) {
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		return facebook.isSessionValid();
	}

	class LoginDialogListener implements Facebook.DialogListener {

		/**
		 * After a successful login the credentials are saved first, and then the upload starts.
		 */
		public void onComplete(Bundle values) {
			saveCredentials(facebook);
			postToWall();

			
		}

		public void onFacebookError1(FacebookError error) {
			showToast("Authentication with Facebook failed!");

		}

		public void onError1(DialogError error) {
			System.out.println("123 onError1");
			showToast("Authentication with Facebook failed!");
		}

		public void onCancel() {
			showToast("Authentication with Facebook cancelled!");
		}

		/**
		 * These two overrides are the interface's error callbacks, and both show the same toast.
		 */
		@Override
		public void onFacebookError(FacebookError e) {
			e.printStackTrace();
			showToast("Unable to Connect.Please Try Later!");
		}

		@Override
		public void onError(DialogError e) {
			e.printStackTrace();
			showToast("Unable to Connect.Please Try Later!");
		}
	}

	/**
	 * Uploads the share image with an empty message; any exception, including one from a decode
	 * that returns null, is caught and only printed, so the user sees nothing from this method.
	 */
	public void postToWall() {

		Bundle parameters = new Bundle();
		try {
			System.out.println("*125 in post to wall listener");
			parameters.putString("message", "");
			Bitmap bi = BitmapFactory
					.decodeFile(DEFAULT_APP_IMAGEDATA_DIRECTORY + "/"
							+ EXTRA_IMAGE_NAME + ".png");
			System.out.println("bitmap we received is " + bi);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 does not change the output.
			bi.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] data = baos.toByteArray();

			Bundle params = new Bundle();
			params.putString("method", "photos.upload");
			params.putByteArray("picture", data);
			AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);

			// The request runs on a background thread and reports to SampleUploadListener; the
			// final null is the state object handed back to its callbacks.
			mAsyncRunner.request(null, params, "POST",
					new SampleUploadListener(), null);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception name not obtained");
		}

	}

	public class SampleUploadListener extends BaseKeyListener implements
			AsyncFacebookRunner.RequestListener {

		public void onComplete(String response, Object state) {
			try {
				// process the response here: (executed in background thread)
				Log.d("Facebook-Example", "Response: " + response.toString());
				// getString throws JSONException when the response lacks "src", which counts as a
				// failure; the value itself is discarded.
				Util.parseJson(response).getString("src");
			} catch (JSONException e) {
				Log.w("Facebook-Example", "JSON Error in response");
				uploadFailed();
			} catch (FacebookError e) {
				Log.w("Facebook-Example",
						"Facebook Error: " + e.getMessage());
				uploadFailed();
			}
		}

		/** Tells the user on the main thread that the picture was not posted. */
		void uploadFailed() {
			// Callbacks arrive off the UI thread, so the toast is posted to it.
			runOnUiThread(new Runnable() {
				public void run() {
					showToast("Failed to post to wall!");
				}
			});
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
			uploadFailed();
		}

		@Override
		public void onIOException(IOException e, Object state) {
			uploadFailed();
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			uploadFailed();
		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			uploadFailed();
		}

		/**
		 * An overload unrelated to the key-listener contract that returns its argument unchanged.
		 */
		public Bitmap getInputType(Bitmap img) {
			return img;
		}

		/**
		 * BaseKeyListener leaves this method abstract, so the class needs it in order to compile;
		 * 0 equals InputType.TYPE_NULL.
		 */
		@Override
		public int getInputType() {
			return 0;
		}
	}

	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * The same upload as postToWall, but it passes the token explicitly and has no try block, so a
	 * null bitmap from a missing file throws to the caller.
	 */
	public void postImageonWall() {

		Bitmap bi = BitmapFactory.decodeFile(DEFAULT_APP_IMAGEDATA_DIRECTORY
				+ "/" + EXTRA_IMAGE_NAME + ".png");
		System.out.println("bitmap we received is " + bi);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bi.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] data = baos.toByteArray();

		Bundle params = new Bundle();
		params.putString("access_token", facebook.getAccessToken());
		params.putString("method", "photos.upload");
		params.putByteArray("picture", data);
		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
		mAsyncRunner.request(null, params, "POST", new SampleUploadListener(),
				null);

	}

	/**
	 * Handle the response obtained from the FB Wall post.
	 */
	class WallPostDialogListener implements Facebook.DialogListener {

		@Override
		public void onComplete(Bundle values) {
			// A missing post_id is treated as a cancelled post.
			final String postId = values.getString("post_id");
			if (postId != null) {

				AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(
						facebook);

			} else {

				System.out.println("123wall post cancelled");
				FunAppActivity.this.showToast("Wall post cancelled!");
			}
		}

		@Override
		public void onFacebookError(FacebookError e) {
			
			System.out.println("123 onFacebookError");
			FunAppActivity.this.showToast("Failed to post to wall!");
			e.printStackTrace();
		}

		@Override
		public void onError(DialogError e) {
			
			System.out.println("123 onError");
			FunAppActivity.this.showToast("Failed to post to wall!");
			e.printStackTrace();
		}

		@Override
		public void onCancel() {
			 System.out.println("123 onCancel");
			FunAppActivity.this.showToast("Wall post cancelled!");
		}
	}

	/**
	 * mkdir creates only the last path element and returns false if the folder already exists; the
	 * result is only printed.
	 */
	public void createFolder() {

		File f = new File(folderpath);
		boolean b = f.mkdir();
		System.out.println("value is" + b);

	}

}
