// Stand-in for the photo grid library me.crosswall.photo.pick: what the grid reports of the selection.
package me.crosswall.photo.pick.a.b;

public interface c {
	void onImageSelected(String path);
	void onImageDeselected(String path);
	/** A photo picked in single mode. */
	void k(String path);
	/** A tap past the maximum. */
	void l(String path);
}
