/*
 * Home screen for a photo editor. It builds a grid of feature buttons from the enabled-feature
 * settings, opens the single enabled feature directly when only one is on, and hosts a native-ads
 * pager. onCreate sets the layout and reads the share path, then onLoadingDone resolves the views,
 * counts the enabled features and picks between the grid and a direct launch. openGallery takes an
 * option id, turns off the other feature modes in AppSettings, sets NewMainActivity.maxPhotos and
 * requests the gallery launch, and launchRequested blocks further launches until onResume clears
 * it. The static BitmapUtils.homeOptionsShown records whether the grid was shown and gates both
 * the loading overlay and native-ad loading.
 */
package com.telmeLix;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.kovacnicaCmsLibrary.CmsManager;
import com.kovacnicaCmsLibrary.models.NativeAd;
import com.telmeLix.adapters.OptionsAdapter;
import com.telmeLix.settings.AppSettings;
import com.telmeLix.customComponents.NativeAdsPager;
import com.telmeLix.galleries.BgdEraserGallery;
import com.telmeLix.galleries.BlenderGallery;
import com.telmeLix.galleries.ColorSplashGallery;
import com.telmeLix.galleries.FaceSwapGallery;
import com.telmeLix.galleries.FreeHandGallery;
import com.telmeLix.galleries.MirrorGallery;
import com.telmeLix.galleries.NewMainActivity;
import com.telmeLix.galleries.PipGallery;
import com.telmeLix.helpers.LoadingIndicator;
import com.telmeLix.helpers.common.AppState;
import com.telmeLix.helpers.common.BitmapUtils;

import java.util.ArrayList;

/**
 * Relies on inherited state such as requestCode, sharePath, launchRequested, splashPending,
 * loadingOverlay and the feature flags, and on inherited requestLaunch, onLoadingDone, pauseAds
 * and resumeAds; it registers itself as the options adapter's listener.
 */
public class NewStartActivity extends StartActivity implements OptionsAdapter.OnOptionClickListener{


    /**
     * Root of the layout; onCreate gives it the drawable named bg_home as its background.
     */
    private RelativeLayout rootLayout;
    private RelativeLayout adViewLayout;
    private RelativeLayout containerLayout;
    private RelativeLayout logoContainerLayout;
    /**
     * Pager that shows the tinted logo and, once loaded, the native ads; the lifecycle and ad
     * callbacks null-check it before forwarding calls.
     */
    private NativeAdsPager nativeAdsPager;

    /**
     * Feature button grid; it only gets a layout manager and adapter in the default branch of
     * onLoadingDone, when the feature count is neither 0 nor 1.
     */
    private RecyclerView optionsGridView;

    /**
     * Adapter for the grid; created once per onLoadingDone that reaches the grid branch, with this
     * activity as its click listener.
     */
    OptionsAdapter optionsAdapter;
    /**
     * Pairs of a button key and an option id; each id matches a case in openGallery, for example 2
     * for mirrors and 7 for the background eraser.
     */
    ArrayList<Pair<String,Integer>> buttonEntries;

    /**
     * Must run after setContentView, because findViewById returns null before a layout is set and
     * the later calls on these views would then fail; onLoadingDone calls it.
     */
    private void initViews(){
        rootLayout = (RelativeLayout)findViewById(R.id.root);
        adViewLayout = (RelativeLayout)findViewById(R.id.adView);
        containerLayout = (RelativeLayout)findViewById(R.id.container);
        logoContainerLayout = (RelativeLayout)findViewById(R.id.logoContainer);
        nativeAdsPager = (NativeAdsPager)findViewById(R.id.recycleViewNative);
        optionsGridView = (RecyclerView)findViewById(R.id.optionsGridView);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_start);

        // sharePath is read before onLoadingDone because the single-feature collage path in
        // onLoadingDone forwards it and then clears it.
        Intent extrasIntent = getIntent();
        sharePath =  extrasIntent.getStringExtra("path_share");

        // Called here rather than later because it runs initViews, and rootLayout and
        // nativeAdsPager are used on the next lines.
        onLoadingDone();

        // The drawable is looked up by name at runtime instead of through a generated R id.
        rootLayout.setBackgroundResource(getResources().getIdentifier("bg_home", "drawable", getPackageName()));

