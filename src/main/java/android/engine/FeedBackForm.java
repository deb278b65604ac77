/*
 * Builds a new send intent from the typed text each time Send is pressed, so edits made after one
 * send go into the next.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sollabex.funApp.R;

/** A feedback form; Send hands the text to the mail app. */
public class FeedBackForm extends Activity {

	EditText feedbackText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.engine_feedback);
		feedbackText = (EditText) findViewById(R.id.feedback_text);
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mail = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type limits the chooser to apps that handle mail.
				mail.setType("message/rfc822");
				// EXTRA_EMAIL takes an array of addresses, here the one fixed feedback address.
				mail.putExtra(Intent.EXTRA_EMAIL, new String[] { AppConstants.feedbackAddress });
				mail.putExtra(Intent.EXTRA_SUBJECT, "Feedback on " + getString(R.string.app_name));
				mail.putExtra(Intent.EXTRA_TEXT, feedbackText.getText().toString());
				startActivity(mail);
			}
		});
	}
}
