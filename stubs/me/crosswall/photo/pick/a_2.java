// Stand-in for the photo grid library me.crosswall.photo.pick (not served): its selection modes.
package me.crosswall.photo.pick;

public class a_2 {
	/** One photo: a tap picks it. */
	public static final int c = 0;
	/** Several photos: a tap toggles the selection. */
	public static final int d = 1;
}