        // The setting holds a hex color without the leading '#'. For example, "ff0000" becomes
        // "#ff0000" and parses to opaque red.
        String logoTintColor = AppSettings.getInstance(getApplicationContext()).getString("nativeAdsTextColor");
        // -1 is kept when the setting is missing; the catch also sets it when parsing fails, so a
        // bad value never stops the screen from opening.
        int finalLogoTintColor = -1;
        if(logoTintColor != null){
            try {
                finalLogoTintColor = Color.parseColor("#" + logoTintColor);
            } catch (Exception e) {
                finalLogoTintColor=-1;
            }
        }

        // The pager starts in logo mode with the same parsed color passed for both tint arguments.
        nativeAdsPager.setup(0, NativeAdsPager.Type.LOGO,getResources().getIdentifier("logo", "drawable", getPackageName()),false,finalLogoTintColor,finalLogoTintColor,-1);
        // homeOptionsShown was just set by onLoadingDone above: true after the grid branch, false
        // after the direct-launch branch, and unchanged when no feature is enabled. So the overlay
        // only appears over a shown grid while ads are still missing.
        if(BitmapUtils.homeOptionsShown && !AppState.nativeAdsLoaded)
            loadingOverlay = new LoadingIndicator((RelativeLayout)findViewById(R.id.loadingContainerR), getResources().getIdentifier("android_v", "drawable", getPackageName()));
        else{
            // The null check lets a layout without the loading container pass through without a
            // crash.
            if(findViewById(R.id.loadingContainerR)!=null)
                findViewById(R.id.loadingContainerR).setVisibility(View.GONE);
        }

    }

    @Override
    public void onLoadingDone() {

        // The base class runs first; initViews and the grid setup follow it.
        super.onLoadingDone();

        initViews();

        // A fresh list on each call keeps a repeated onLoadingDone from adding the same buttons
        // twice.
        buttonEntries = new ArrayList<>();

        // Inherited fields hold each feature's enabled flag here too, and case 1 below reads them
        // again: paused is mirrors, stopped pip, started face swap.
        paused = AppSettings.getInstance(getApplicationContext()).isMirrorsEnabled();
        // requestCode works as a counter here: each enabled feature adds one and appends its
        // button. Starting from 0, enabling mirrors and pip gives 2 and the entries mirrors/2 and
        // pip/3. The order of these checks fixes the button order in the grid.
        if(paused) {
            requestCode = requestCode + 1;
            buttonEntries.add(new Pair<>("mirrors_btn",2));
        }
        collageEnabled = AppSettings.getInstance(getApplicationContext()).isCollageEnabled();
        if(collageEnabled) {
            requestCode = requestCode + 1;
            buttonEntries.add(new Pair<>("collage_btn",6));
        }
        stopped = AppSettings.getInstance(getApplicationContext()).isPipEnabled();
        if(stopped) {
            requestCode = requestCode + 1;
            buttonEntries.add(new Pair<>("picture_in_picture_btn",3));
        }
        blendersEnabled = AppSettings.getInstance(getApplicationContext()).isBlendersEnabled();
        if(blendersEnabled) {
            requestCode = requestCode + 1;
            buttonEntries.add(new Pair<>("blenders_btn",1));
        }

        freeEditEnabled = AppSettings.getInstance(getApplicationContext()).isFreeEditEnabled();
        if(freeEditEnabled) {
            requestCode = requestCode + 1;
            buttonEntries.add(new Pair<>("free_edit_btn",0));
        }
        bgdEraserEnabled = AppSettings.getInstance(getApplicationContext()).isBgdEraserEnabled();
        if(bgdEraserEnabled){
            requestCode = requestCode + 1;
            buttonEntries.add(new Pair<>("bgd_eraser_btn",7));
        }

        colorSplashEnabled = AppSettings.getInstance(getApplicationContext()).isColorSplashEnabled();
        if(colorSplashEnabled){
            requestCode = requestCode + 1;
            buttonEntries.add(new Pair<>("color_splash_btn",5));
        }

        started = AppSettings.getInstance(getApplicationContext()).isFaceSwapEnabled();
        if(started){
            requestCode = requestCode + 1;
            buttonEntries.add(new Pair<>("face_swap_btn",4));
        }

        // The count picks the screen: 0 shows nothing, 1 launches that feature at once, and any
        // larger count shows the grid.
        switch(requestCode) {

            case 0:
                break;

            default:


                // The adapter receives both the count and the entries list and reports taps back
                // through this activity's listener method.
                optionsAdapter = new OptionsAdapter(getApplicationContext(), requestCode, buttonEntries);
                optionsAdapter.setListener(this);

                // Four columns, so all eight possible buttons fill two rows.
                optionsGridView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
                optionsGridView.setAdapter(optionsAdapter);
                // Nested scrolling is off so the grid does not scroll on its own inside a
                // scrolling parent.
                optionsGridView.setNestedScrollingEnabled(false);

                BitmapUtils bitmapUtils = new BitmapUtils();
                // A static flag, so the value outlives this instance; onCreate and loadNativeAds
                // read it.
                BitmapUtils.homeOptionsShown = true;

                String alertMsg = bitmapUtils.getAlertMessage(getApplicationContext());
                // The dialog is shown only for a non-empty message.
                if (!alertMsg.equals("")) {

                    // A dialog needs an activity window, so the builder takes the activity rather
                    // than the application context.
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewStartActivity.this);
                    builder.setMessage(alertMsg)
                            .setNeutralButton("OK", emptyClickListener)

                            .show();
                }
                break;

            // only one feature is enabled: open it directly
            case 1:
                // Cleared so the loading overlay in onCreate and loadNativeAds both skip the
                // grid-only work.
                BitmapUtils.homeOptionsShown = false;
                // Blenders, mirrors and pip are re-read from AppSettings in an if/else chain. Each
                // branch sets maxPhotos before requestLaunch so the gallery sees the right photo
                // limit.
                if (AppSettings.getInstance(getBaseContext()).isBlendersEnabled()) {
                    NewMainActivity.maxPhotos = 2;
                    requestLaunch(BlenderGallery.class, true);
                    launchRequested=true;
                }
                else if(AppSettings.getInstance(getBaseContext()).isMirrorsEnabled()){
                    // Mirrors use one image without cropping, so the crop entry is also taken out
                    // of the shared edit options.
                    AppSettings.getInstance(getApplicationContext()).setSingleImageMode(true);
                    AppSettings.getInstance(getApplicationContext()).setCropEnabled(false);
                    // Removes only the first entry whose id equals the crop option id. It stops at
                    // once because remove shifts later entries, and it lowers editOptionsCount so
                    // the count matches the list.
                    for(int i=0;i<AppSettings.editOptions.size();i++){
                        if (AppSettings.editOptions.get(i).second == AppState.cropOptionId) {
                            AppSettings.editOptions.remove(i);
                            AppSettings.getInstance(getApplicationContext()).editOptionsCount--;
                            break;
                        }
                    }
                    NewMainActivity.maxPhotos = 1;
                    requestLaunch(MirrorGallery.class, true);
                    launchRequested=true;
                }
                else if(AppSettings.getInstance(getBaseContext()).isPipEnabled()) {

                    AppSettings.getInstance(getApplicationContext()).setSingleImageMode(true);

                    // Walks backward so a removal never shifts an index not yet visited, leaving
                    // only "1:1" entries. For example, ["4:3","1:1","16:9"] becomes ["1:1"].
                    for (int i = AppSettings.getInstance(getApplicationContext()).getAspectRatios().size() - 1; i >= 0; --i) {
                        if (!AppSettings.getInstance(getApplicationContext()).getAspectRatios().get(i).equals("1:1")) {
                            AppSettings.getInstance(getApplicationContext()).getAspectRatios().remove(i);
                        }
                    }
                    for (int i = 0; i < AppSettings.editOptions.size(); i++) {
                        if (AppSettings.editOptions.get(i).second == AppState.cropOptionId) {
                            AppSettings.editOptions.remove(i);
                            AppSettings.getInstance(getApplicationContext()).editOptionsCount--;
                            break;
                        }
                    }

                    NewMainActivity.maxPhotos = 1;
                    requestLaunch(PipGallery.class, true);
                    launchRequested=true;
                    // The pip branch clears splashPending and leaves the switch here, so the
                    // checks below do not run after it.
                    splashPending = false;
                    break;
                }
                // The remaining features are tested with the flags cached at the top of this
                // method, each one in its own if.
                if (started) {
                    AppSettings.getInstance(getApplicationContext()).setSingleImageMode(true);
                    NewMainActivity.maxPhotos = 1;
                    requestLaunch(FaceSwapGallery.class, true);
                    launchRequested=true;
                }
                if (collageEnabled) {

                    for (int i = AppSettings.getInstance(getApplicationContext()).getAspectRatios().size() - 1; i >= 0; --i) {
                        if (!AppSettings.getInstance(getApplicationContext()).getAspectRatios().get(i).equals("1:1")) {
                            AppSettings.getInstance(getApplicationContext()).getAspectRatios().remove(i);
                        }
                    }

                    // Collage opens ChoseCollageActivity itself and passes on the share path,
                    // which is then cleared so it is handed over only once. finish() takes this
                    // screen off the back stack.
                    Intent collageIntent = new Intent(this, ChoseCollageActivity.class);
                    if (sharePath != null)
                        collageIntent.putExtra("path_share", sharePath);
                    sharePath = null;
                    startActivity(collageIntent);
                    finish();
                    launchRequested=true;
                }

                if (colorSplashEnabled) {
                    // Color splash gets the same single-image, no-crop setup as mirrors, including
                    // taking out the crop edit option.
                    AppSettings.getInstance(getApplicationContext()).setSingleImageMode(true);
                    AppSettings.getInstance(getApplicationContext()).setCropEnabled(false);

                    for (int i = 0; i < AppSettings.editOptions.size(); i++) {
                        if (AppSettings.editOptions.get(i).second == AppState.cropOptionId) {
                            AppSettings.editOptions.remove(i);
                            AppSettings.getInstance(getApplicationContext()).editOptionsCount--;
                            break;
                        }
                    }
                    NewMainActivity.maxPhotos = 1;
                    requestLaunch(ColorSplashGallery.class, true);
                    launchRequested=true;
                }

                if (freeEditEnabled) {
                    // Free edit allows up to 10 photos, while the one-image features use 1 and
                    // blenders use 2.
                    NewMainActivity.maxPhotos = 10;
                    requestLaunch(FreeHandGallery.class, true);
                    launchRequested=true;
                }
                if (bgdEraserEnabled) {
                    AppSettings.getInstance(getApplicationContext()).setSingleImageMode(true);
                    NewMainActivity.maxPhotos = 1;
                    requestLaunch(BgdEraserGallery.class, true);
                }
                // Cleared on this path too.
                splashPending = false;
                break;
            }
    }

    @Override
    public void onResume()
    {
        // Resetting before super re-enables openGallery when the user comes back to this screen
        // after a launch.
        launchRequested = false;
        if(nativeAdsPager != null)
            nativeAdsPager.onActivityResume();
        super.onResume();
    }

    @Override
    public void openGallery(int option) {
        // launchRequested drops any further taps until onResume, so a quick double tap starts only
        // one gallery.
        if(!launchRequested) {
            switch (option) {
            // Each case turns off the other feature modes in AppSettings before launching, so
            // modes left over from an earlier choice do not carry into the new gallery.
            case 0:
                AppSettings.getInstance(getApplicationContext()).setBlenderMode(false);
                AppSettings.getInstance(getApplicationContext()).setMirrorMode(false);
                AppSettings.getInstance(getApplicationContext()).setPipMode(false);
                AppSettings.getInstance(getApplicationContext()).setFaceSwapMode(false);
                AppSettings.getInstance(getApplicationContext()).setColorSplashMode(false);
                AppSettings.getInstance(getApplicationContext()).setCollageMode(false);
                AppSettings.getInstance(getApplicationContext()).setBgdEraserMode(false);
                NewMainActivity.maxPhotos = 10;
                requestLaunch(FreeHandGallery.class, false);
                launchRequested = true;
                break;
            case 1:
                AppSettings.getInstance(getApplicationContext()).setFreeEditMode(false);
                AppSettings.getInstance(getApplicationContext()).setMirrorMode(false);
                AppSettings.getInstance(getApplicationContext()).setPipMode(false);
                AppSettings.getInstance(getApplicationContext()).setFaceSwapMode(false);
                AppSettings.getInstance(getApplicationContext()).setColorSplashMode(false);
                AppSettings.getInstance(getApplicationContext()).setCollageMode(false);
                AppSettings.getInstance(getApplicationContext()).setBgdEraserMode(false);
                // Blenders take two photos.
                NewMainActivity.maxPhotos = 2;
                requestLaunch(BlenderGallery.class, false);
                launchRequested = true;
                break;
            // Mirrors switch to single-image mode with crop off and also drop the crop entry from
            // the edit options.
            case 2:
                AppSettings.getInstance(getApplicationContext()).setFreeEditMode(false);
                AppSettings.getInstance(getApplicationContext()).setBlenderMode(false);
                AppSettings.getInstance(getApplicationContext()).setPipMode(false);
                AppSettings.getInstance(getApplicationContext()).setSingleImageMode(true);
                AppSettings.getInstance(getApplicationContext()).setCropEnabled(false);
                AppSettings.getInstance(getApplicationContext()).setFaceSwapMode(false);
                AppSettings.getInstance(getApplicationContext()).setColorSplashMode(false);
                AppSettings.getInstance(getApplicationContext()).setCollageMode(false);
                AppSettings.getInstance(getApplicationContext()).setBgdEraserMode(false);

                for (int i = 0; i < AppSettings.editOptions.size(); i++) {
                    if (AppSettings.editOptions.get(i).second == AppState.cropOptionId) {
                        AppSettings.editOptions.remove(i);
                        AppSettings.getInstance(getApplicationContext()).editOptionsCount--;
                        break;
                    }
                }
                NewMainActivity.maxPhotos = 1;
                requestLaunch(MirrorGallery.class, false);
                launchRequested = true;
                break;
            case 3:
                AppSettings.getInstance(getApplicationContext()).setFreeEditMode(false);
                AppSettings.getInstance(getApplicationContext()).setBlenderMode(false);
                AppSettings.getInstance(getApplicationContext()).setMirrorMode(false);
                AppSettings.getInstance(getApplicationContext()).setFaceSwapMode(false);
                AppSettings.getInstance(getApplicationContext()).setColorSplashMode(false);
                AppSettings.getInstance(getApplicationContext()).setCollageMode(false);
                AppSettings.getInstance(getApplicationContext()).setBgdEraserMode(false);

                // Pip keeps only the "1:1" aspect ratios, using the same backward removal as
                // onLoadingDone, and also removes the crop option.
                for (int i = AppSettings.getInstance(getApplicationContext()).getAspectRatios().size() - 1; i >= 0; --i) {
                    if (!AppSettings.getInstance(getApplicationContext()).getAspectRatios().get(i).equals("1:1")) {
                        AppSettings.getInstance(getApplicationContext()).getAspectRatios().remove(i);
                    }
                }

                for (int i = 0; i < AppSettings.editOptions.size(); i++) {
                    if (AppSettings.editOptions.get(i).second == AppState.cropOptionId) {
                        AppSettings.editOptions.remove(i);
                        AppSettings.getInstance(getApplicationContext()).editOptionsCount--;
                        break;
                    }
                }

                NewMainActivity.maxPhotos = 1;
                requestLaunch(PipGallery.class, false);
                launchRequested = true;
                break;
            // Face swap uses single-image mode with one photo.
            case 4:
                AppSettings.getInstance(getApplicationContext()).setFreeEditMode(false);
                AppSettings.getInstance(getApplicationContext()).setBlenderMode(false);
                AppSettings.getInstance(getApplicationContext()).setPipMode(false);
                AppSettings.getInstance(getApplicationContext()).setSingleImageMode(true);
                AppSettings.getInstance(getApplicationContext()).setMirrorMode(false);
                AppSettings.getInstance(getApplicationContext()).setColorSplashMode(false);
                AppSettings.getInstance(getApplicationContext()).setCollageMode(false);
                AppSettings.getInstance(getApplicationContext()).setBgdEraserMode(false);
                NewMainActivity.maxPhotos = 1;
                requestLaunch(FaceSwapGallery.class, false);
                launchRequested = true;
                break;
            // Color splash turns crop off and removes the crop edit option, the same as mirrors.
            case 5:
                AppSettings.getInstance(getApplicationContext()).setFreeEditMode(false);
                AppSettings.getInstance(getApplicationContext()).setBlenderMode(false);
                AppSettings.getInstance(getApplicationContext()).setPipMode(false);
                AppSettings.getInstance(getApplicationContext()).setSingleImageMode(true);
                AppSettings.getInstance(getApplicationContext()).setMirrorMode(false);
                AppSettings.getInstance(getApplicationContext()).setFaceSwapMode(false);
                AppSettings.getInstance(getApplicationContext()).setCropEnabled(false);
                AppSettings.getInstance(getApplicationContext()).setCollageMode(false);
                AppSettings.getInstance(getApplicationContext()).setBgdEraserMode(false);

                for (int i = 0; i < AppSettings.editOptions.size(); i++) {
                    if (AppSettings.editOptions.get(i).second == AppState.cropOptionId) {
                        AppSettings.editOptions.remove(i);
                        AppSettings.getInstance(getApplicationContext()).editOptionsCount--;
                        break;
                    }
                }
                NewMainActivity.maxPhotos = 1;
                requestLaunch(ColorSplashGallery.class, false);
                launchRequested = true;
                break;

            case 6:
                AppSettings.getInstance(getApplicationContext()).setFreeEditMode(false);
                AppSettings.getInstance(getApplicationContext()).setBlenderMode(false);
                AppSettings.getInstance(getApplicationContext()).setPipMode(false);
                // Collage is the case that turns single-image mode off.
                AppSettings.getInstance(getApplicationContext()).setSingleImageMode(false);
                AppSettings.getInstance(getApplicationContext()).setMirrorMode(false);
                AppSettings.getInstance(getApplicationContext()).setColorSplashMode(false);
                AppSettings.getInstance(getApplicationContext()).setFaceSwapMode(false);
                AppSettings.getInstance(getApplicationContext()).setBgdEraserMode(false);

                for (int i = AppSettings.getInstance(getApplicationContext()).getAspectRatios().size() - 1; i >= 0; --i) {
                    if (!AppSettings.getInstance(getApplicationContext()).getAspectRatios().get(i).equals("1:1")) {
                        AppSettings.getInstance(getApplicationContext()).getAspectRatios().remove(i);
                    }
                }

                // Unlike the single-feature path in onLoadingDone, this does not call finish(), so
                // Back returns to the grid.
                Intent collageIntent = new Intent(this, ChoseCollageActivity.class);
                if (sharePath != null)
                    collageIntent.putExtra("path_share", sharePath);
                sharePath = null;
                startActivity(collageIntent);
                launchRequested = true;
                break;
            case 7:
                AppSettings.getInstance(getApplicationContext()).setFreeEditMode(false);
                AppSettings.getInstance(getApplicationContext()).setBlenderMode(false);
                AppSettings.getInstance(getApplicationContext()).setPipMode(false);
                AppSettings.getInstance(getApplicationContext()).setSingleImageMode(true);
                AppSettings.getInstance(getApplicationContext()).setMirrorMode(false);
                AppSettings.getInstance(getApplicationContext()).setColorSplashMode(false);
                AppSettings.getInstance(getApplicationContext()).setCollageMode(false);
                AppSettings.getInstance(getApplicationContext()).setFaceSwapMode(false);
                AppSettings.getInstance(getApplicationContext()).setPipMode(false);
                // The eraser case sets its own mode flag to true along with turning the others
                // off.
                AppSettings.getInstance(getApplicationContext()).setBgdEraserMode(true);
                NewMainActivity.maxPhotos = 1;
                requestLaunch(BgdEraserGallery.class, false);
                launchRequested = true;

                break;

            // An option id outside 0 to 7 falls back to NewMainActivity.
            default:
                requestLaunch(NewMainActivity.class, false);
                launchRequested = true;
                break;
        }
        }
    }

    @Override
    public void loadNativeAds(String path) {
        // Ads are fetched only when the grid has been shown; the direct-launch path skips them.
        if(BitmapUtils.homeOptionsShown) {

            ArrayList<NativeAd> nativeAdsList = CmsManager.getNativeAds(this, getString(R.string.cms_native));

            // Clear then addAll replaces the contents of the shared list in place, so any holder
            // of that list sees the new ads.
            AppState.getInstance().nativeAds.clear();
            AppState.getInstance().nativeAds.addAll(nativeAdsList);

            // The pager is fed only when there are ads and the network is up. It gets a shallow
            // copy of the list rather than the list itself.
            if(nativeAdsList != null && nativeAdsList.size() > 0 && UIApplication.isNetworkAvailable(getApplicationContext()))
                nativeAdsPager.setNativeAds(this, (ArrayList<NativeAd>)nativeAdsList.clone());
        }
    }


    @Override
    protected void onStop() {
        // The base stop runs before the pager is told the activity stopped.
        super.onStop();
        if(nativeAdsPager !=null)
            nativeAdsPager.onActivityStop();
    }

    @Override
    public void pauseAds(String tag){

        // The pager pauses before the base class handles the tag.
        if(nativeAdsPager!=null)
            nativeAdsPager.pauseAds();

        super.pauseAds(tag);
    }

    @Override
    public void resumeAds(String tag){

        // The pager resumes before the base class handles the tag, in the same order as pauseAds.
        if(nativeAdsPager!=null)
            nativeAdsPager.resumeAds();

        super.resumeAds(tag);
    }
}
