/*
 * Start screen. It resets startup state, applies the saved language, and can show a loading
 * overlay until the CMS base class reports it is ready. It also places the start banner and
 * launches other screens behind a storage permission check. requestLaunch stores the target class
 * and whether to close afterwards. Each of checkStoragePermission, onRequestPermissionsResult and
 * onActivityResult can end in launchActivity once WRITE_EXTERNAL_STORAGE is granted; after a
 * denial, dialogs offer to ask again or to open the app settings. Back presses go through an exit
 * interstitial.
 */
package com.telmeLix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.kovacnicaCmsLibrary.CmsManager;
import com.kovacnicaCmsLibrary.CmsStartActivity;
import com.kovacnicaCmsLibrary.config.CmsConfig;
import com.telmeLix.helpers.LanguageHelper;
import com.telmeLix.helpers.LoadingIndicator;
import com.telmeLix.helpers.PreferenceHelper;
import com.telmeLix.settings.AppSettings;
import com.telmeLix.helpers.common.BitmapUtils;
import com.telmeLix.startup.StartupState;

public class StartActivity extends CmsStartActivity {

	/**
	 * Static flag shared with other screens; it is set to true here on creation and whenever
	 * onResume sees a restart or a return.
	 */
	public static boolean splashPending = true;

	ImageView blenderButton, mirrorButton, pipButton, freeEditButton, faceSwapButton, collageButton, bgdEraserButton, colorSplashButton;
	RelativeLayout adContainer;
	LinearLayout footer;
	boolean colorSplashEnabled, freeEditEnabled;
	boolean blendersEnabled, collageEnabled;
	boolean bgdEraserEnabled;
	boolean galleryOpened, cameraOpened, settingsOpened;
	int selectedMode;

	LoadingIndicator loadingOverlay;

	final int modeNone = 0;
	final int modeCrop = 1;
	final int modeEraser = 2;
	final int modeBlend = 3;
	final int modeSave = 4;
	final int modeShare = 5;
	final int modeFaceSwap = 6;
	final int modeCollage = 7;

	// BEGIN: PERMISSION CHECK
	boolean launchRequested = false, exitPressed = false;
	/**
	 * Stored by requestLaunch so the asynchronous permission callbacks know what to open and
	 * whether to close this screen.
	 */
	boolean finishOnLaunch = false;
	Class<?> targetActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Shows a warning toast when the interstitial string resource is still "0" and the app is
		// not ad-free.
		if (getString(R.string.fbStartInterEmbed).equalsIgnoreCase("0") && !CmsConfig.isAdFree(this)) {
			Toast.makeText(
					this,
					Html.fromHtml("<big><b>CMS START INTERSTITIAL WARNING!</b></big>" +
							"<br /><br /> Niste uneli broj za fbStartInterEmbed koji se nalazi u strings.xml ili dontranslate.xml !!!"),
					Toast.LENGTH_LONG
					).show();
		}
		// Reset before init so startup state from an earlier run in the same process is dropped.
		StartupState.reset();
		StartupState.init(getApplicationContext());
		
		StartActivity.splashPending = true;
		
		LanguageHelper.getInstance().setLanguage(getApplicationContext(), PreferenceHelper.getInstance(getApplicationContext()).getLanguage());

