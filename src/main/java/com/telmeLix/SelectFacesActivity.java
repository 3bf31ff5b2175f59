/*
 * Lets the user mark faces on the first chosen photo and passes cut-out faces to the swap screen.
 * onCreate decodes a downsampled copy of that photo sized from the screen scale. On the first
 * window focus, once the container has its layout size, the photo is rotated from its EXIF data,
 * the container is shrunk to the photo's aspect, and the photo is given to the face area. The add,
 * delete and next buttons edit faces through the face area. Next, with at least two faces, runs
 * saveFaceCrops, which fills the shared FaceSwapData singleton with crops and reordered face infos
 * before SwapFacesActivity starts.
 */
package com.telmeLix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.kovacnicaCmsLibrary.CmsActivity;
import com.kovacnicaCmsLibrary.CmsManager;
import com.telmeLix.customComponents.DoubleTapRelativeLayout;
import com.telmeLix.customComponents.FaceArea;
import com.telmeLix.galleries.FaceSwapGallery;
import com.telmeLix.galleries.NewMainActivity;
import com.telmeLix.helpers.BitmapLoader;
import com.telmeLix.helpers.ExifHelper;
import com.telmeLix.helpers.faceswap.FaceInfo;
import com.telmeLix.helpers.faceswap.FaceSwapData;
import com.telmeLix.settings.AppSettings;

import java.util.Collections;

public class SelectFacesActivity extends CmsActivity {

	RelativeLayout adContainer;
	LinearLayout footer;
	/**
	 * Resized on first focus to the fitted photo size and registered with the face area as its
	 * listener in bindViews.
	 */
	DoubleTapRelativeLayout container; 
	FaceArea faceArea; 
	
	public ImageView backButton, nextButton, addFaceButton, deleteFaceButton;

	/**
	 * Fitting needs the container's laid-out size, which is only known once the window has focus;
	 * later focus changes must not refit or re-rotate the bitmap.
	 */
	boolean firstFocus = true;
	Bitmap sourceBitmap;
	public String[] imagePaths;
	/**
	 * Display density, raised for large screens by initScale; it sets the decode size in onCreate.
	 */
	float screenScale;
	
	FaceArea.Face faceInfo;
	
	/**
	 * Used in saveFaceCrops. With SRC_ATOP the photo is drawn only where the face bitmap already
	 * has alpha, so the result keeps the face outline.
	 */
	Xfermode srcAtopMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
	Xfermode dstAtopMode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
	
	Canvas maskCanvas;
	Paint maskPaint;
	
	Matrix maskMatrix;
	
	/**
	 * Stops a second tap on next from starting the swap screen twice; onResume clears it when this
	 * screen comes back.
	 */
	boolean swapStarted = false;
	/**
	 * Keeps the "at least two faces" toast to one showing per activity instance.
	 */
	boolean showMinFacesToast = true;
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Clears the editor state and reopens the gallery for a single photo, then closes this
			// screen.
			case R.id.back:
				AppSettings.inFaceSwapEditor = false;
				AppSettings.reset();
				
				Intent back = new Intent(SelectFacesActivity.this, FaceSwapGallery.class);
				back.putExtra("startNewActivity", true);
				NewMainActivity.maxPhotos = 1;
				AppSettings.returningToGallery = true;
				startActivity(back);
				finish();
				break;

			case R.id.next:
				// While a face is being edited, the first tap only ends editing; a further tap is
				// needed to go on.
				if (faceArea.isEditing)
					faceArea.finishEditing();
				else
				{
					if (faceArea.getNumOfImages() >= 2)
					{
						// The singleton is filled before the swap screen starts, so that screen
						// can read the crops when it opens.
						if (!swapStarted)
						{
							swapStarted = true;
							
							saveFaceCrops();
							
							Intent i = new Intent(SelectFacesActivity.this, SwapFacesActivity.class);
							startActivity(i);
							AppSettings.getInstance().selectFacesActivity = SelectFacesActivity.this;
						}
					}
					else
					{
						if (showMinFacesToast)
							Toast.makeText(SelectFacesActivity.this, getString(R.string.min2FacesMessage), Toast.LENGTH_SHORT).show();
						
						showMinFacesToast = false;
					}
				}
				break;
				
