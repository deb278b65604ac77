/*
 * Stand-in for the S Pen SDK's canvas: a small working finger-drawing view. Mode 1 draws pen
 * strokes, mode 2 erases strokes; a picture set as background lies under them.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class CanvasView extends View {

	private static class Stroke {
		final Path path = new Path();
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	private final ArrayList<Stroke> strokes = new ArrayList<Stroke>();
	private final ArrayList<Stroke> undone = new ArrayList<Stroke>();
	private Bitmap picture;
	private SettingView settingView;
	private int mode = 1, canvasWidth, canvasHeight;

	public CanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSettingView(SettingView settingView) {
		this.settingView = settingView;
	}

	/** 1: pen, 2: eraser. */
	public void changeModeTo(int mode) {
		this.mode = mode;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Stroke stroke = new Stroke();
			Paint paint = stroke.paint;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
			if (mode == 2) {
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				paint.setStrokeWidth(settingView.eraserWidth);
			} else {
				paint.setColor(settingView.penColor);
				paint.setAlpha(settingView.penAlpha);
				paint.setStrokeWidth(settingView.penWidth);
			}
			stroke.path.moveTo(event.getX(), event.getY());
			strokes.add(stroke);
			undone.clear();
		} else if (!strokes.isEmpty()) {
			strokes.get(strokes.size() - 1).path.lineTo(event.getX(), event.getY());
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (picture != null)
			canvas.drawBitmap(picture, 0, 0, null);
		int layer = canvas.saveLayer(null, null);
		for (Stroke stroke : strokes)
			canvas.drawPath(stroke.path, stroke.paint);
		canvas.restoreToCount(layer);
	}

	public void undo() {
		if (!strokes.isEmpty())
			undone.add(strokes.remove(strokes.size() - 1));
		invalidate();
	}

	public void redo() {
		if (!undone.isEmpty())
			strokes.add(undone.remove(undone.size() - 1));
		invalidate();
	}

	public void clearAll() {
		strokes.clear();
		undone.clear();
		picture = null;
		invalidate();
	}

	public void setBackgroundImage(Bitmap bitmap) {
		picture = bitmap;
		invalidate();
	}

	public void setCanvasSize(int width, int height) {
		canvasWidth = width;
		canvasHeight = height;
	}

	/** The drawing as PNG bytes on white, or null while there is neither a stroke nor a picture. */
	public byte[] getData() {
		if (strokes.isEmpty() && picture == null)
			return null;
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, canvasWidth > 0 ? canvasWidth : getWidth()),
				Math.max(1, canvasHeight > 0 ? canvasHeight : getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		onDraw(canvas);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Puts bytes from getData back as the picture; the strokes become part of it. */
	public void setData(byte[] data) {
		strokes.clear();
		undone.clear();
		picture = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		invalidate();
	}
}
