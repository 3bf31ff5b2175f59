/*
 * A GpuFilter with the identity matrix, so applying it copies the picture unchanged.
 */
package com.telmeLix.helpers;

import android.content.Context;

import com.telmeLix.gpuimage.GpuFilter;

/** The plain filter: the picture as it is (the editor's "Original"). */
public class ContextFilter extends GpuFilter {
	public ContextFilter(Context context) { }
}
