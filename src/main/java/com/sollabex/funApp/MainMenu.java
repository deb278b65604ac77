/*
 * Runs the app's full-screen main menu. onCreate wires buttons to other activities, an external
 * page and a share chooser, and doEngineWork uses an EngineIO instance to show or hide the buy and
 * free-apps buttons. onResume reads static flags from UpdateDialog and AppConstants, either
 * finishing the activity or re-running doEngineWork after a purchase, then reinitialises ads.
 * onPause and onResume record their state in AddManager.activityState. The Back key shows a dialog
 * from EngineIO and, once per activity instance, a randomly chosen Airpush ad.
 */
package com.sollabex.funApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.engine.AboutUsMenu;
import android.engine.AddManager;
import android.engine.AppConstants;
import android.engine.Config;
import android.engine.EngineIO;
import android.engine.FacebookHandler;
import android.engine.NetHandler;
import android.engine.UpdateDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.airpush.sdk.Airpush;

import java.util.Random;

public class MainMenu extends Activity {
	ImageButton submenu;
	ImageButton about;
	ImageButton moreapps;
	ImageButton Help;
	ImageButton buyApp;
	Button share;
	AddManager addManager;
	FacebookHandler facebookHandler;
	EngineIO engineIO;
	Config config;
	ProgressDialog myProgressDialog;
	/**
	 * Static, so it outlives this activity instance; onCreate resets it to false on each creation.
	 */
	public static boolean masterAdsPageShown = false;
	MediaPlayer mp;
	NetHandler netHandler;
	AlertDialog.Builder builder;
	Intent it;
	/**
	 * Counts Airpush ads shown from the Back key; onKeyDown shows one only while this is below 1,
	 * so each instance shows at most one.
	 */
	int Push_count =0;
	Airpush airpush;
	 public void onCreate(Bundle savedInstanceState) {
		 
		 super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mainmenu);
		 submenu=(ImageButton)findViewById(R.id.play);
		 Help=(ImageButton)findViewById(R.id.help);
		 share=(Button)findViewById(R.id.share);
		 masterAdsPageShown = false;
		airpush =  new Airpush(getApplicationContext());
		builder = new AlertDialog.Builder(this);
			facebookHandler=new FacebookHandler(this);
		addManager = new AddManager(this);
		engineIO = new EngineIO(this);
		addManager.displayAdds();
		config=new Config(this);
	     about=(ImageButton)findViewById(R.id.about);
	     	    moreapps=(ImageButton)findViewById(R.id.freeapps);
		 buyApp = (ImageButton)findViewById(R.id.remove_ads);
	   
		// Must run after engineIO and moreapps are assigned above, because doEngineWork closes the
		// current engineIO and sets moreapps' visibility.
		doEngineWork();
		
			share.setOnClickListener(
			        new View.OnClickListener() {
			            public void onClick(View v) {
			            	
			            	showShareOptions(myaccount);
			            	
			            	 
			            }
			        }
				
				);
			// Each touch listener acts only on ACTION_UP and returns false, so the event is not
			// consumed and the button keeps its normal press handling.
			submenu.setOnTouchListener(
			        new View.OnTouchListener() {
			        	public boolean onTouch(View arg0, MotionEvent me) {

							int action=me.getAction();
							switch(action)
							{
							case MotionEvent.ACTION_UP:
								{
									Intent it=new Intent(getApplicationContext(),FunAppActivity.class);
									startActivity(it);
									break;
								}
							}
							return false;
						
			            	
			        			}
						
			            	
			        }
				
				);
			
			
			
		about.setOnTouchListener(
			        new View.OnTouchListener() {

			            
						public boolean onTouch(View arg0, MotionEvent me) {

							int action=me.getAction();
							switch(action)
							{
							case MotionEvent.ACTION_UP:
								{
									Intent i=new Intent(getApplicationContext(),AboutUsMenu.class);
									startActivity(i);
									break;
								}
							}
							return false;
						
			            	
			        			}
						
			            	
			        }
				
				);
		       moreapps.setOnTouchListener(
			        new View.OnTouchListener() {
			         public boolean onTouch(View arg0, MotionEvent me) {

							int action=me.getAction();
							switch(action)
							{
							case MotionEvent.ACTION_UP:
								{
									
									// Opens the free-apps address in whatever app handles
									// ACTION_VIEW for that URI.
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.free_apps_url));
									startActivity(intent); 	
								 
									break;
								}
							}
							return false;
						
			            	
			        			}
						
			            	
			        }
				
				);	   
			Help.setOnTouchListener(
			        new View.OnTouchListener() {

			           
						public boolean onTouch(View arg0, MotionEvent me) {

							int action=me.getAction();
							switch(action)
							{
							case MotionEvent.ACTION_UP:
								{
									Intent intent = new Intent(MainMenu.this,Help.class);
									startActivity(intent);
									break;
								}
							}
							return false;
						
			            	
			        			}
						
			            	
			        }
				);
	
		}
	
	
/**
 * Static flag set true on every resume; nothing in this class clears it.
 */