			case R.id.addFace:
				// The face icon drawable is looked up by name, so it resolves in whichever package
				// the app is built under.
				Bitmap faceIcon = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(
	            		"face_select", "drawable", getPackageName()));
				faceArea.addFace(faceIcon, null);
				// Full opacity marks next as usable; 127 (about half) shows that fewer than two
				// faces exist.
				if (faceArea.getNumOfImages() >= 2)
					nextButton.setAlpha(255);
				else
					nextButton.setAlpha(127);
				break;
				
			case R.id.deleteFace:
				// Redrawn at once so the removed face disappears, then next is dimmed again if the
				// count drops below two.
				faceArea.deleteSelectedFace();
				faceArea.invalidate();
				if (faceArea.getNumOfImages() >= 2)
					nextButton.setAlpha(255);
				else
					nextButton.setAlpha(127);
				break;
				
			default:
				break;
			}
		}
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.activity_select_faces);
		
		initScale();

        bindViews();
        
        imagePaths = getIntent().getStringArrayExtra("all_path");
        // Decoded to about 125 dp scaled by screenScale. For example, a scale of 3.0 gives
        // (int)(375 + 0.5) = 375 px as the requested width and height.
        sourceBitmap = BitmapLoader.decodeSampledBitmap(imagePaths[0], (int)(screenScale * 125f + 0.5f), (int)(screenScale * 125f + 0.5f));
	}

	/**
	 * Diagonal in inches is the pixel diagonal over dpi. For example, 1080x1920 at 480 dpi gives
	 * about 2203 / 480 = 4.6 inches, so the scale stays at the density; a diagonal over 6
	 * multiplies it by 1.5, and one over 9 by 2.
	 */
	public void initScale()
	{
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		double diagonalInches = Math.sqrt(metrics.widthPixels * metrics.widthPixels
		        + metrics.heightPixels * metrics.heightPixels) / metrics.densityDpi;
		screenScale = metrics.density;
		if (diagonalInches > 9) 
			screenScale *= 2;
		else if (diagonalInches > 6)
			screenScale *= 1.5;
	}
	
	/**
	 * Set by releaseResources so bitmaps are recycled only once, even if it is called again.
	 */
	protected boolean released = false;
	Bitmap faceBitmap = null;
	Bitmap maskedBitmap = null;
	Bitmap spareBitmap = null;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// A null bitmap from the EXIF step means the photo could not be used, so the screen closes
		// with an error toast.
		if (firstFocus) {
			sourceBitmap = ExifHelper.applyOrientation(getApplicationContext(), imagePaths[0], sourceBitmap);
			if (sourceBitmap == null) {
				Toast.makeText(this, getString(R.string.error_photos), Toast.LENGTH_SHORT).show();
				finish();
				return;
			}

			// Fit-inside scale. For example, a 1000x800 container and a 400x300 photo give
			// min(2.5, 2.67) = 2.5, so the container becomes 1000x750, centred.
			float scale = Math.min((float)container.getWidth() / (float)sourceBitmap.getWidth(),
					(float)container.getHeight() / (float)sourceBitmap.getHeight());

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(scale * sourceBitmap.getWidth()),
					(int)(scale * sourceBitmap.getHeight()));

			lp.addRule(RelativeLayout.CENTER_IN_PARENT);

			container.setLayoutParams(lp);
			
			// force redraw
			faceArea.invalidate();
			container.invalidate();
			
			// The face area gets the same bitmap it shows as its background, so face positions map
			// onto the photo's pixels.
			faceArea.setBitmap(sourceBitmap);
			BitmapDrawable bg = new BitmapDrawable(getResources(), sourceBitmap);
			faceArea.setBackgroundDrawable(bg);


			super.onWindowFocusChanged(hasFocus);
		}
		firstFocus = false;
	}

	public void bindViews() {
		container = (DoubleTapRelativeLayout) findViewById(R.id.container);
		
		faceArea = (FaceArea)findViewById(R.id.faceArea);
		// The container is the listener the face area reports to.
		faceArea.setListener(container);

		backButton = (ImageView) findViewById(R.id.back);
		backButton.setImageResource(getResources().getIdentifier(
				"back_btn", "drawable", getPackageName() ) );
		backButton.setOnClickListener(clickListener);

		nextButton = (ImageView) findViewById(R.id.next);
		nextButton.setImageResource(getResources().getIdentifier(
				"save_and_continue", "drawable", getPackageName() ) );
		nextButton.setOnClickListener(clickListener);

		addFaceButton = (ImageView) findViewById(R.id.addFace);
		addFaceButton.setImageResource(getResources().getIdentifier(
				"icon_add", "drawable", getPackageName() ) );
		addFaceButton.setOnClickListener(clickListener);
		
		deleteFaceButton = (ImageView) findViewById(R.id.deleteFace);
		deleteFaceButton.setImageResource(getResources().getIdentifier(
				"icon_trash", "drawable", getPackageName() ) );
		deleteFaceButton.setOnClickListener(clickListener);
		
		footer = (LinearLayout) findViewById(R.id.footer);
		footer.setBackgroundResource(getResources().getIdentifier(
				"main_footer", "drawable", getPackageName() ) );
		
		// tutorial
        if (FaceSwapData.getInstance().showTutorial)
        {
        	// The tutorial image is shown only when the shared data asks for it, and a tap on it
        	// hides it.
        	ImageView tutorial = (ImageView) findViewById(R.id.tutorial);
        	tutorial.setImageResource(getResources().getIdentifier("tutorial_faces1", "drawable", getPackageName()));
        	findViewById(R.id.tutorial).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
				}
			});
        	
        	FaceSwapData.getInstance().tutorialShown = true;
        }
	}

	/**
	 * Scales the photo to fit the canvas, keeping its aspect, and anchors it at the top-left
	 * corner rather than centring it. For example, a 200x200 canvas and a 400x300 photo give scale
	 * 0.5 and a 200x150 rectangle. The scale is returned to the caller.
	 */
	public double drawImageFitted(Canvas canvas, Paint paint) {
		double cw = canvas.getWidth();
		double ch = canvas.getHeight();
		double sw = sourceBitmap.getWidth();
		double sh = sourceBitmap.getHeight();

		double scale = Math.min(cw / sw, ch / sh);

		Rect rect = new Rect(0, 0, (int) (sw * scale), (int) (sh * scale));
		canvas.drawBitmap(sourceBitmap, null, rect, paint);
		
		return scale;
	}
	
	/**
	 * Rebuilds the shared face lists from scratch. For each face, the face bitmap is drawn first,
	 * then the photo is drawn over it with SRC_ATOP, so only the face-shaped region of the photo
	 * remains. A mutable copy of that image is passed to cropFace. Faces whose crop comes back
	 * null are skipped, and their infos are left out too.
	 */
	public void saveFaceCrops()
	{
		FaceSwapData.getInstance().faceBitmaps.clear();
		FaceSwapData.getInstance().faceInfos.clear();
		
		int numFaces = faceArea.getNumOfImages();
		Log.i("TAG", "Broj lica je " + numFaces);

		for (int i = 0; i < numFaces; i++) {
			faceBitmap = faceArea.getFaceBitmap(i);

			// ARGB_4444 keeps an alpha channel, which the SRC_ATOP step needs, at half the memory
			// of ARGB_8888.
			maskedBitmap = Bitmap.createBitmap(faceBitmap.getWidth(),
					faceBitmap.getHeight(), Bitmap.Config.ARGB_4444);
			maskCanvas = new Canvas(maskedBitmap);
			
			maskPaint = new Paint();
			maskMatrix = new Matrix();
			
			maskPaint.setFilterBitmap(true);
			maskPaint.setDither(false);
			
			maskCanvas.drawBitmap(faceBitmap, maskMatrix, maskPaint);
			// The mode is switched only after the face bitmap is drawn, so the face alpha becomes
			// the destination the photo is clipped to.
			maskPaint.setXfermode(srcAtopMode);
			drawImageFitted(maskCanvas, maskPaint);

			Bitmap croppedFace = faceArea.cropFace(maskedBitmap.copy(maskedBitmap.getConfig(), true), i);

			// The face's geometry and its loop index are stored next to the crop; that index is
			// what shuffleFaces compares against.
			if (croppedFace != null) {
				FaceSwapData.getInstance().faceBitmaps.add(croppedFace);
				faceInfo = faceArea.getFace(i);
				
				// store the face information for later use
				FaceSwapData.getInstance().faceInfos.add(
					new FaceInfo(
						faceInfo.getX(), faceInfo.getY(), faceInfo.getWidth(), faceInfo.getHeight(), faceInfo.getRotation(),
						faceInfo.getScaleX(), faceInfo.getScaleY(), faceInfo.getLeft(), faceInfo.getTop(), faceInfo.getRight(), faceInfo.getBottom(), i
					)
				);
			}
		}
		
		// If only 2 faces were selected, guarantee the swap
		if (FaceSwapData.getInstance().faceInfos.size() == 2) {
			// With faces A and B, the list becomes B and A, so neither face stays where it was.
			FaceInfo first = FaceSwapData.getInstance().faceInfos.get(0);
			FaceSwapData.getInstance().faceInfos.set(0, FaceSwapData.getInstance().faceInfos.get(1));
			FaceSwapData.getInstance().faceInfos.set(1, first);
		}
		else if (FaceSwapData.getInstance().faceInfos.size() > 1)
			// Otherwise, shuffle the faces; a lone face has nowhere else to go
			shuffleFaces();
		
		// The swap screen reads the photo from the singleton, so the same bitmap is shared, not
		// copied.
		FaceSwapData.getInstance().sourceBitmap = sourceBitmap;

		// Only the bitmaps still held in these fields, from the last loop pass, are recycled here.
		if (faceBitmap != null) { faceBitmap.recycle(); faceBitmap = null; }
		if (maskedBitmap != null) { maskedBitmap.recycle(); maskedBitmap = null; }
	}
	
	/**
	 * Shuffles repeatedly until no face info sits at the position equal to its stored index, so
	 * every face moves somewhere else.
	 */
	private void shuffleFaces()
	{
		Collections.shuffle(FaceSwapData.getInstance().faceInfos);
		
		// recursively call shuffle if a face didn't switch position
		for (int i = 0; i < FaceSwapData.getInstance().faceInfos.size(); i++)
			if (FaceSwapData.getInstance().faceInfos.get(i).index == i) {
				// The recursion repeats the shuffle until a pass finds no face left in its own
				// place.
				shuffleFaces();
				return;
			}
	}

	@Override
	public void onBackPressed() {
		// Same steps as the back button, then the default back handling closes this screen.
		AppSettings.inFaceSwapEditor = false;
		AppSettings.reset();
		
		Intent back = new Intent(SelectFacesActivity.this, FaceSwapGallery.class);
		back.putExtra("startNewActivity", true);
		NewMainActivity.maxPhotos = 1;
		AppSettings.returningToGallery = true;
		startActivity(back);
		super.onBackPressed();
	}

	@Override
	public void onBannerLoaded(String sKey) {
		// The banner replaces anything already in the ad container and is shown only if the ad
		// library returned a view.
		ViewGroup adView = CmsManager.getBannerView(this, getString(R.string.cms_banner));
		if (adView != null)
		{
			adContainer = (RelativeLayout)findViewById(R.id.adView);
			adContainer.removeAllViews();
			adContainer.addView(adView);
			adContainer.setVisibility(View.VISIBLE);
			adContainer.requestFocus();
		}
		
		super.onBannerLoaded(sKey);
	}
	
	@Override
	public void onBannerFailed(String sKey) {
		// The container is only assigned once a banner has loaded, so a failure before that has
		// nothing to hide.
		if (adContainer != null)
			adContainer.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		// Coming back from the swap screen allows next to start a new swap.
		swapStarted = false;
		
		if (AppSettings.shouldRefresh)
			AppSettings.shouldRefresh = false;
		
		super.onResume();
	}
	
	@Override
    protected void onStop() {
    	// Resources are freed only when the activity is really closing, not when it is just hidden
    	// behind another screen.
    	if (isFinishing()) {
    		releaseResources();
    	}
    	super.onStop();
    }
	
	public void releaseResources() {
    	// The face area and shared data are released before the bitmaps are recycled, so they stop
    	// using the source bitmap first.
    	if (!released) {
    		if (faceArea != null)
    			faceArea.release();

    		FaceSwapData.getInstance().release();
    		
		    if (sourceBitmap != null) { sourceBitmap.recycle(); sourceBitmap = null; }
		    if (faceBitmap != null) { faceBitmap.recycle(); faceBitmap = null; }
		    if (maskedBitmap != null) { maskedBitmap.recycle(); maskedBitmap = null; }
		    if (spareBitmap != null) { spareBitmap.recycle(); spareBitmap = null; }
		    
		    released = true;
    	}
    }

}
