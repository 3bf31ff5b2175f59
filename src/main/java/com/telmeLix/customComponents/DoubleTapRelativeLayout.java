package com.telmeLix.customComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

// SKELETON: filled for real by the face swap issue.
public class DoubleTapRelativeLayout extends RelativeLayout {
	public DoubleTapRelativeLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
