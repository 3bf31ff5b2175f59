package com.telmeLix;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

// SKELETON: filled for real by the editor issue.
public class FinishActivity extends AppCompatActivity {

	public static void notifyStarted(Activity activity) { }
}
