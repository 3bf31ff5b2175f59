// Stand-in for the photo grid library me.crosswall.photo.pick (obfuscated, not served): the grid of the
// device's photos.
package me.crosswall.photo.pick.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.kovacnicaCmsLibrary.models.NativeAd;

import java.util.ArrayList;

public class CustomPickPhotoView extends RecyclerView {

	/** Told when loading the photos starts and ends. */
	public interface a_2 {
		void p();
		void q();
	}

	private final ArrayList<String> selected = new ArrayList<>();

	public CustomPickPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgressSetter(a_2 setter) { }

	public void a(int cellLayout, int columns, int mode, int maxSelected, boolean showCamera, int noPictureDrawable,
			int selectedDrawable, int spacing, int padding, int textColor, int background) { }

	public ArrayList<String> getSelectedImages() { return new ArrayList<>(selected); }

	public boolean selectImage(String path) { return false; }

	public void deselectImage(String path) { }

	public void setMaxSelected(int max) { }

	public void addExtraItems(ArrayList<Object> items) { }

	public void setNativeAds(ArrayList<NativeAd> ads) { }

	public void reload() { }

	public void d() { }
}
