package com.telmeLix;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kovacnicaCmsLibrary.CmsActivity;
import com.telmeLix.gpuimage.GpuFilter;

// SKELETON: filled for real by the editor issue.
public class EditorActivity extends CmsActivity {

	protected int layoutId = -1;
	public RelativeLayout editorLayout;
	public View overlayLayout;
	public LinearLayout footerLayout;
	public ImageButton backButton, finishButton;
	public int dialogAction;
	public int selectedFooterOption, lastFooterOption;
	public boolean editFirstPicture = true;
	protected boolean cleanedUp;

	public DialogInterface.OnClickListener backDialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) { }
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		initViews();
	}

	public void initViews() { }

	public void setupEditor() { }

	public void prepareBitmaps() { }

	public void loadBlenderKey() { }

	public void openBlenderGallery() { }

	public void openNewBlenderGallery() { }

	public void onBlendModeChanged(int mode) { }

	public void hideOptions() { }

	public void resetOptions() { }

	public void showFooterOption(int option) { }

	public void selectFooterItem(int tag, boolean selected) { }

	public void updateFooterSelection(int selectedId) { }

	public ImageView getFooterButton(int index, boolean frame) { return null; }

	public void onFooterSelected(View v, int idx) { }

	public boolean handleBack() { return false; }

	public void applyEffect(Context context, GpuFilter filter, int alpha) { }

	public Bitmap getBitmapFromView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	protected void onCleanup() {
		cleanedUp = true;
	}
}
