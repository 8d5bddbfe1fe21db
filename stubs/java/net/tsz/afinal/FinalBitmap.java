package net.tsz.afinal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * Stand-in for the afinal library's FinalBitmap, which no registry serves: it hands image loading
 * on to Universal Image Loader (initialised by the app).
 */
public class FinalBitmap {
	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(View imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, (ImageView) imageView);
	}

	public void display(View imageView, String uri, BitmapDisplayConfig config) {
		display(imageView, uri);
	}
}
