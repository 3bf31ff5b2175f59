/*
 * Owns the mask bitmap in params and gives it to the second area. refresh rebuilds the mask from a
 * shader chosen by blend index, and setBlendMode stores that index and calls refresh. The touch
 * listener clears strokes from the mask along the finger. init must run after the editor has its
 * bitmaps and params has its size, and release recycles every bitmap.
 */
package com.telmeLix.helpers.blender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

import com.telmeLix.EditorActivity;
import com.telmeLix.helpers.PreferenceHelper;
import com.telmeLix.settings.AppSettings;

/**
 * Shows picture two over picture one through the mask in params: where the mask is opaque picture
 * two shows, where it is clear picture one does. Blend mode i fills the mask with one of 20
 * patterns; the finger clears it.
 */
public class BlenderController {
	public static final int FIRST_PICTURE = 1, SECOND_PICTURE = 2;
	private static final int ON = 0xFF000000;
	// Linear masks: from (x0,y0) to (x1,y1) in parts of the size, hard edge (1) or soft, tile mode.
	private static final float[][] LINES = {
			{0, 0, 1, 0, 0, 0}, {1, 0, 0, 0, 0, 0}, {0, 0, 0, 1, 0, 0}, {0, 1, 0, 0, 0, 0},
			{0, 0, 1, 1, 0, 0}, {1, 0, 0, 1, 0, 0}, {0, 0, .5f, 0, 0, 2}, {0, 0, 0, .5f, 0, 2},
			{0, 0, 1, 0, 1, 0}, {0, 0, 0, 1, 1, 0}, {0, 0, .25f, 0, 1, 1}, {0, 0, 0, .25f, 1, 1},
			{0, 0, .2f, .2f, 1, 1}, {1, 0, 0, 1, 1, 0}};

	public BlenderParams params;
	public boolean isSwitching;
	public View.OnTouchListener touchListener;
	private final Context context;
	private final BlenderArea areaOne, areaTwo;
	private final EditorActivity editor;
	private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastX, lastY;

	public BlenderController(Context context, BlenderParams params, BlenderArea areaOne, BlenderArea areaTwo, EditorActivity editor) {
		this.context = context;
		this.params = params;
		this.areaOne = areaOne;
		this.areaTwo = areaTwo;
		this.editor = editor;
		brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		brush.setStrokeCap(Paint.Cap.ROUND);
		touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX(), y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lastX = x;
					lastY = y;
				}
				brush.setStrokeWidth(params.brushSize);
				// The CLEAR brush erases mask alpha along the stroke, so picture one shows there.
				// The extra tenth of a pixel gives a touch that doesn't move a line with some
				// length, so the round cap still leaves a dot.
				new Canvas(params.maskBitmap).drawLine(lastX, lastY, x + .1f, y, brush);
				lastX = x;
				lastY = y;
				areaTwo.invalidate();
				return true;
			}
		};
	}

	/** Puts the editor's two photos into the areas and starts with the blend key last used ("blender_" + (index + 1)). */
	public void init() {
		areaOne.setImage(editor.bitmaps.get(0));
		areaTwo.setImage(editor.bitmaps.get(editor.bitmaps.size() - 1));
		// Example: a stored key "blender_3" starts blend mode 2.
		setBlendMode(Integer.parseInt(AppSettings.blenderKey.substring("blender_".length())) - 1);
	}

	public void setBlendMode(int mode) {
		params.blendIndex = mode;
		PreferenceHelper.getInstance(context).putString("Blenderkey", "blender_" + (mode + 1));
		refresh();
	}

	/** Fills the mask with blend mode params.blendIndex and redraws both pictures. */
	public void refresh() {
		int w = params.width, h = params.height;
		if (params.maskBitmap == null)
			params.maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		int i = params.blendIndex;
		float cx = w / 2f, cy = h / 2f, r = Math.max(w, h) / 2f;
		int[] soft = {0, ON}, hard = {0, 0, ON, ON};
		// With edge, the hard colours switch abruptly at the gradient's midpoint instead of
		// fading.
		float[] edge = {0, .5f, .5f, 1};
		Shader shader;
		if (i < LINES.length) {
			float[] l = LINES[i];
			// Example: row 8 runs left to right with a hard edge, so the left half is clear and
			// the right half opaque. The last value picks the tile mode in enum order: 0 clamp, 1
			// repeat, 2 mirror.
			shader = new LinearGradient(l[0] * w, l[1] * h, l[2] * w, l[3] * h, l[4] > 0 ? hard : soft,
					l[4] > 0 ? edge : null, Shader.TileMode.values()[(int) l[5]]);
		} else if (i < 16) {
			// Index 14 is clear at the centre and turns opaque outward; 15 is the reverse.
			shader = new RadialGradient(cx, cy, r, i == 14 ? soft : new int[]{ON, 0}, null, Shader.TileMode.CLAMP);
		} else if (i < 18) {
			// Example for 800x600, where r is 400: mode 16 is an opaque disc of radius 100 with
			// clear outside, and mode 17 repeats 25-pixel opaque and clear rings.
			shader = new RadialGradient(cx, cy, i == 16 ? r / 2 : r / 8, new int[]{ON, ON, 0, 0}, edge,
					i == 16 ? Shader.TileMode.CLAMP : Shader.TileMode.REPEAT);
		} else if (i == 18) {
			// Clear along the positive x direction from the centre, turning opaque as it goes
			// round.
			shader = new SweepGradient(cx, cy, soft, null);
		} else {
			// Two sets of stripes a quarter of the width apart, one across and one down, are
			// joined by XOR. The result is opaque where exactly one stripe lies, giving a
			// checkerboard.
			shader = new ComposeShader(new LinearGradient(0, 0, w / 4f, 0, hard, edge, Shader.TileMode.REPEAT),
					new LinearGradient(0, 0, 0, w / 4f, hard, edge, Shader.TileMode.REPEAT), PorterDuff.Mode.XOR);
		}
		Paint paint = new Paint();
		paint.setShader(shader);
		// drawPaint blends over what is already there, so without this clear, opaque pixels from
		// the last mode would survive.
		params.maskBitmap.eraseColor(0);
		new Canvas(params.maskBitmap).drawPaint(paint);
		areaTwo.mask = params.maskBitmap;
		areaOne.invalidate();
		areaTwo.invalidate();
	}

	public void switchPictures() {
		isSwitching = true;
		// Only the pictures swap. The mask stays on area two, so the other picture now shows
		// through it.
		BlenderArea.BlenderImage first = areaOne.image;
		areaOne.image = areaTwo.image;
		areaTwo.image = first;
		areaOne.invalidate();
		areaTwo.invalidate();
		isSwitching = false;
	}

	public void release() {
		for (BlenderArea area : new BlenderArea[]{areaOne, areaTwo}) {
			if (area.image != null) {
				recycle(area.image.bitmap);
				recycle(area.image.originalBitmap);
				area.image = null;
			}
			area.mask = null;
		}
		recycle(params.maskBitmap);
		params.maskBitmap = null;
	}

	private static void recycle(Bitmap bitmap) {
		if (bitmap != null)
			bitmap.recycle();
	}
}
