package com.lf.view.tools.imagecache;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.lf.app.App;
import com.lf.app.ServerCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyImageViewTest extends ServerCase {

	static final String A = "http://www.app-server.example/img/goods/1.png";
	static final String B = "http://www.app-server.example/img/goods/2.png";

	/** The bitmap the view shows, or null. */
	private static Bitmap shown(MyImageView view) {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** The bitmap a new view shows at once for url: the cached one, or null. */
	private static Bitmap cached(String url) {
		MyImageView view = new MyImageView(RuntimeEnvironment.getApplication(), null);
		view.setImagePath(url);
		return shown(view);
	}

	@Test
	public void recycledViewShowsOnlyItsLatestImage() throws Exception {
		waitFor(() -> cached(B) != null);
		MyImageView view = new MyImageView(RuntimeEnvironment.getApplication(), null);
		Drawable unload = App.drawable("qq_image_default_unload");
		view.setImageDefault(unload);
		view.setImagePath(A);
		assertSame(unload, view.getDrawable());
		// Recycled for B before A came: A, coming later, is not shown.
		view.setImagePath(B);
		assertSame(cached(B), shown(view));
		waitFor(() -> cached(A) != null);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(cached(B), shown(view));
	}
}