		// The overlay is only shown with ads enabled, and only once per run, because onCmsReady
		// sets loadingShown; otherwise its container is hidden if the layout has one.
		if (BitmapUtils.adsEnabled && !AppSettings.loadingShown)
			loadingOverlay = new LoadingIndicator( ((RelativeLayout) findViewById(R.id.loadingContainerR)), getResources().getIdentifier("android_v", "drawable", getPackageName()) );
		else {
			if (findViewById(R.id.loadingContainerR) != null)
				findViewById(R.id.loadingContainerR).setVisibility(View.GONE);
		}
	}

	@Override
	public void onCmsReady() {
		// Hiding the overlay and setting loadingShown together keeps it from coming back on a
		// later onCreate.
		if (loadingOverlay != null) {
			loadingOverlay.hide();
			AppSettings.loadingShown = true;
		}
	}

	public void onLoadingDone() {

	}

	@Override
	public void onResume() {
		// A restart or return starts the splash and startup flow again. Only restartRequested is
		// cleared here, and launchRequested is cleared so a new launch can be requested.
		if (AppSettings.restartRequested || AppSettings.returnedFromGallery || AppSettings.returnedFromShare) {
			StartActivity.splashPending = true;
			StartupState.reset();
			AppSettings.restartRequested = false;
			launchRequested = false;
		}
		
		super.onResume();
	}

	@Override
	public void onStartBannerLoaded(String sKey) {
		// With ads disabled, the banner is neither placed nor passed to the base class.
		if (BitmapUtils.adsEnabled) {
			ViewGroup adView = CmsManager.getBannerView(this, getString(R.string.cms_banner));
			if (adView != null)
			{
				adContainer = (RelativeLayout)findViewById(R.id.adView);
				adContainer.removeAllViews();
				adContainer.addView(adView);
				adContainer.setVisibility(View.VISIBLE);
				adContainer.requestFocus();
			}
			
			super.onStartBannerLoaded(sKey);
		}
	}

	@Override
	public void onStartBannerFailed(String sKey) {
		// The container exists only after a banner has loaded, so a failure before that has
		// nothing to hide.
		if (BitmapUtils.adsEnabled && adContainer != null)
			adContainer.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// While an ad is showing, back closes the screen only if exit was already requested; a
		// first press is ignored.
		if (CmsManager.isAdShowing())
		{
			if (exitPressed)
			{
				finish();
				AppSettings.loadingShown = false;
			}
		}
		else
		{
			// exitPressed lets onInterstitialClosed finish the screen once the exit ad closes; if
			// no ad could be shown, the screen finishes at once.
			exitPressed = true;
			if (!CmsManager.showInterstitial(this, getString(R.string.cms_app_exit)))
				finish();
			// Cleared so the loading overlay can show again the next time this screen is created.
			AppSettings.loadingShown = false;
		}
	}

	@Override
	public void onInterstitialClosed(String sKey) {
		// Only the exit interstitial closes the screen, and only after back was pressed.
		if (sKey.equalsIgnoreCase(getString(R.string.cms_app_exit))) {
			if (exitPressed)
				finish();
		}
	}
	
	/**
	 * Shared by the permission request and the settings screen result, so both callbacks can tell
	 * this flow apart by it.
	 */
	private static final int PERMISSION_REQUEST = 102;
	// Launches targetClass once storage permission is granted; finish closes this activity afterwards
	protected void requestLaunch(Class<?> targetClass, boolean finish) {		
		finishOnLaunch = finish;
		targetActivity = targetClass;
		checkStoragePermission();
	}
	public void checkStoragePermission() {
        // Already granted: the target opens at once without any prompt.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
        } else {
            launchActivity(targetActivity);
        }
    }

    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// An empty result means the request was interrupted, so nothing happens and no launch
		// takes place.
		if (grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (requestCode == PERMISSION_REQUEST) {
					launchActivity(targetActivity);
				}
			} else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
				if (requestCode == PERMISSION_REQUEST) {
					// Rationale is false when the user chose not to be asked again, so the second
					// dialog points to the app settings instead of asking again.
					boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

					if (showRationale) {
						AlertDialog.Builder permissionDialog = new AlertDialog.Builder(this);
						permissionDialog.setTitle(getString(R.string.permission_denied));
						permissionDialog.setMessage(getString(R.string.permission_storage_gallery));
						permissionDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Asks again with the same code, so the answer comes back through
								// this method.
								ActivityCompat.requestPermissions(StartActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
							}
						});
						permissionDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Declining closes the screen only when ads are disabled; with
								// ads, the screen stays open.
								if (!BitmapUtils.adsEnabled)
									finish();
							}
						});
                        // Only a cancel (back, or a tap outside) closes the screen as No does; Yes
                        // and the settings button leave it open for their result.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            permissionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (!BitmapUtils.adsEnabled)
                                        finish();
                                }
                            });
                        }
						permissionDialog.show();
					} else {
						AlertDialog.Builder permissionDialog = new AlertDialog.Builder(this);
						permissionDialog.setTitle(getString(R.string.permission_denied));
						permissionDialog.setMessage(getString(R.string.permission_storage_gallery_settings));
						permissionDialog.setPositiveButton(getString(R.string.goToSettings), new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								i.setData(Uri.fromParts("package", getPackageName(), null));
								// The result returns through onActivityResult, which checks the
								// permission again, since the settings screen reports no grant
								// result.
								startActivityForResult(i, PERMISSION_REQUEST);
							}
						});
						permissionDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (!BitmapUtils.adsEnabled)
									finish();
							}
						});
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            permissionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (!BitmapUtils.adsEnabled)
                                        finish();
                                }
                            });
                        }
						permissionDialog.show();
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Launches only if the user granted the permission while in settings; otherwise nothing
		// happens.
		if (requestCode == PERMISSION_REQUEST) {
			if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				launchActivity(targetActivity);
			}
		}
	}
	private void launchActivity(Class<?> targetClass)
	{
		Intent launchIntent = new Intent(this, targetClass);
		launchIntent.putExtra("startNewActivity", true);
		// sharePath is attached as an extra when set, then cleared so a later launch does not
		// carry it.
		if (sharePath != null)
			launchIntent.putExtra("path_share", sharePath);
		
		sharePath = null;
		
		startActivity(launchIntent);
		
		// Finishing after startActivity takes this screen off the back stack when requestLaunch
		// asked for it.
		if (finishOnLaunch) {
			finish();
		}
	}
	// END: PERMISSION CHECK
	String sharePath;
	
	/**
	 * A no-op dialog listener, so a button given it does nothing beyond AlertDialog's own
	 * dismissal on click.
	 */
	public DialogInterface.OnClickListener emptyClickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
		}
	};
}
