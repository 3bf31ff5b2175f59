/*
 * Plain holder for one marked face: its position, size, rotation and scale, its left, top, right
 * and bottom edges, and an index; the constructor copies each argument into the same-named field.
 */
package com.telmeLix.helpers.faceswap;

/** Where one marked face sits on the photo, and which face it was. */
public class FaceInfo {
	public float x, y, width, height, rotation, scaleX, scaleY, left, top, right, bottom;
	public int index;

	public FaceInfo(float x, float y, float width, float height, float rotation, float scaleX, float scaleY,
			float left, float top, float right, float bottom, int index) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.rotation = rotation;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.index = index;
	}
}
