/*
 * Stand-in for the S Pen SDK's settings panel: a small working panel, hidden at first. Panel 1
 * sets the pen's width and colour, panel 2 the eraser's width and has Clear all. The canvas reads
 * the values at the start of each stroke.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class SettingView extends AbstractSettingView {

	private static final int[] COLORS = { Color.BLACK, Color.RED, 0xFF2E7D32, Color.BLUE };
	private static final String[] COLOR_NAMES = { "Black", "Red", "Green", "Blue" };

	int penWidth = 6, penColor = Color.BLACK, penAlpha = 255, eraserWidth = 30;
	private int shownPanel = 0;
	private final LinearLayout penPanel, eraserPanel;

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFE0E0E0);
		setVisibility(GONE);
		penPanel = new LinearLayout(context);
		eraserPanel = new LinearLayout(context);
		addView(penPanel);
		addView(eraserPanel);
		penPanel.addView(widthBar(penWidth, false), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
		for (int i = 0; i < COLORS.length; i++) {
			final int color = COLORS[i];
			Button button = new Button(context);
			button.setText(COLOR_NAMES[i]);
			button.setAllCaps(false);
			button.setPadding(0, 0, 0, 0);
			button.setTextColor(Color.WHITE);
			button.setBackgroundColor(color);
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					penColor = color;
					listener.onColorChanged(color);
				}
			});
			penPanel.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		eraserPanel.addView(widthBar(eraserWidth, true), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
		Button clearAll = new Button(context);
		clearAll.setText("Clear all");
		clearAll.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listener.onClearAll();
			}
		});
		eraserPanel.addView(clearAll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	private SeekBar widthBar(int width, final boolean eraser) {
		SeekBar bar = new SeekBar(getContext());
		bar.setMax(60);
		bar.setProgress(width);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int width = Math.max(1, progress);
				if (eraser) {
					eraserWidth = width;
					listener.onEraserWidthChanged(width);
				} else {
					penWidth = width;
					listener.onPenWidthChanged(width);
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		return bar;
	}

	/** Shows panel 1 (pen) or 2 (eraser). */
	public void showView(int panel) {
		shownPanel = panel;
		penPanel.setVisibility(panel == 1 ? VISIBLE : GONE);
		eraserPanel.setVisibility(panel == 2 ? VISIBLE : GONE);
		setVisibility(VISIBLE);
	}

	public boolean isShown(int panel) {
		return isShown() && shownPanel == panel;
	}

	public void closeView() {
		shownPanel = 0;
		setVisibility(GONE);
	}
}
