/*
 * Runs a two-picture blend editor on top of EditorActivity. Two BlenderArea views hold the
 * pictures, and a BlenderController reacts to touches on a mask layer. Three option buttons switch
 * between blend mode, editing the first picture and editing the second. Each switch re-tags the
 * footer buttons, and onFooterSelected then dispatches on those tags to cycle blend modes, swap
 * pictures or apply filters. Static fields such as currentBlendMode and the two blend alphas are
 * shared through the class. Finishing flattens both areas and the overlay into
 * AppSettings.finishedBitmap before opening FinishActivity.
 */
package com.telmeLix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.kovacnicaCmsLibrary.CmsManager;
import com.telmeLix.config.AppConfig;
import com.telmeLix.galleries.BlenderGallery;
import com.telmeLix.galleries.NewMainActivity;
import com.telmeLix.gpuimage.GpuFilter;
import com.telmeLix.gpuimage.GpuImageRenderer;
import com.telmeLix.helpers.ContextFilter;
import com.telmeLix.helpers.PreferenceHelper;
import com.telmeLix.helpers.blender.BlenderArea;
import com.telmeLix.helpers.blender.BlenderController;
import com.telmeLix.helpers.blender.BlenderParams;
import com.telmeLix.helpers.eraser.EraserSettings;
import com.telmeLix.settings.AppSettings;

public class BlenderEditorActivity extends EditorActivity{

    public static String blenderKeyA;
    public static String blenderKeyB;
    /**
     * Static, so the mode and the alphas outlive this instance. currentBlendMode is one of
     * MODE_BLENDER, MODE_PICTURE1 or MODE_PICTURE2. The alphas are reset in onCreate and
     * overwritten by applyEffect.
     */
    public static int currentBlendMode = AppSettings.MODE_BLENDER, blendAlpha1, blendAlpha2;
    /**
     * areaOne carries the first picture and areaTwo the second. applyEffect picks between them
     * through editFirstPicture.
     */
    public BlenderArea areaOne, areaTwo;
    /**
     * Touches here reach the controller only in blender mode; the picture modes clear its
     * listener.
     */
    public RelativeLayout maskLayer;
    LinearLayout optionsLayout;
    ImageView tutorialImage;
    ImageView optionButton1, optionButton2, optionButton3;


    //Blender Controller
    public BlenderController blenderController;