public static boolean mainMenuStarted = false;
int count = 0;
@Override
	protected void onResume() {
			
			super.onResume();
			
			mainMenuStarted = true;
			
			
			// exitApp is checked first, so an update is installed only when not exiting. finish()
			// does not return early, so the purchase check and ad setup below still run.
			if (UpdateDialog.exitApp == true) {
				System.out.println("1 finish is called");
				finish();
			} else if (UpdateDialog.installUpdate == true) {
				System.out.println("2 finish is called");
				UpdateDialog.installUpdatedFile(this);
				finish();
			}
			// The flag is cleared before acting, so the purchase is handled on one resume only.
			// doEngineWork rebuilds engineIO first, so the ad positions read below come from the
			// new instance.
			if(AppConstants.appPurchased){
				AppConstants.appPurchased = false;
				
				doEngineWork();
				addManager.removeAdds();
				AddManager.addPosions = engineIO.getAddPosions();
				System.out.println("purchasedddddddddddddddddddd");
			 
			}
			 
			addManager.init(1);
			
			
			AddManager.activityState="Resumed";
		}
	 

	 public void doEngineWork(){
		 
		 // Each call closes the last EngineIO and makes a new one; the buy listener reads the
		 // field, so it uses the latest instance, and onDestroy closes that one.
		 engineIO.close();
		 engineIO = new EngineIO(this);
		 buyApp = (ImageButton) findViewById(R.id.remove_ads);
	  if(engineIO.getBuyAppEnableStatus()){
		   buyApp.setVisibility(View.VISIBLE);
	   }else{
		   buyApp.setVisibility(View.GONE);
	   }
		        
		   
	  
	   
 // setOnClickListener replaces any earlier listener, so repeated doEngineWork calls do not stack
 // handlers.
 buyApp.setOnClickListener(new View.OnClickListener(){
	
		@Override
		public void onClick(View arg0) {
			engineIO.handleBuyApp(MainMenu.this);
			
		}
		   
	   });

	   
	   
	   if(engineIO.getFreeAppEnableStatus()){
		   moreapps.setVisibility(View.VISIBLE);
	   }else{
		   moreapps.setVisibility(View.GONE);
	   }
	   
	   engineIO.showUpgradedAppList(this);
	

	 }
public void showPushAds(){
	
	 
	 Random randAds = new Random();
		// nextInt(3) returns 0, 1 or 2 with equal chance; for example, k = 2 falls to the final
		// else and starts a landing-page ad.
		int k = randAds.nextInt(3);
		if (k == 0) {
			 airpush.startAppWall();
		}else if (k == 1) {
			airpush.startDialogAd(); }
		else {
				airpush.startLandingPageAd();
					
				}
	}
		

  public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean check =false;
	// When count is 0, Back shows the dialog and never calls super, so the activity is not
	// finished here. First press: dialog plus ad, and Push_count becomes 1. Second press: dialog
	// only. Other keys go to default handling.
	if((keyCode==KeyEvent.KEYCODE_BACK)&&(count==0))
      {
		  engineIO.showBackPressedDialog(MainMenu.this);
		  if (Push_count < 1) {
				showPushAds();
				Push_count++;
			}
	
       
      }else
		  check = super.onKeyDown(keyCode, event);

	return check;
	  
   }
 

    @Override
	protected void onDestroy() {
		System.out.println("mainmenu on destroy is called");
		super.onDestroy();
		// Closes the EngineIO that doEngineWork created last.
		engineIO.close();
		
		Config.isAppRunning = false;
		addManager.pauseAdds();
		
	}

    @Override
	protected void onPause() {
		// Recorded before super.onPause so AddManager sees the paused state as soon as pausing
		// begins.
		AddManager.activityState="Paused";
		super.onPause();
	}
	
	
 /**
  * The share handler compares the chosen label with these same literals. An entry that matches
  * neither does nothing.
  */
 private  CharSequence[] myaccount= {"Facebook","Twitter"};
	
/**
 * Reuses the shared builder field, so each call overwrites the title and items set by the previous
 * call.
 */
public void showShareOptions(final CharSequence[] itemschar)
{
	builder.setTitle("Choose ");
	builder.setItems(itemschar, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int item) {
	    	
	    	String mode = (String) itemschar[item];
	    	 if(mode=="Facebook")
	      	{
	    		 
	      		// Opens a like/dislike page whose query carries the PID and FTYPE values from
	      		// config.
	      		Uri uri = Uri.parse("http://scms.appmaker.example/android/likedislike.aspx?pid="+config.getPID()+"&ftype="+config.getFTYPE() );
	      		 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	        MainMenu.this.startActivity(intent);
	    		 dialog.cancel();
	      		
	      		
	      		

	      	} else if(mode=="Twitter")
	      	{
	      		// Opens Twitter's tweet composer with the share text already filled in.
	      		Uri uri = Uri.parse("https://twitter.com/intent/tweet?source=webclient&text=I+like+appmaker+apps+very+much+you+also+download+from+https://market.android.com/search?q=appmaker" );
	      		
	      		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    	        MainMenu.this.startActivity(intent);
	      		
	    		 dialog.cancel();
	      	
	    
	      	}
	      	
	      }
	    	
	    
	});
	
	// The dialog from create() is discarded; show() builds and displays its own dialog.
	builder.create();
	builder.show();
}


	
}
