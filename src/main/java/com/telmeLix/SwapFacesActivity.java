package com.telmeLix;

import android.support.v7.app.AppCompatActivity;

// SKELETON: filled for real by its feature's issue.
public class SwapFacesActivity extends AppCompatActivity {
}
