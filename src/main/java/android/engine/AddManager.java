/*
 * Puts a banner at the bottom of a screen when ads are on and the screen's number is in the stored
 * ad positions, and hides it otherwise. A screen calls init with its number, and pauseAdds
 * detaches the banner so that the next init builds a fresh one. The position list is cached in a
 * static field for the whole process, so a new master value only counts once that field is
 * cleared.
 */
package android.engine;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollabex.funApp.R;

import java.util.Arrays;

/**
 * Shows a plain banner at the bottom of the screens that the master's ad positions list. No ad
 * network is reached.
 */
public class AddManager {

	public static String activityState;
	/**
	 * Read from EngineIO only while null, so it holds a comma list such as 1,2,6,7 until cleared.
	 */
	public static String addPosions;
	Activity activity;
	EngineIO engineIO;
	TextView banner;

	public AddManager(Activity activity) {
		this.activity = activity;
		engineIO = new EngineIO(activity);
	}

	public void init(int screen) {
		if (addPosions == null)
			addPosions = engineIO.getAddPosions();
		// Example: with positions 1,2,6,7, screen 6 matches the entry 6 and shows the banner,
		// while screen 3 hides it; the empty list after a purchase matches nothing.
		if (engineIO.isAddEnable()
				&& Arrays.asList(addPosions.split(",")).contains("" + screen))
			displayAdds();
		else
			removeAdds();
	}

	public void displayAdds() {
		if (!engineIO.isAddEnable())
			return;
		if (banner == null) {
			banner = new TextView(activity);
			banner.setText("Advertisement");
			banner.setGravity(Gravity.CENTER);
			banner.setTextColor(Color.WHITE);
			banner.setBackgroundResource(R.color.ad_banner);
			activity.addContentView(banner, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight(), Gravity.BOTTOM));
		}
		show(true);
	}

	public void removeAdds() {
		if (banner != null)
			show(false);
	}

	public void pauseAdds() {
		if (banner != null && banner.getParent() != null) {
			show(false);
			((ViewGroup) banner.getParent()).removeView(banner);
		}
		banner = null;
	}

	int bannerHeight() {
		// 50 dp in pixels, e.g. 100 px at density 2.
		return (int) (50 * activity.getResources().getDisplayMetrics().density);
	}

	/** Shows or hides the banner; the screen's own layout keeps clear of it. */
	void show(boolean shown) {
		banner.setVisibility(shown ? View.VISIBLE : View.GONE);
		// The screen's own content is the parent's first child; while the banner shows, its bottom
		// margin equals the banner height so nothing lies under the banner, which requires margin
		// layout params.
		View page = ((ViewGroup) banner.getParent()).getChildAt(0);
		((ViewGroup.MarginLayoutParams) page.getLayoutParams()).bottomMargin = shown ? bannerHeight() : 0;
		page.requestLayout();
	}
}