    /**
     * Shared by all three option buttons; populateBlenderOptions tells them apart by view id.
     */
    View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            populateBlenderOptions(v);
        }
    };
    /**
     * Turns true only after prepareBitmaps has given the controller a mask bitmap.
     */
    public boolean bitmapReady = false;
    View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.buttonBack)
            {
                // Set before the dialog opens, so the value is in place when backDialogListener
                // handles either button.
                dialogAction=0;
                new AlertDialog.Builder(BlenderEditorActivity.this)
                        .setMessage(getString(R.string.GoBackFromEditorMessage))
                        .setPositiveButton(getString(R.string.GoBackFromEditorYes),backDialogListener)
                        .setNegativeButton(getString(R.string.GoBackFromEditorNo), backDialogListener).show();
            }
            else if (v.getId() == R.id.buttonFinish)
            {
                // The editor background is removed only when the app config asks for it and the
                // eraser mode is 2 or 3.
                if (AppConfig.getInstance(getApplicationContext()).clearBackgroundOnFinish())
                {
                    if (EraserSettings.mode == 2 || EraserSettings.mode == 3)
                        editorLayout.setBackgroundResource(0);
                }

                // Sized to the editor layout. ARGB_8888 keeps a full alpha channel for transparent
                // regions.
                Bitmap mergedBmp = Bitmap.createBitmap(editorLayout.getWidth(),
                        editorLayout.getHeight(),
                        Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(mergedBmp);
                // Drawn in order, each at (0,0): areaOne first, then areaTwo over it, then the
                // overlay on top.
                canvas.drawBitmap(getBitmapFromView(areaOne), 0, 0, new Paint());
                canvas.drawBitmap(getBitmapFromView(areaTwo), 0, 0, new Paint());
                canvas.drawBitmap(getBitmapFromView(overlayLayout), 0, 0, new Paint());

                if (mergedBmp != null) {
                    // Any previous result is recycled before replacing it, so the static field
                    // holds only one finished bitmap.
                    if (AppSettings.finishedBitmap != null) {
                        AppSettings.finishedBitmap.recycle();
                        AppSettings.finishedBitmap = null;
                    }
                    // A mutable copy is stored, and the temporary merged bitmap is recycled right
                    // after.
                    AppSettings.finishedBitmap = mergedBmp.copy(mergedBmp.getConfig(), true);
                    mergedBmp.recycle();
                }

                Intent intent = new Intent(BlenderEditorActivity.this, FinishActivity.class);
                BlenderEditorActivity.this.startActivity(intent);

                FinishActivity.notifyStarted(BlenderEditorActivity.this);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the layout id is set during the base class setup.
        layoutId = R.layout.activity_blender_editor;

        super.onCreate(savedInstanceState);

        // Looked up after super.onCreate, once the content view exists.
        areaOne = (BlenderArea) findViewById(R.id.blender1);
        areaTwo = (BlenderArea) findViewById(R.id.blender2);

        maskLayer = (RelativeLayout) findViewById(R.id.mask);

        // Needs footerLayout, optionsLayout and the option buttons already assigned.
        // blenderController does not exist yet, so the touch-listener step inside is skipped;
        // setupEditor attaches it later.
        showDefaultOptions();

        // These static alphas are reset on every creation, discarding values left by a previous
        // editor.
        blendAlpha1 = 38; //default alpha of the first picture
        blendAlpha2 = 38; //default alpha of the second picture
    }

    @Override
    public void setupEditor() {

        // The controller must exist before the areas are wired to it, before init and before its
        // touch listener is attached.
        createBlenderController();

        areaOne.setEditorActivity(this);
        // Both areas take the editor's layout-param size, not a measured size.
        areaOne.setWidth(editorLayout.getLayoutParams().width);
        areaOne.setHeight(editorLayout.getLayoutParams().height);
        areaOne.areaId = AppSettings.MODE_PICTURE1;
        areaTwo.setEditorActivity(this);
        areaTwo.setWidth(editorLayout.getLayoutParams().width);
        areaTwo.setHeight(editorLayout.getLayoutParams().height);
        areaTwo.setBackgroundColor(AppSettings.blenderBackgroundColor);
        areaTwo.areaId = AppSettings.MODE_PICTURE2;

        // Runs only after both areas are sized and tagged with their picture ids.
        blenderController.init();

        maskLayer.setOnTouchListener(blenderController.touchListener);
        currentBlendMode = AppSettings.MODE_BLENDER;

        // The base setup runs last, after the controller and areas are ready.
        super.setupEditor();
    }

    //Create Blender controller
    public void createBlenderController() {
        BlenderParams params = new BlenderParams(editorLayout.getLayoutParams().width, editorLayout.getLayoutParams().height, this);
        blenderController = new BlenderController(getApplicationContext(), params, areaOne, areaTwo, this);
    }


    // Blender Views
    @Override
    public void initViews()
    {
        // The tutorial shows while the static flag is set. Tapping it hides the image and clears
        // the flag, so later editors in the process skip it.
        if (AppSettings.showBlenderTutorial)
        {
            tutorialImage = (ImageView) findViewById(R.id.tutorial);
            tutorialImage.setImageResource(getResources().getIdentifier("blender_tutorial","drawable",getPackageName()));
            tutorialImage.setVisibility(View.VISIBLE);
            tutorialImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                    AppSettings.showBlenderTutorial = false;
                }
            });
        }

        //Blender Views
        optionsLayout = (LinearLayout) findViewById(R.id.blenderLayout);
        optionButton1 = (ImageView) findViewById(R.id.blenderOption1);
        optionButton1.setOnClickListener(optionClickListener);
        optionButton2 = (ImageView) findViewById(R.id.blenderOption2);
        optionButton2.setOnClickListener(optionClickListener);
        optionButton3 = (ImageView) findViewById(R.id.blenderOption3);
        optionButton3.setOnClickListener(optionClickListener);

        // The back and finish buttons are rebound after the base initViews. setOnClickListener
        // replaces any listener the base class set, so navigationClickListener wins.
        super.initViews();

        backButton = (ImageButton) findViewById(R.id.buttonBack);
        backButton.setOnClickListener(navigationClickListener);
        finishButton = (ImageButton) findViewById(R.id.buttonFinish);
        finishButton.setOnClickListener(navigationClickListener);
    }

    //Restore the last used blender key
    @Override
    public void loadBlenderKey()
    {
        // The base key is loaded first, then replaced by the saved "Blenderkey" preference, which
        // defaults to "blender_1".
        super.loadBlenderKey();
        AppSettings.blenderKey = PreferenceHelper.getInstance(getApplicationContext()).getString("Blenderkey", "blender_1");
    }

    /**
     * First resets all three option icons to unselected, then highlights the clicked one and
     * rebuilds the footer. Blender mode gets three buttons (previous, next, edit) with weight sum
     * 3. Either picture mode gets two buttons (switch, filter) with button 3 hidden and weight sum
     * 2.
     */
    public void populateBlenderOptions(View selectedSettingsView)
    {
        //Reset Option
        optionButton1.setImageResource(getResources().getIdentifier("icon_blender_switch","drawable",getPackageName()));
        optionButton2.setImageResource(getResources().getIdentifier("icon_picture1_switch","drawable",getPackageName()));
        optionButton3.setImageResource(getResources().getIdentifier("icon_picture2_switch","drawable",getPackageName()));

        switch (selectedSettingsView.getId())
        {
            case R.id.blenderOption1:
                // Edit mode is deselected only when blender mode is already active.
                if (currentBlendMode == AppSettings.MODE_BLENDER)
                    selectFooterItem(AppSettings.TAG_EDIT,false);

                optionButton1.setImageResource(getResources().getIdentifier("icon_blender_switch_sel","drawable",getPackageName()));

                getFooterButton(1,false).setImageResource(getResources().getIdentifier("previous_btn","drawable",getPackageName()));
                getFooterButton(1,false).setTag(AppSettings.TAG_PREVIOUS);
                getFooterButton(1,false).setVisibility(View.VISIBLE);

                getFooterButton(2,false).setImageResource(getResources().getIdentifier("next_btn","drawable",getPackageName()));
                getFooterButton(2,false).setTag(AppSettings.TAG_NEXT);
                getFooterButton(2,false).setVisibility(View.VISIBLE);

                getFooterButton(3,false).setImageResource(getResources().getIdentifier("icon_edit","drawable",getPackageName()));
                getFooterButton(3,false).setTag(AppSettings.TAG_EDIT);
                getFooterButton(3,false).setVisibility(View.VISIBLE);
                footerLayout.setWeightSum(3);

                currentBlendMode = AppSettings.MODE_BLENDER;
                onBlendModeChanged(currentBlendMode);
                // Re-attached because the picture modes clear the mask's listener.
                maskLayer.setOnTouchListener(blenderController.touchListener);
                break;

            case R.id.blenderOption2:
                optionButton2.setImageResource(getResources().getIdentifier("icon_picture1_switch_sel","drawable",getPackageName()));
                footerLayout.setWeightSum(2);

                getFooterButton(1,false).setImageResource(getResources().getIdentifier("switch_icon","drawable",getPackageName()));
                getFooterButton(1,false).setTag(AppSettings.TAG_SWITCH);
                getFooterButton(1,false).setVisibility(View.VISIBLE);

                getFooterButton(2,false).setImageResource(getResources().getIdentifier("icon_filter","drawable",getPackageName()));
                getFooterButton(2,false).setTag(AppSettings.TAG_FILTER);
                getFooterButton(2,false).setVisibility(View.VISIBLE);

                getFooterButton(3,false).setVisibility(View.GONE);

                // Tells applyEffect which area's last image to filter.
                editFirstPicture = true;
                currentBlendMode = AppSettings.MODE_PICTURE1;
                onBlendModeChanged(currentBlendMode);

                AppSettings.activeBlenderLayer = BlenderController.FIRST_PICTURE;

                // In picture modes the mask no longer feeds touches to the blend controller.
                maskLayer.setOnTouchListener(null);
                break;

            case R.id.blenderOption3:
                optionButton3.setImageResource(getResources().getIdentifier("icon_picture2_switch_sel","drawable",getPackageName()));
                footerLayout.setWeightSum(2);

                getFooterButton(1,false).setImageResource(getResources().getIdentifier("switch_icon","drawable",getPackageName()));
                getFooterButton(1,false).setTag(AppSettings.TAG_SWITCH);
                getFooterButton(1,false).setVisibility(View.VISIBLE);

                getFooterButton(2,false).setImageResource(getResources().getIdentifier("icon_filter","drawable",getPackageName()));
                getFooterButton(2,false).setTag(AppSettings.TAG_FILTER);
                getFooterButton(2,false).setVisibility(View.VISIBLE);

                getFooterButton(3,false).setVisibility(View.GONE);

                editFirstPicture = false;
                currentBlendMode = AppSettings.MODE_PICTURE2;
                onBlendModeChanged(currentBlendMode);

                AppSettings.activeBlenderLayer = BlenderController.SECOND_PICTURE;

                maskLayer.setOnTouchListener(null);
                break;
        }
    }

    public void showDefaultOptions()
    {
        // updateFooterSelection hides optionsLayout and all footer buttons, so optionsLayout is
        // made visible again after it.
        footerLayout.setVisibility(View.VISIBLE);
        selectedFooterOption = AppSettings.OPTION_BLENDER;
        showFooterOption(selectedFooterOption);
        updateFooterSelection(AppSettings.OPTION_BLENDER);

        optionsLayout.setVisibility(View.VISIBLE);

        optionButton1.setImageResource(getResources().getIdentifier("icon_blender_switch_sel","drawable",getPackageName()));
        optionButton2.setImageResource(getResources().getIdentifier("icon_picture1_switch","drawable",getPackageName()));
        optionButton3.setImageResource(getResources().getIdentifier("icon_picture2_switch","drawable",getPackageName()));

        currentBlendMode = AppSettings.MODE_BLENDER;
        onBlendModeChanged(currentBlendMode);
        optionsLayout.setPadding(20, 0, 0, 0);
        getFooterButton(1,false).setImageResource(getResources().getIdentifier("previous_btn","drawable",getPackageName()));
        getFooterButton(1,false).setTag(AppSettings.TAG_PREVIOUS);
        getFooterButton(1,false).setVisibility(View.VISIBLE);
        getFooterButton(2,false).setImageResource(getResources().getIdentifier("next_btn","drawable",getPackageName()));
        getFooterButton(2,false).setTag(AppSettings.TAG_NEXT);
        getFooterButton(2,false).setVisibility(View.VISIBLE);
        getFooterButton(3,false).setImageResource(getResources().getIdentifier("icon_edit","drawable",getPackageName()));
        getFooterButton(3,false).setTag(AppSettings.TAG_EDIT);
        getFooterButton(3,false).setVisibility(View.VISIBLE);
        footerLayout.setWeightSum(3);

        // Guarded because onCreate calls this before setupEditor has created the controller.
        if (blenderController != null)
        {
            if (maskLayer != null)
                maskLayer.setOnTouchListener(blenderController.touchListener);
        }
    }

    @Override
    public void hideOptions()
    {
        optionsLayout.setVisibility(View.GONE);
    }
    //Reset editor to original state
    @Override
    public void resetOptions()
    {
       showDefaultOptions();
    }

    //Called when the user clicks each footer option
    @Override
    public void onFooterSelected(View v, int idx)
    {
        // idx is the tag of the clicked footer button, compared against the AppSettings TAG_
        // constants.
        ImageView clickedImageView = (ImageView) findViewById(v.getId());

        //DEFAULT - Show default options
        if (idx == 0)
        {
            // selectedFooterOption becomes 0 here, so the check below holds only when
            // lastFooterOption was also 0. showDefaultOptions then sets the option back to
            // OPTION_BLENDER.
            updateFooterSelection(idx);

            footerLayout.setWeightSum(6);
            clickedImageView.setBackgroundResource(getResources().getIdentifier("footer_btn_selected", "drawable", getPackageName()));

            selectedFooterOption = idx;
            showFooterOption(selectedFooterOption);

            if (lastFooterOption == selectedFooterOption)
            {
                selectFooterItem(AppSettings.TAG_EDIT,false);
                populateBlenderOptions(findViewById(R.id.blenderOption1));
                maskLayer.setOnTouchListener(blenderController.touchListener);
            }

            showDefaultOptions();
            return;
        }

        //SWITCH PICTURES
        else if (idx == AppSettings.TAG_SWITCH)
        {
            // Taps during a running swap are ignored so that two switches do not overlap.
            if (!blenderController.isSwitching)
                blenderController.switchPictures();
        }

        //PREVIOUS BLENDMODE ICON
        else if (idx == AppSettings.TAG_PREVIOUS)
        {
            // Wraps backward. Index 0 becomes 20, then the pre-decrement gives 19, so the key is
            // "blender_20". Index 5 gives 4 and "blender_5". The key is always the index plus one.
            if (blenderController.params.blendIndex == 0)
                blenderController.params.blendIndex = 20;
            // The outgoing key is kept before the mode changes.
            AppSettings.previousBlenderKey = AppSettings.blenderKey;
            blenderController.setBlendMode(--blenderController.params.blendIndex);
            AppSettings.blenderKey = "blender_" + (blenderController.params.blendIndex +1);
            CmsManager.onAction(this, getString(R.string.cms_change_effect));
            maskLayer.setOnTouchListener(blenderController.touchListener);
        }

        //NEXT BLENDMODE ICON
        else if (idx == AppSettings.TAG_NEXT)
        {
            AppSettings.previousBlenderKey = AppSettings.blenderKey;
            // The index is incremented, and the value passed is reduced modulo 20. For example, a
            // stored 19 becomes 20 and setBlendMode receives 0.
            blenderController.setBlendMode(++blenderController.params.blendIndex % 20);
            AppSettings.blenderKey = "blender_" + (blenderController.params.blendIndex +1);
            // Reports the effect change to CmsManager.
            CmsManager.onAction(this, getString(R.string.cms_change_effect));
            maskLayer.setOnTouchListener(blenderController.touchListener);
        }

        else if (idx == AppSettings.TAG_EDIT)
        {
            //When exiting edit mode
            selectFooterItem(AppSettings.TAG_EDIT,false);
            // Leaving edit mode returns the UI to the blender option.
            populateBlenderOptions(findViewById(R.id.blenderOption1));
        }
        return;
    }

    @Override
    public void prepareBitmaps() {
        // The base bitmaps are prepared first. Then the controller takes the editor size and gets
        // a new ARGB_4444 mask of that size on every call, before refresh.
        super.prepareBitmaps();

        if (blenderController != null)
        {
            blenderController.params.width = editorLayout.getLayoutParams().width;
            blenderController.params.height = editorLayout.getLayoutParams().height;

            blenderController.params.maskBitmap = Bitmap.createBitmap(blenderController.params.width, blenderController.params.height,
                    Bitmap.Config.ARGB_4444);

            bitmapReady = true;
            blenderController.refresh();
        }
    }

    @Override
    public boolean handleBack()
    {
        // Returns true only when the config routes back to the blender options and the blender
        // footer option is selected. Every other case returns false and leaves the back press to
        // the caller.
        if(AppConfig.getInstance(getApplicationContext()).backShowsBlenderOptions())
        {
            if(selectedFooterOption == AppSettings.OPTION_BLENDER)
            {
                showDefaultOptions();
            }
            else
                return false;
        }
        else
            return false;
        return true;
    }

    @Override
    public void applyEffect(Context context, GpuFilter filter, int alpha)
    {
        GpuImageRenderer grm = new GpuImageRenderer(context);

        ContextFilter cf = new ContextFilter(context);
        grm.setFilter(cf);

        BlenderArea.BlenderImage blenderImage;
        // Only the most recent image of the active area is filtered.
        if (editFirstPicture)
            blenderImage = areaOne.getLastImage();
        else
            blenderImage = areaTwo.getLastImage();

        // With no image, nothing is filtered, the alpha is not stored and super.applyEffect is not
        // called.
        if (blenderImage == null)
            return;
        Bitmap bit;
        // The first filter stores a copy of the unfiltered bitmap as originalBitmap. Every later
        // filter starts from a copy of that original, so filters replace each other instead of
        // stacking.
        if (blenderImage.originalBitmap == null)
        {
            bit = blenderImage.bitmap.copy(blenderImage.bitmap.getConfig(),true);
            blenderImage.originalBitmap = blenderImage.bitmap.copy(blenderImage.bitmap.getConfig(), true);
        }
        else
            bit = blenderImage.originalBitmap.copy(blenderImage.originalBitmap.getConfig(), true);

        grm.setImage(bit);

        grm.setFilter(filter);

        if (editFirstPicture)
        {
            BlenderArea.BlenderImage bi = areaOne.getLastImage();
            if (bi != null)
            {
                // The filtered bitmap replaces the displayed one. The drawable and size are
                // rebuilt from it so the area draws the new dimensions.
                bi.bitmap = grm.getFilteredBitmap();
                bi.drawable = new BitmapDrawable(getResources(), bi.bitmap);
                bi.width = bi.drawable.getIntrinsicWidth();
                bi.height = bi.drawable.getIntrinsicHeight();
            }
            areaOne.invalidate();

            blendAlpha1 = alpha;
        }
        else
        {
            BlenderArea.BlenderImage bi = areaTwo.getLastImage();
            if (bi != null)
            {
                bi.bitmap = grm.getFilteredBitmap();
                bi.drawable = new BitmapDrawable(getResources(), bi.bitmap);
                bi.width = bi.drawable.getIntrinsicWidth();
                bi.height = bi.drawable.getIntrinsicHeight();
            }
            areaTwo.invalidate();

            blendAlpha2 = alpha;
        }

        // The working copy is recycled once the filtered result has been taken.
        if (bit != null)
        {
            bit.recycle();
        }

        super.applyEffect(context, filter, alpha);
    }

    @Override
    public void updateFooterSelection(int selectedfilterID) {

        optionsLayout.setVisibility(View.GONE);

        for (int i = 0; i <= 6; i++) {
            getFooterButton(i, true).setBackgroundColor(Color.TRANSPARENT);
            getFooterButton(i, false).setVisibility(View.GONE);
            getFooterButton(i, false).setAlpha(255);

            if (getFooterButton(i, true) != null) {

                if (getFooterButton(i, true).getTag() != null) {
                    if (selectedfilterID == (Integer) getFooterButton(i, true).getTag()) {
                        getFooterButton(i, true).setBackgroundResource(getResources().getIdentifier("footer_btn_selected", "drawable", getPackageName()));
                    }
                }
            }
        }
    }

    @Override
    public void openBlenderGallery() {

        // Marks that the gallery should return to this editor; openNewBlenderGallery does not set
        // this flag.
        AppSettings.returnToEditor = true;

        Intent intent = new Intent(this, BlenderGallery.class);
        intent.putExtra("startNewActivity",false);
        // Both gallery entry points allow two photos and use request code 1. They differ only in
        // the "startNewActivity" extra.
        NewMainActivity.maxPhotos = 2;
        this.startActivityForResult(intent, 1);
    }

    @Override
    public void openNewBlenderGallery() {

        Intent intent = new Intent(this, BlenderGallery.class);
        intent.putExtra("startNewActivity",true);
        NewMainActivity.maxPhotos = 2;
        this.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCleanup()
    {
        // Guarded by cleanedUp, so the controller release and the base cleanup are skipped once it
        // is set.
        if (!cleanedUp)
        {
            if (blenderController != null)
                blenderController.release();

            super.onCleanup();
        }
    }

}
