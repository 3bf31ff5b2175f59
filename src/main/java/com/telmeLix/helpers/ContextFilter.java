package com.telmeLix.helpers;

import android.content.Context;

import com.telmeLix.gpuimage.GpuFilter;

// SKELETON: filled for real by the editor issue.
public class ContextFilter extends GpuFilter {
	public ContextFilter(Context context) { }
}
