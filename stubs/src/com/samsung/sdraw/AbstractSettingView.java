/*
 * Stand-in for the S Pen SDK's settings panel base: Samsung's SDK is not served by any registry.
 * Holds the listener that hears each setting change.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class AbstractSettingView extends LinearLayout {

	public interface SettingChangeListener {
		void onPenWidthChanged(int width);

		void onPenTypeChanged(int type);

		void onPenAlphaChanged(int alpha);

		void onEraserWidthChanged(int width);

		void onColorChanged(int rgb);

		void onClearAll();
	}

	protected SettingChangeListener listener;

	public AbstractSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSettingChangeListener(SettingChangeListener listener) {
		this.listener = listener;
	}
}
