// Stand-in for the photo grid library me.crosswall.photo.pick: a tap on one of the extra items.
package me.crosswall.photo.pick.a.b;

public interface b_2 {
	void c(int index);
}
