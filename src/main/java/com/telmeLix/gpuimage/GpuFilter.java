package com.telmeLix.gpuimage;

// SKELETON: filled for real by the editor issue.
public class GpuFilter {
}
