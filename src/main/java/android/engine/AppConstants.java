/*
 * Fixed addresses of the master files, the free apps page and the feedback mail, the download path
 * of an update, and a process-wide purchase flag.
 */
package android.engine;

public class AppConstants {

	public static final String primaryMasterLink = "http://master1.appmaker.example/android/master.txt";
	public static final String secondaryMasterLink = "http://master2.appmaker.example/android/master.txt";
	public static final String thirdMasterLink = "http://master3.appmaker.example/android/master.txt";
	public static final String free_apps_url = "http://scms.appmaker.example/android/freeapps.aspx";
	public static final String feedbackAddress = "feedback@appmaker.example";
	/** Below the storage root: the file that AboutUsMenu.installUpdatedFile opens. */
	public static final String updatedFileName = "Example Studio/BPTracker.apk";
	/**
	 * Set by EngineIO.handleBuyApp on a completed purchase; it is not stored, so it starts false
	 * in each process.
	 */
	public static boolean appPurchased = false;
}
