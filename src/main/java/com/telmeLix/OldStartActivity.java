/*
 * Builds the start screen, which either shows a menu of feature buttons or goes straight into a
 * single enabled feature. onCreate sets the layout and calls onLoadingDone, which finds the views,
 * attaches one shared click listener and counts the enabled features in requestCode. With two or
 * more features it shows their buttons and may show an alert. With exactly one it sets up that
 * feature's settings and launches at once. The listener and the single-feature path change the
 * same AppSettings flags, aspect-ratio list and editOptions list before NewMainActivity or
 * ChoseCollageActivity is started.
 */
package com.telmeLix;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.galleries.NewMainActivity;
import com.telmeLix.helpers.common.BitmapUtils;
import com.telmeLix.helpers.common.AppState;
import com.telmeLix.settings.AppSettings;

/**
 * Start screen whose fields, such as launchRequested, requestCode, the button views and the
 * feature flags, are inherited from StartActivity and filled in by onLoadingDone.
 */
public class OldStartActivity extends StartActivity {

    /**
     * Single listener attached to all eight home buttons; it picks a case from the tapped view's
     * id, adjusts the shared AppSettings, and then starts the next screen.
     */
    View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Once a launch has been requested, launchRequested stays true, so any later taps are
            // ignored and the next screen cannot be started twice.
            if (!launchRequested) {
                // Each case switches off the mode flags of the other features. An id that matches
                // no case skips all settings changes and falls through to requestLaunch below.
                switch (view.getId()) {
                    // The literal id 7 is matched as it stands; this case clears every mode flag
                    // except single-image mode, which it turns on.
                    case 7:
                        AppSettings.getInstance(getApplicationContext()).setFreeEditMode(false);
                        AppSettings.getInstance(getApplicationContext()).setBlenderMode(false);
                        AppSettings.getInstance(getApplicationContext()).setPipMode(false);
                        AppSettings.getInstance(getApplicationContext()).setSingleImageMode(true);
                        AppSettings.getInstance(getApplicationContext()).setMirrorMode(false);
                        AppSettings.getInstance(getApplicationContext()).setColorSplashMode(false);
                        AppSettings.getInstance(getApplicationContext()).setCollageMode(false);
                        AppSettings.getInstance(getApplicationContext()).setFaceSwapMode(false);
                        break;

                    // Blender clears the other modes but leaves single-image mode and the aspect
                    // ratios unchanged.
                    case R.id.blender:
                        AppSettings.getInstance(getApplicationContext()).setFreeEditMode(false);
                        AppSettings.getInstance(getApplicationContext()).setMirrorMode(false);
                        AppSettings.getInstance(getApplicationContext()).setPipMode(false);
                        AppSettings.getInstance(getApplicationContext()).setFaceSwapMode(false);
                        AppSettings.getInstance(getApplicationContext()).setColorSplashMode(false);
                        AppSettings.getInstance(getApplicationContext()).setCollageMode(false);
                        break;

                    // Mirror needs a single image and no cropping, so it turns crop off and also
                    // removes the crop entry from the edit options.
                    case R.id.mirror:
                        AppSettings.getInstance(getApplicationContext()).setFreeEditMode(false);
                        AppSettings.getInstance(getApplicationContext()).setBlenderMode(false);
                        AppSettings.getInstance(getApplicationContext()).setPipMode(false);
                        AppSettings.getInstance(getApplicationContext()).setSingleImageMode(true);
                        AppSettings.getInstance(getApplicationContext()).setCropEnabled(false);
                        AppSettings.getInstance(getApplicationContext()).setFaceSwapMode(false);
                        AppSettings.getInstance(getApplicationContext()).setColorSplashMode(false);
                        AppSettings.getInstance(getApplicationContext()).setCollageMode(false);
                        // Only the first entry whose type is AppState.cropOptionId is removed. The
                        // break also stops the loop before the index could skip past the shifted
                        // list.
                        for (int i = 0; i < AppSettings.editOptions.size(); i++) {
                            if (AppSettings.editOptions.get(i).second == AppState.cropOptionId) {
                                AppSettings.editOptions.remove(i);
                                // Each removal lowers editOptionsCount by one, which keeps it equal
                                // to the number of entries still selected.
                                AppSettings.getInstance(getApplicationContext()).editOptionsCount--;
                                break;
                            }
                        }
                        break;

                    // Picture-in-picture keeps single-image mode as it was, but limits the aspect
                    // ratios and drops the crop option.
                    case R.id.pip:
                        AppSettings.getInstance(getApplicationContext()).setFreeEditMode(false);
                        AppSettings.getInstance(getApplicationContext()).setBlenderMode(false);
                        AppSettings.getInstance(getApplicationContext()).setMirrorMode(false);
                        AppSettings.getInstance(getApplicationContext()).setFaceSwapMode(false);
                        AppSettings.getInstance(getApplicationContext()).setColorSplashMode(false);
                        AppSettings.getInstance(getApplicationContext()).setCollageMode(false);
                        // keep only the 1:1 ratio
                        for (int i = AppSettings.getInstance(getApplicationContext()).getAspectRatios().size() - 1; i >= 0; i--) {
                            // Walking from the last index down lets remove(i) run without shifting
                            // entries not yet checked. Example: ["1:1","4:3","16:9"] loses "16:9"
                            // at i=2 and "4:3" at i=1, leaving ["1:1"]. If no "1:1" entry exists,
                            // the list ends empty.
                            if (!AppSettings.getInstance(getApplicationContext()).getAspectRatios().get(i).equals("1:1"))
                                AppSettings.getInstance(getApplicationContext()).getAspectRatios().remove(i);
                        }
                        // As with mirror, the first crop entry is dropped and editOptionsCount is
                        // lowered to match.
                        for (int i = 0; i < AppSettings.editOptions.size(); i++) {
                            if (AppSettings.editOptions.get(i).second == AppState.cropOptionId) {
                                AppSettings.editOptions.remove(i);
                                AppSettings.getInstance(getApplicationContext()).editOptionsCount--;
                                break;
                            }
                        }
                        break;

                    // Free edit only clears the other modes; crop, aspect ratios and single-image
                    // mode are left unchanged.
                    case R.id.freeEdit:
                        AppSettings.getInstance(getApplicationContext()).setBlenderMode(false);
                        AppSettings.getInstance(getApplicationContext()).setMirrorMode(false);
                        AppSettings.getInstance(getApplicationContext()).setPipMode(false);
                        AppSettings.getInstance(getApplicationContext()).setFaceSwapMode(false);
                        AppSettings.getInstance(getApplicationContext()).setColorSplashMode(false);
                        AppSettings.getInstance(getApplicationContext()).setCollageMode(false);
                        break;
                    // Face swap forces single-image mode but keeps crop and the aspect ratios.
                    case R.id.faceSwap:
                        AppSettings.getInstance(getApplicationContext()).setFreeEditMode(false);
                        AppSettings.getInstance(getApplicationContext()).setBlenderMode(false);
                        AppSettings.getInstance(getApplicationContext()).setPipMode(false);
                        AppSettings.getInstance(getApplicationContext()).setSingleImageMode(true);
                        AppSettings.getInstance(getApplicationContext()).setMirrorMode(false);
                        AppSettings.getInstance(getApplicationContext()).setColorSplashMode(false);
                        AppSettings.getInstance(getApplicationContext()).setCollageMode(false);
                        break;
                    // Color splash sets the same crop and single-image settings as mirror,
                    // differing only in which mode flags it clears.
                    case R.id.splash:
                        AppSettings.getInstance(getApplicationContext()).setFreeEditMode(false);
                        AppSettings.getInstance(getApplicationContext()).setBlenderMode(false);
                        AppSettings.getInstance(getApplicationContext()).setPipMode(false);
                        AppSettings.getInstance(getApplicationContext()).setSingleImageMode(true);
                        AppSettings.getInstance(getApplicationContext()).setMirrorMode(false);
                        AppSettings.getInstance(getApplicationContext()).setFaceSwapMode(false);
                        AppSettings.getInstance(getApplicationContext()).setCropEnabled(false);
                        AppSettings.getInstance(getApplicationContext()).setCollageMode(false);
                        // Splash removes the same crop entry as mirror and pip, keeping
                        // editOptionsCount in step.
                        for (int i = 0; i < AppSettings.editOptions.size(); i++) {
                            if (AppSettings.editOptions.get(i).second == AppState.cropOptionId) {
                                AppSettings.editOptions.remove(i);
                                AppSettings.getInstance(getApplicationContext()).editOptionsCount--;
                                break;
                            }
                        }
                        break;
                    // Collage is the only case that sets single-image mode to false, and it
                    // reduces the aspect ratios to 1:1 before leaving.
                    case R.id.collage:
                        AppSettings.getInstance(getApplicationContext()).setFreeEditMode(false);
                        AppSettings.getInstance(getApplicationContext()).setBlenderMode(false);
                        AppSettings.getInstance(getApplicationContext()).setPipMode(false);
                        AppSettings.getInstance(getApplicationContext()).setSingleImageMode(false);
                        AppSettings.getInstance(getApplicationContext()).setMirrorMode(false);
                        AppSettings.getInstance(getApplicationContext()).setColorSplashMode(false);
                        AppSettings.getInstance(getApplicationContext()).setFaceSwapMode(false);
                        for (int i = AppSettings.getInstance(getApplicationContext()).getAspectRatios().size() - 1; i >= 0; i--) {
                            if (!AppSettings.getInstance(getApplicationContext()).getAspectRatios().get(i).equals("1:1"))
                                AppSettings.getInstance(getApplicationContext()).getAspectRatios().remove(i);
                        }

                        // Collage opens its own chooser screen instead of NewMainActivity, so it
                        // returns before the shared requestLaunch call.
                        Intent collageIntent = new Intent(OldStartActivity.this, ChoseCollageActivity.class);
                        startActivity(collageIntent);
                        // Setting the flag here as well as after requestLaunch means a second tap
                        // is ignored whichever screen was started.
                        launchRequested = true;
                        return;
                }
                // The false argument marks a launch from a menu tap; the single-feature path in
                // onLoadingDone passes true instead.
                requestLaunch(NewMainActivity.class, false);
                launchRequested = true;
            }
        }
    };


    /**
     * The layout must be set before onLoadingDone runs, because every findViewById call there
     * depends on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // onLoadingDone is called directly, right after the layout is set, so the menu or the
        // direct launch happens during creation.
        onLoadingDone();
    }

    /**
     * Reads which features are enabled and picks one of three outcomes from their count: nothing,
     * a direct launch, or the button menu. It also sets the footer's weight sum to that count.
     */
    @Override
    public void onLoadingDone() {
        super.onLoadingDone();

        // Background and logo drawables are looked up by name at runtime, so they come from
        // whatever resources named "bg_home" and "logo" the package contains.
        findViewById(R.id.root).setBackgroundResource(getResources().getIdentifier("bg_home", "drawable", getPackageName()));
        ((ImageView) findViewById(R.id.logo)).setImageResource(getResources().getIdentifier("logo", "drawable", getPackageName()));

        // Both views are stored in inherited fields; footer's weight sum is set at the end of this
        // method.
        adContainer = (RelativeLayout) findViewById(R.id.adView);
        footer = (LinearLayout) findViewById(R.id.optionHolder);


        // The same listener instance goes on every button, so the launchRequested guard applies
        // across all of them.
        freeEditButton = (ImageView) findViewById(R.id.freeEdit);
        freeEditButton.setOnClickListener(optionClickListener);

        blenderButton = (ImageView) findViewById(R.id.blender);
        blenderButton.setOnClickListener(optionClickListener);

        mirrorButton = (ImageView) findViewById(R.id.mirror);
        mirrorButton.setOnClickListener(optionClickListener);

        pipButton = (ImageView) findViewById(R.id.pip);
        pipButton.setOnClickListener(optionClickListener);

        faceSwapButton = (ImageView) findViewById(R.id.faceSwap);
        faceSwapButton.setOnClickListener(optionClickListener);

        colorSplashButton = (ImageView) findViewById(R.id.splash);
        colorSplashButton.setOnClickListener(optionClickListener);

        collageButton = (ImageView) findViewById(R.id.collage);
        collageButton.setOnClickListener(optionClickListener);

        // The background-eraser button gets the shared listener; its id is not one of the
        // listener's named cases, so a tap on it reaches requestLaunch without changing any
        // settings.
        bgdEraserButton = (ImageView) findViewById(R.id.backgroundEraser);
        bgdEraserButton.setOnClickListener(optionClickListener);

        // count the enabled features
        freeEditEnabled = AppSettings.getInstance(getApplicationContext()).isFreeEditEnabled();
        // requestCode is increased once for each enabled feature, so after the eight checks it has
        // grown by the number of enabled features.
        if (freeEditEnabled) requestCode++;

        blendersEnabled = AppSettings.getInstance(getApplicationContext()).isBlendersEnabled();
        if (blendersEnabled) requestCode++;

        // The inherited fields paused, stopped and started hold the mirror, pip and face-swap
        // enabled flags respectively. Later code tests them under these names.
        paused = AppSettings.getInstance(getApplicationContext()).isMirrorsEnabled();
        if (paused) requestCode++;

        stopped = AppSettings.getInstance(getApplicationContext()).isPipEnabled();
        if (stopped) requestCode++;

        started = AppSettings.getInstance(getApplicationContext()).isFaceSwapEnabled();
        if (started) requestCode++;

        colorSplashEnabled = AppSettings.getInstance(getApplicationContext()).isColorSplashEnabled();
        if (colorSplashEnabled) requestCode++;

        collageEnabled = AppSettings.getInstance(getApplicationContext()).isCollageEnabled();
        if (collageEnabled) requestCode++;

        bgdEraserEnabled = AppSettings.getInstance(getApplicationContext()).isBgdEraserEnabled();
        if (bgdEraserEnabled) requestCode++;

        // Example: with mirror and collage enabled, requestCode becomes 2, so the default branch
        // shows two buttons.
        switch (requestCode) {
            // With no features enabled, no button is made visible and nothing is launched; the
            // footer weight sum becomes 0.
            case 0:
                break;
            // With exactly one feature, the menu is skipped and that feature's settings are
            // applied here, mirroring what its button case would do.
            case 1:
                // BitmapUtils.homeOptionsShown is false in single-feature mode and true when the menu is
                // shown.
                BitmapUtils.homeOptionsShown = false;
                // Mirror is checked by reading AppSettings again rather than through paused; the
                // two agree because nothing in between changes the setting.
                if (AppSettings.getInstance(getBaseContext()).isMirrorsEnabled()) {
                    AppSettings.getInstance(getApplicationContext()).setSingleImageMode(true);
                    AppSettings.getInstance(getApplicationContext()).setCropEnabled(false);
                    for (int i = 0; i < AppSettings.editOptions.size(); i++) {
                        if (AppSettings.editOptions.get(i).second == AppState.cropOptionId) {
                            AppSettings.editOptions.remove(i);
                            AppSettings.getInstance(getApplicationContext()).editOptionsCount--;
                            break;
                        }
                    }
                } else if (stopped) {
                    // A lone pip feature turns single-image mode on here, although the pip button
                    // case in the listener leaves it as it was.
                    AppSettings.getInstance(getApplicationContext()).setSingleImageMode(true);
                    for (int i = AppSettings.getInstance(getApplicationContext()).getAspectRatios().size() - 1; i >= 0; i--) {
                        if (!AppSettings.getInstance(getApplicationContext()).getAspectRatios().get(i).equals("1:1"))
                            AppSettings.getInstance(getApplicationContext()).getAspectRatios().remove(i);
                    }
                    for (int i = 0; i < AppSettings.editOptions.size(); i++) {
                        if (AppSettings.editOptions.get(i).second == AppState.cropOptionId) {
                            AppSettings.editOptions.remove(i);
                            AppSettings.getInstance(getApplicationContext()).editOptionsCount--;
                            break;
                        }
                    }
                }
                // These ifs are independent, but with only one feature enabled, at most one of
                // them can be true.
                if (started)
                    AppSettings.getInstance(getApplicationContext()).setSingleImageMode(true);
                // A lone collage feature goes to the collage chooser, just as the collage button
                // does.
                if (collageEnabled) {
                    for (int i = AppSettings.getInstance(getApplicationContext()).getAspectRatios().size() - 1; i >= 0; i--) {
                        if (!AppSettings.getInstance(getApplicationContext()).getAspectRatios().get(i).equals("1:1"))
                            AppSettings.getInstance(getApplicationContext()).getAspectRatios().remove(i);
                    }

                    Intent collageIntent = new Intent(this, ChoseCollageActivity.class);
                    startActivity(collageIntent);
                    launchRequested = true;
                    // This return skips requestLaunch and also the footer.setWeightSum call at the
                    // end of the method.
                    return;
                }
                // A lone splash feature gets the same crop and single-image setup as the splash
                // button.
                if (colorSplashEnabled) {
                    AppSettings.getInstance(getApplicationContext()).setSingleImageMode(true);
                    AppSettings.getInstance(getApplicationContext()).setCropEnabled(false);
                    // A lone splash feature drops the crop entry just as the splash button does,
                    // decrementing editOptionsCount with it.
                    for (int i = 0; i < AppSettings.editOptions.size(); i++) {
                        if (AppSettings.editOptions.get(i).second == AppState.cropOptionId) {
                            AppSettings.editOptions.remove(i);
                            AppSettings.getInstance(getApplicationContext()).editOptionsCount--;
                            break;
                        }
                    }
                }
                // Free edit, blender, background eraser and the cases above all reach this launch;
                // the true argument distinguishes it from the menu-tap launch.
                requestLaunch(NewMainActivity.class, true);
                // splashPending is cleared once the direct launch has been requested.
                splashPending = false;
                break;
            // Two or more features enabled: only the enabled buttons are made visible and given
            // their images. Any disabled button keeps the visibility set in the layout.
            default:
                BitmapUtils.homeOptionsShown = true;

                // Each button's image is resolved by drawable name, using the same names that are
                // later passed to getOptionMessage.
                if (freeEditEnabled) {
                    freeEditButton.setVisibility(View.VISIBLE);
                    freeEditButton.setImageResource(getResources().getIdentifier("free_edit_btn", "drawable", getPackageName()));
                }
                if (blendersEnabled) {
                    blenderButton.setVisibility(View.VISIBLE);
                    blenderButton.setImageResource(getResources().getIdentifier("blenders_btn", "drawable", getPackageName()));

                }
                if (paused) {
                    mirrorButton.setVisibility(View.VISIBLE);
                    mirrorButton.setImageResource(getResources().getIdentifier("mirrors_btn", "drawable", getPackageName()));
                }
                if (stopped) {
                    pipButton.setVisibility(View.VISIBLE);
                    pipButton.setImageResource(getResources().getIdentifier("picture_in_picture_btn", "drawable", getPackageName()));
                }
                if (started) {
                    faceSwapButton.setVisibility(View.VISIBLE);
                    faceSwapButton.setImageResource(getResources().getIdentifier("face_swap_btn", "drawable", getPackageName()));
                }
                if (colorSplashEnabled) {
                    colorSplashButton.setVisibility(View.VISIBLE);
                    colorSplashButton.setImageResource(getResources().getIdentifier("color_splash_btn", "drawable", getPackageName()));
                }
                if (collageEnabled) {
                    collageButton.setVisibility(View.VISIBLE);
                    collageButton.setImageResource(getResources().getIdentifier("collage_btn", "drawable", getPackageName()));
                }
                if (bgdEraserEnabled) {
                    bgdEraserButton.setVisibility(View.VISIBLE);
                    bgdEraserButton.setImageResource(getResources().getIdentifier("bgd_eraser_btn", "drawable", getPackageName()));
                }
                // The alert text starts from getAlertMessage and gains one part for each of five
                // features: free edit, mirrors, blenders, collage and background eraser. Pip, face
                // swap and color splash add nothing, and the parts are appended in a different
                // order from the buttons.
                BitmapUtils bitmapUtils = new BitmapUtils();
                String message = bitmapUtils.getAlertMessage(getApplicationContext());
                // The enabled checks read AppSettings again instead of reusing the flags stored
                // above; both give the same answer here.
                if (AppSettings.getInstance(getApplicationContext()).isFreeEditEnabled()) {
                    message = message + bitmapUtils.getOptionMessage("free_edit_btn");
                }
                if (AppSettings.getInstance(getApplicationContext()).isMirrorsEnabled()) {
                    message = message + bitmapUtils.getOptionMessage("mirrors_btn");
                }
                if (AppSettings.getInstance(getApplicationContext()).isBlendersEnabled()) {
                    message = message + bitmapUtils.getOptionMessage("blenders_btn");
                }
                if (AppSettings.getInstance(getApplicationContext()).isCollageEnabled()) {
                    message = message + bitmapUtils.getOptionMessage("collage_btn");
                }
                if (AppSettings.getInstance(getApplicationContext()).isBgdEraserEnabled()) {
                    message = message + bitmapUtils.getOptionMessage("bgd_eraser_btn");
                }
                // The dialog appears only when the combined text is non-empty, so if the base
                // message and every option message are empty, no alert is shown.
                if (!message.equals(""))
                    new AlertDialog.Builder(this).setMessage(message).setNeutralButton("OK", emptyClickListener).show();
        }
        // The weight sum equals the number of enabled features, so the footer's total weight grows
        // with each visible button, for example 3 when three features are enabled.
        footer.setWeightSum(requestCode);

    }

}
