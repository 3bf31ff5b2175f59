/*
 * Shows a grid for picking photos, with a camera button, an OK button and ad slots, and passes the
 * chosen paths on to an editor. onCreate checks storage permission, picks a layout, reads the
 * launch extras and builds the views. After that, the grid calls back into this activity for the
 * spinner (p, q), for selection changes and for too many picks (l). startEditor copies the
 * selection into AppState.selectedPaths, uses editorIntent when a subclass has set it, and then
 * finishes. Back presses and interstitial closings share the exitPending flag and static AppState
 * fields. A shared image from the launch intent is copied into app storage by SaveImageTask when
 * the grid cannot select its path.
 */
package com.telmeLix.galleries;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.kovacnicaCmsLibrary.CmsListener;
import com.kovacnicaCmsLibrary.CmsManager;
import com.kovacnicaCmsLibrary.models.NativeAd;
import com.telmeLix.StartActivity;
import com.telmeLix.UIApplication;
import com.telmeLix.helpers.AppStorage;
import com.telmeLix.helpers.ImageHelper;
import com.telmeLix.helpers.LoadingIndicator;
import com.telmeLix.helpers.MediaScanner;
import com.telmeLix.helpers.StorageHelper;
import com.telmeLix.helpers.ViewHelper;
import com.telmeLix.helpers.common.AppState;
import com.telmeLix.helpers.common.BitmapUtils;
import com.telmeLix.settings.AppSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import me.crosswall.photo.pick.views.CustomPickPhotoView;

/**
 * Subclasses can set layoutId before calling super.onCreate and can assign editorIntent in
 * startEditor to choose where the selection goes.
 */
