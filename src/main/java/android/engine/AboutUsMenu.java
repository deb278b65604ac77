/*
 * Presents a full-screen menu of five image buttons: company info, product info, feedback, an
 * update check and a list of upgraded apps. One touch listener handles every button. The update
 * and upgrade paths may first start a background fetch of master data that EngineIO stores, and
 * then defer to EngineIO. Handler messages and the installer result drive an install flow for a
 * downloaded APK.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.sollabex.funApp.R;

public class AboutUsMenu extends Activity implements View.OnTouchListener {

	ProgressDialog myProgressDialog;
	private ProgressDialog progressDialog;
	Button prod;
	Button comp;
	private Dialog dialog;
	NetHandler netHandler;
	Button updateAppButton;
	EngineIO engineIO;
	Button upgradeAppButton;
	Button feedbackButton;
	AddManager addManager;

	/**
	 * Any message posted here shows the install prompt, whatever its content. The prompt is built
	 * on the thread that constructed the activity.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showInstallDialog("Download Complete ,Install Now ?");
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_about);
		engineIO = new EngineIO(this);
		netHandler = new NetHandler(this);

		addManager = new AddManager(this);

		comp = (Button) findViewById(R.id.comp);
		prod = (Button) findViewById(R.id.prod);
		updateAppButton = (Button) findViewById(R.id.update_app);
		upgradeAppButton = (Button) findViewById(R.id.upgrade_app);
		feedbackButton = (Button) findViewById(R.id.feedback);
		comp.setOnTouchListener(this);
		feedbackButton.setOnTouchListener(this);
		upgradeAppButton.setOnTouchListener(this);
		updateAppButton.setOnTouchListener(this);
		prod.setOnTouchListener(this);

	}

	public void showUpgradedApps() {
		// The list opens only when the upgraded-version flag is set and the count is above zero,
		// so a flag with a count of 0 still shows the "try later" prompt.
		if (engineIO.getUpgradedVirsionAvlStatus()
				&& engineIO.getUpgradedAppCount() > 0) {
			Intent intent = new Intent(this, UpgradedApps.class);
			intent.putExtra("AppState", "Entry");
			startActivity(intent);
		} else {
			engineIO.showPrompt(this,
					"No upgraded version available,please try later.");
		}
	}

	/**
	 * to show a popup when downloading complete
	 */
	private void showInstallDialog(String msg) {
		AlertDialog prompt = new AlertDialog.Builder(this).create();
		prompt.setTitle("Note:");
		prompt.setMessage(msg);
		// Yes dismisses the prompt and hands the APK to the installer. No has an empty listener,
		// so the dialog only closes.
		prompt.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dia, int arg1) {
				dia.dismiss();
				installUpdatedFile();
			}
		});
		prompt.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		prompt.show();
	}

	public void installUpdatedFile() {
		// Starts the system package installer on a fixed APK path under the SD card, using a
		// request code so onActivityResult can recognise the outcome.
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file:///" + "sdcard" + "/" + "Example Studio"
				+ "/" + "BPTracker" + ".apk"),
				"application/vnd.android.package-archive");

		startActivityForResult(i, installationCode);
	}

	 private int installationCode = 1;
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
     super.onActivityResult(requestCode, resultCode, data);

     // Only the installer request is handled. RESULT_OK reports success, and RESULT_CANCELED asks
     // the user to remove the current version and install the copy named by
     // AppConstants.updatedFileName. Other result codes show nothing.
     if(requestCode == installationCode){
     	if(resultCode == Activity.RESULT_OK){
     		engineIO.showPrompt(this, "Application Sucessfully installed");
     	}
     	else if(resultCode==Activity.RESULT_CANCELED){
     		engineIO.showPrompt(this, "Please uninstall current version to install updated version and install updated version from SD Card/"+AppConstants.updatedFileName);
     	}
     }

     
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(UpdateDialog.exitApp || UpdateDialog.installUpdate){
			finish();
		}
		addManager.init(6);
	}

	/**
	 * Restores every button's normal drawable, so a cancel or release on any button clears
	 * whichever one was shown pressed.
	 */
	public void UnselectButton() {
		comp.setBackgroundResource(R.drawable.aboutcompany);
		prod.setBackgroundResource(R.drawable.about_product);
		upgradeAppButton.setBackgroundResource(R.drawable.upgrade_app);
		updateAppButton.setBackgroundResource(R.drawable.update_app);
		feedbackButton.setBackgroundResource(R.drawable.feedback);
	}

	/**
	 * Retrieves data frm master link in a thread
	 */
	public synchronized void hitMasterLink() {
		// Tries the primary, secondary and third links in order. It saves the first response that
		// is non-null and contains '#', and saves nothing if all three fail. The method returns at
		// once, and synchronized only covers starting the thread.
		new Thread() {
			private String masterResponse;

			@Override
			public void run() {
				super.run();

				try {
					masterResponse = netHandler
							.getDataFrmUrl(AppConstants.primaryMasterLink);
					if (masterResponse == null
							|| masterResponse.indexOf("#") == -1) {
						System.out
								.println("fails first time and masterResponse = "
										+ masterResponse);
						masterResponse = netHandler
								.getDataFrmUrl(AppConstants.secondaryMasterLink);
						if (masterResponse == null
								|| masterResponse.indexOf("#") == -1) {
							System.out
									.println("fails second time time and masterResponse = "
											+ masterResponse);
							masterResponse = netHandler
									.getDataFrmUrl(AppConstants.thirdMasterLink);
							if (masterResponse != null
									&& masterResponse.indexOf("#") != -1) {
								engineIO.saveMasterResponse(masterResponse);
							}
						} else {
							engineIO.saveMasterResponse(masterResponse);
						}
					} else {
						engineIO.saveMasterResponse(masterResponse);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public boolean onTouch(View v, MotionEvent event) {
		Intent it = null;
		// Every case follows one pattern. Down shows the pressed drawable, cancel restores all
		// drawables, and up restores them and then acts.
		switch (v.getId()) {

		case R.id.comp:
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				comp.setBackgroundResource(R.drawable.about_company_s);
				break;
			case MotionEvent.ACTION_CANCEL:
				UnselectButton();
				break;
			case MotionEvent.ACTION_UP:
				UnselectButton();
				it = new Intent(this, AboutCompany.class);
				startActivity(it);
				break;
			}
			break;
		case R.id.prod:
			int act = event.getAction();
			switch (act) {
			case MotionEvent.ACTION_DOWN:
				prod.setBackgroundResource(R.drawable.about_product_s);
				break;
			case MotionEvent.ACTION_CANCEL:
				UnselectButton();
				break;
			case MotionEvent.ACTION_UP:
				UnselectButton();
				it = new Intent(this, AboutProduct.class);
				startActivity(it);
				break;
			}
			break;

		case R.id.feedback:
			int action2 = event.getAction();
			switch (action2) {
			case MotionEvent.ACTION_DOWN:
				feedbackButton.setBackgroundResource(R.drawable.feedback_s);
				break;
			case MotionEvent.ACTION_CANCEL:
				UnselectButton();
				break;
			case MotionEvent.ACTION_UP:
				UnselectButton();
				it = new Intent(this, FeedBackForm.class);
				startActivity(it);
				break;
			}
			break;

		case R.id.update_app:
			int action5 = event.getAction();
			switch (action5) {
			case MotionEvent.ACTION_DOWN:
				updateAppButton.setBackgroundResource(R.drawable.update_app_s);
				break;
			case MotionEvent.ACTION_CANCEL:
				UnselectButton();
				break;
			case MotionEvent.ACTION_UP:
				UnselectButton();
				// A fetch starts only when force update is off. handleUpdateButton runs straight
				// away without waiting for it, so it sees whatever EngineIO already holds.
				if (!engineIO.getForceUpdateEnableStatus())
					hitMasterLink();

				engineIO.handleUpdateButton(this);
				break;
			}
			break;
		case R.id.upgrade_app:
			System.out.println("click on upgrade");
			int action4 = event.getAction();
			switch (action4) {
			case MotionEvent.ACTION_DOWN:
				upgradeAppButton.setBackgroundResource(R.drawable.updateapp_s);
				break;
			case MotionEvent.ACTION_CANCEL:
				UnselectButton();
				break;
			case MotionEvent.ACTION_UP:
				UnselectButton();
				// The refresh starts only when no upgraded version is known yet. showUpgradedApps
				// checks the stored status immediately after.
				if (!engineIO.getUpgradedVirsionAvlStatus()) {

					hitMasterLink();
				}

				showUpgradedApps();
				break;
			}
			break;
		}
		// Returning true consumes every event, including the down event, which keeps the later up
		// and cancel events coming to this listener.
		return true;
	}

}