public class NewMainActivity extends AppCompatActivity implements
        CmsListener,
        me.crosswall.photo.pick.a.b.c,
        CustomPickPhotoView.a_2 {

    /**
     * Gets the selected paths under "all_path" and serves both as the activity result and, when
     * allowed, as the next activity to start.
     */
    protected Intent editorIntent;
    protected int layoutId = -1;
    CustomPickPhotoView galleryView;
    ViewHelper viewHelper;
    public ImageView progressBar;
    ImageHelper imageHelper;

    ImageView noMediaImage;
    Button galleryOkButton;
    Button cameraButton;
    String exitLabel;
    LoadingIndicator loadingIndicator;
    boolean loadingDone;
    public String sharePath;
    Activity activity;
    int mode;

    private RelativeLayout adContainer;

    /**
     * This field is static, so every instance shares it. initPickView treats a value of 1 or less
     * as single selection, while onImageSelected keeps the OK button hidden only when the value is
     * exactly 1.
     */
    public static int maxPhotos=10;


    /**
     * Closes the startup message dialog and does nothing else.
     */
    DialogInterface.OnClickListener neutralListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };

    /**
     * Lets onWindowFocusChanged apply the premium padding on the first focus change only.
     */
    boolean firstFocus = true;
    boolean extraFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without storage access the activity ends, still set up for the subclasses. onResume
        // repeats the check because permission can change while the activity is paused.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
        // onInterstitialClosed compares against this label, so it must match the label passed to
        // showInterstitial in onBackPressed.
        exitLabel = StartActivity.splashPending ? getString(R.string.cms_back): getString(R.string.cms_app_exit);
        // The message shows only when no splash is pending and AppState.messageShown is false, and
        // an empty message string shows no dialog.
        if ( !StartActivity.splashPending && !AppState.messageShown) {
            String message = new BitmapUtils().getMessage(getApplicationContext());
            if (!message.equals("")) {
                new AlertDialog.Builder(this)
                        .setMessage(
                                message)
                        .setNeutralButton("OK",
                                neutralListener).show();
            }
        }
        // The flag is reset after the check, so a later creation shows the message again unless
        // other code sets the flag in between.
        AppState.messageShown = false;
        // The platform requires window features to be requested before content is added, so this
        // has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A subclass may set layoutId before calling super.onCreate. The value -1 means the
        // default gallery layout is used.
        if (layoutId != -1)
            setContentView(layoutId);
        else
            setContentView(R.layout.activity_new_main);


        Intent intent = getIntent();
        // The extra defaults to true. When it is false, startEditor only sets the result and
        // does not start editorIntent.
        setAllowSelection(intent.getBooleanExtra("startNewActivity", true));
        // A non-empty value makes q() try to select this image on the first grid load, and copy it
        // into storage if the grid cannot select it.
        sharePath = intent.getStringExtra("path_share");


        activity = this;
        mode = 0;

        // Builds the grid, buttons, handler and ad container, which later callbacks such as
        // onBannerLoaded rely on.
        initViews();



        // The indicator is built only until AppState.loaded is set, which happens in onShowLoading() once it
        // has been shown.
        if ( !BitmapUtils.skipLoading && !AppState.loaded) {
            RelativeLayout loadingContainer = (RelativeLayout)findViewById(R.id.loadingContainerR);

            // getIdentifier looks the drawable up by name at runtime and returns 0 when no such
            // resource exists.
            loadingIndicator = new LoadingIndicator(loadingContainer,
                    getResources().getIdentifier("android_v", "drawable", getPackageName()));
        }
        else {
            // Hides the container when no indicator will be shown; the null check covers layouts
            // that lack it, such as one chosen through layoutId.
            if (findViewById(R.id.loadingContainerR)!=null)
            findViewById(R.id.loadingContainerR).setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingDone(boolean done) {
        loadingDone = done;
    }

    @Override
    public void onBannerLoaded(String s) {

        // A new banner view replaces any earlier one, so repeated loads show only the newest
        // banner; a null view leaves the container unchanged.
        ViewGroup layout = CmsManager.getBannerView(this, getString(R.string.cms_banner));
        if (layout != null) {
            adContainer.removeAllViews();
            adContainer.addView(layout);
            adContainer.requestFocus();
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerFailed(String s) {
        if (adContainer != null)
            adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (firstFocus) {
            // View heights are known only after layout, so the bottom padding that matches the
            // info text height is set on the first focus change rather than in onCreate.
            if ( AppSettings.getInstance(getApplicationContext()).isPremium()) {
                galleryView.setPadding(0, 0, 0, findViewById(R.id.infoTextView).getHeight());
            }
            firstFocus = false;
        }
    }

    private void initViews() {
        imageHelper = new ImageHelper(this);
        initPickView();
        findViewById(R.id.content).setBackgroundResource(getResources()
                .getIdentifier("bg", "drawable", getPackageName()));

        loadingDone = false;
        adContainer = (RelativeLayout) findViewById(R.id.adView);
        handler = new Handler();
        noMediaImage=(ImageView) findViewById(R.id.imgNoMedia);
        galleryOkButton=(Button) findViewById(R.id.btnGalleryOk);
        // Both buttons share galleryClickListener, which tells them apart by view id.
        galleryOkButton.setOnClickListener(galleryClickListener);
        cameraButton=(Button) findViewById(R.id.btnCamera);
        cameraButton.setOnClickListener(galleryClickListener);
        viewHelper= new ViewHelper();

    }

    private void initPickView() {
        progressBar = (ImageView) findViewById(R.id.progressBar);

        galleryView = (CustomPickPhotoView) findViewById(R.id.gridGallery);
        if (galleryView!=null) {
            galleryView.setProgressSetter(this);
        }
        int drawableNo = getResources().getIdentifier("no_picture", "drawable", getPackageName());
        int drawableSelected = getResources().getIdentifier("picture_thumb_selected", "drawable", getPackageName());

        // For example, maxPhotos 10 gives false and passes mode d, while 1 or 0 gives true and
        // passes mode c.
        boolean isSingleSelection= (maxPhotos<=1);

        // The color setting is stored without a leading hash, so "#" is added before parsing;
        // Color.parseColor throws IllegalArgumentException on text it cannot parse.
        galleryView.a(R.layout.custom_item_pickphoto_view, 4,
                isSingleSelection ? me.crosswall.photo.pick.a_2.c: me.crosswall.photo.pick.a_2.d,
                maxPhotos,
                true, drawableNo, drawableSelected, 0, 3, Color.parseColor("#"+AppSettings.getInstance(getApplicationContext()).getString("nativeAdsTextColor")), -1);
    }

    /**
     * Stops the spinner that p() or the camera result started, then reloads the grid so new files
     * appear.
     */
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        progressBar.clearAnimation();
        galleryView.reload();
    }

    View.OnClickListener galleryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.btnGalleryOk) {
                startEditor();
            } else if (v.getId() == R.id.btnCamera && !AppState.cameraBusy) {
                // cameraBusy blocks a second capture until onActivityResult clears it for
                // REQUEST_CAMERA.
                AppState.cameraBusy=true;
                imageHelper.capturePhoto(REQUEST_CAMERA);
            }
        }
    };
    /**
     * Request code given to capturePhoto; onActivityResult matches it to recognise the camera
     * result.
     */
    private static final int REQUEST_CAMERA = 1313;
    Handler handler;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case REQUEST_CAMERA:

                AppState.cameraBusy=false;
                // On cancel, the file at capturePath is deleted so an aborted capture leaves
                // nothing behind.
                if (resultCode == RESULT_OK) {
                    progressBar.setVisibility(View.VISIBLE);//setup progress bar
                    final Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_picture);
                    // The rotation plays once and then repeats 20 more times, 21 turns in all, so
                    // it stops by itself if nothing clears it.
                    anim.setRepeatCount(20);
                    progressBar.startAnimation(anim);
                    imageHelper.processCapture();
                }
                else if (resultCode == RESULT_CANCELED ) {
                    if (imageHelper.capturePath!=null) {
                        new File(imageHelper.capturePath).delete();
                    }
                }
                break;
        }
    }


    /**
     * Only ever set to true, so after the first back press any later close of the exit
     * interstitial finishes the activity.
     */
    boolean exitPending = false;
    boolean autoSubmitted=false;

    @Override
    protected void onPause() {
        super.onPause();
        CmsManager.onPause(this);
        // Dropping the path on pause keeps q() from reselecting an image saved before the pause.
        savedPath = null;
    }

    @Override
    public void onResume() {
        // This resets each resume, so onImageSelected() can auto-submit at most once per visible period.
        autoSubmitted=false;
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            finish();
            return;
        }

        // Either pending flag in AppState asks for the back interstitial on this resume.
        if (AppState.pendingBack || AppState.pendingExit) {
            if (CmsManager.isInterstitialReady(this, getString(R.string.cms_back)))
                CmsManager.showInterstitial(this, getString(R.string.cms_back));
            // Both pending flags are cleared whether or not showInterstitial ran.
            AppState.pendingBack = false;
            AppState.pendingExit = false;
        }
        CmsManager.onResume(this, this);
    }

    @Override
    public void onStickeezReady(String s) {
        // Any exception from the request is swallowed, so a failed request just leaves the sticky
        // slot empty.
        try {
            CmsManager.requestStickeez(this, getString(R.string.cms_stickeez));
        } catch (Exception ex) {
        }
    }

    @Override
    public void onStickeezLoaded(String s) {
        RelativeLayout rl = (RelativeLayout)findViewById(R.id.stickyR);
        // Layouts without stickyR skip this step; otherwise a new view replaces the previous one.
        if (rl!=null) {
            ViewGroup layout = CmsManager.getStickeezView(this, getString(R.string.cms_stickeez));
            if (layout != null) {
                rl.removeAllViews();
                rl.addView(layout);
            }
        }
    }

    @Override
    public void onBackPressed() {
        AppState.backPressed = true;
        // While an ad is showing, a press finishes the activity only if an exit was already
        // started; otherwise it does nothing.
        if ( !CmsManager.isAdShowing()) {
            // exitPending lets a later onInterstitialClosed(exitLabel) callback or a second back press finish the
            // activity. The selection count is reset unless keepSelection is set.
            exitPending = true;
            // When showInterstitial reports that nothing was shown, the activity finishes at once;
            // otherwise finishing waits for onInterstitialClosed.
            if ( !CmsManager.showInterstitial(this, exitLabel)) {
                if ( !AppState.keepSelection) {
                    AppState.selectedCount = 0;
                }
                finish();
            }
        }
        else if (exitPending) {
            if ( !AppState.keepSelection) {
                AppState.selectedCount = 0;
            }
            finish();
        }
    }

    @Override
    public void onInterstitialClosed(String s) {
        // The label check ignores case. When splashPending made exitLabel the back label, the back
        // interstitial shown in onResume also matches once exitPending is set.
        if (s.equalsIgnoreCase(exitLabel) && exitPending) {
            if ( !AppState.keepSelection) {
                AppState.selectedCount = 0;
            }
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle b) {
        // The helper's bitmap is stored as a parcelable, or null when the helper has none, and
        // onRestoreInstanceState puts it back.
        b.putParcelable("viewbitmap", imageHelper.bitmap);
        b.putBoolean("imageviewvisibility", imageHelper.bitmap != null);
        super.onSaveInstanceState(b);
    }

    @Override
    protected void onRestoreInstanceState(Bundle b) {

        super.onRestoreInstanceState(b);
        imageHelper.bitmap=b.getParcelable("viewbitmap");

    }

    boolean allowSelection = true;

    public boolean shouldStartEditor() { return allowSelection; }
    public void setAllowSelection(boolean sel) { allowSelection=sel; }

    protected void startEditor() {
        // Copies the list into a String[] for AppState and the intent extra; an empty selection
        // gives a zero-length array.
        ArrayList<String> arr = galleryView.getSelectedImages();
        String[] urls = new String[arr.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = arr.get(i);
        }
        AppState.selectedPaths = urls;
        // The base class never assigns editorIntent. Without a subclass, only
        // AppState.selectedPaths carries the selection before finishing.
        if (editorIntent != null) {
            editorIntent.putExtra("all_path", urls);
            setResult(RESULT_OK, editorIntent);
            if (shouldStartEditor())
                startActivity(editorIntent);
        }
        arr.clear();
        // finish runs on every path, after startActivity when that happens, so the editor opens on
        // top and this gallery leaves the back stack.
        finish();
    }

    @Override
    public void onInterstitialLoaded(String s) {

    }

    @Override
    public void onImageSelected(String s) {
        // With native ads on and the ad-shown setting true, the first selection opens the editor
        // at once, without waiting for OK.
        if (AppSettings.getInstance(getApplicationContext()).isNativeAdsOn() && AppSettings.getInstance(getApplicationContext()).isAdShown() && !autoSubmitted) {
            autoSubmitted= true;
            startEditor();
        }
        // The OK button appears only for multi-select and non-premium users. onImageDeselected()
        // hides it again when the selection becomes empty.
        if (maxPhotos!=1 && !AppSettings.getInstance(getApplicationContext()).isPremium()) //show OK button only on multiselect
            galleryOkButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onImageDeselected(String s) {
        // Uses the grid's selection count after the change.
        int selected = galleryView.getSelectedImages().size();
        if (selected==0)
            galleryOkButton.setVisibility(View.GONE);
    }

    /**
     * Opens the editor with the current selection and then hides the info text; startEditor has
     * already called finish by this point.
     */
    @Override
    public void k(String s) {
        startEditor();
        findViewById(R.id.infoTextView).setVisibility(View.GONE);
    }

    @Override
    public void l(String s) {
        // Shows the too-many-photos message as a short toast.
        Toast.makeText(getApplicationContext(), getString(R.string.MoreThenXPhotosSelectedMessage), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNativeAdsFailed(String s) {

    }

    @Override
    public void onInterstitialFailed(String s) {

    }

    public ArrayList<NativeAd> nativeAdList;

    @Override
    public void loadNativeAds(String s) {
        // Only the label named by cms_native is handled; other labels are ignored.
        if (s.equalsIgnoreCase(getString(R.string.cms_native))) {
            nativeAdList = CmsManager.getNativeAds(this, s);
            if (nativeAdList!=null) {
                // AppState's shared list is replaced rather than appended to, so it holds only the
                // latest load.
                AppState.getInstance().nativeAds.clear();
                AppState.getInstance().nativeAds.addAll(nativeAdList);
                if (nativeAdList.size()>0 && UIApplication.isNetworkAvailable(getApplicationContext())) {
                    // The grid gets a shallow clone, so later changes to nativeAdList do not alter
                    // the grid's list. Nothing is passed when the device is offline or the list is
                    // empty.
                    galleryView.setNativeAds((ArrayList<NativeAd>) nativeAdList.clone());
                }
            }
        }
    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onShowLoading() {
        // AppState.loaded is set only when onCreate built an indicator, which stops later
        // creations from building one again.
        if (loadingIndicator!=null) {
            loadingIndicator.show();
            AppState.loaded = true;
        }
    }

    /**
     * Shows the rotating spinner; q() hides it again.
     */
    @Override
    public void p() {
        progressBar.setVisibility(View.VISIBLE);//setup progress bar
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_picture);
        anim.setRepeatCount(20);
        progressBar.startAnimation(anim);
    }

    /**
     * Hides the spinner. On the first call only, handles the shared image from the launch intent;
     * every call then reselects savedPath when it is non-empty.
     */
    @Override
    public void q() {
        progressBar.setVisibility(View.GONE);
        progressBar.clearAnimation();

        if (firstLoad) {
            firstLoad = false;
            if (sharePath!=null && !sharePath.equals("") ) { // App was launched to share image
                // When the grid cannot select the shared path, the image is copied into storage.
                // onSaveFinished reloads the grid, and a later q() call selects the copy through
                // savedPath.
                if ( !galleryView.selectImage(sharePath)) {
                    startSaveTask();
                }
            }
        }
        if (savedPath!=null && !savedPath.equals("")) {
            galleryView.selectImage(savedPath);
        }
    }

    public void startSaveTask() {
        // From Honeycomb on, AsyncTask runs tasks one at a time by default, so the thread pool
        // executor lets the save run alongside other tasks; older versions already ran them in
        // parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Boolean[]) null);
        else
            new SaveImageTask().execute((Boolean[]) null);
    }

    boolean firstLoad = true;

    /**
     * Written on the background thread in saveImageInBackground and read by q() on the UI thread;
     * an empty value means the save produced no file.
     */
    String savedPath = null;
    boolean saving = false;
    public boolean cancelled = true;

    /**
     * Runs saveImage off the UI thread while the spinner shows, then reloads the grid; the Boolean
     * parameters are ignored.
     */
    public class SaveImageTask extends AsyncTask<Boolean, Void, Boolean> {

        String savedName;

        @Override
        protected Boolean doInBackground(Boolean... params) {
            return saveImageInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onSaveFinished( result);
        }

        protected Boolean saveImageInBackground(Boolean... params) {
            // Cleared first, so a failed save leaves no stale path for q() to select.
            savedPath = "";
            File savedFile = saveImage(false);
            if (savedFile != null) {
                savedPath = savedFile.getPath();
            }
            // Returns true in every case; a failure shows only as an empty savedPath.
            return true;
        }

        @Override
        protected void onPreExecute() {
            saving = true;
            progressBar.setVisibility(View.VISIBLE);//setup progress bar
            Animation anim = AnimationUtils.loadAnimation(NewMainActivity.this, R.anim.rotate_picture);
            anim.setRepeatCount(20);
            progressBar.startAnimation(anim);

            super.onPreExecute();
        }

        protected void onSaveFinished(Boolean result) {

            progressBar.setVisibility(View.GONE);//hide busy indicator
            progressBar.clearAnimation();
            saving = false;
            galleryView.reload();
        }

        @Override
        protected void onCancelled() {
            saving = false;
            cancelled = true;
        }

        /**
         * Decodes the shared URI through the content resolver, writes it as a PNG to app storage
         * and has MediaScanner index the new file. Returns null when decoding or writing fails.
         */
        public File saveImage(boolean reuseHiddenName) {
            //load image
            Uri fileUri = Uri.parse(sharePath);
            Bitmap bmp= null;

            try {
                bmp = MediaStore.Images.Media.getBitmap( getContentResolver(), fileUri);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A decode failure, whether an IOException or a null bitmap, ends here before any file
            // is created.
            if (bmp==null) return null;

            StorageHelper storage = new AppStorage(NewMainActivity.this);
            OutputStream outStream = null;
            // When reuseHiddenName is true a fixed hidden name is reused and overwritten. Otherwise
            // the name is the current time, for example 1234567890123 gives "1234567890123.png".
            String savedName = reuseHiddenName ? ".share.jpg" : System.currentTimeMillis() + ".png";
            this.savedName=savedName;
            File savedFile = null;
                try {
                    outStream = storage.createStream(savedName);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.flush();
                    outStream.close();
                    new MediaScanner(NewMainActivity.this, storage.getFile(savedName));
                    savedFile=storage.getFile(savedName);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // A failed write leaves savedFile null, and its stream is closed here too.
                    if (outStream != null) try { outStream.close(); } catch (IOException e) { }
                    // The bitmap is recycled whether writing succeeded or failed, so it must not
                    // be used after saveImage returns.
                    bmp.recycle();
                }
            return savedFile;
        }
    }

    @Override
    protected void onStop() {
        // Only a finishing activity releases its grid resources; a stop for going into the
        // background keeps them for when the user returns.
        if (isFinishing()) {
            releaseBitmaps();
        }
        super.onStop();
    }

    protected boolean released=false;
    public void releaseBitmaps() {

        // released makes repeated calls do nothing after the first one.
        if (!released) {

            if (galleryView != null) galleryView.d();

            if (progressBar != null)
                progressBar.clearAnimation();

            released=true;
        }
    }
}
