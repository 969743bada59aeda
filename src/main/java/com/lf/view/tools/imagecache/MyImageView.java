package com.lf.view.tools.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import com.lf.controler.tools.BitmapUtils;
import com.lf.controler.tools.download.DownloadCheckTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An ImageView showing an image from an address: downloaded off the main thread, kept in a
 * memory cache, the default drawable shown until it arrives.
 */
public class MyImageView extends ImageView {

	private static final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	private static final Handler mHandler = new Handler(Looper.getMainLooper());

	private String mPath;
	private Drawable mDefault;
	private BitmapUtils.BitmapOptions mOptions;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageDefault(Drawable drawable) {
		mDefault = drawable;
	}

	public void setBitmapOptions(BitmapUtils.BitmapOptions options) {
		mOptions = options;
	}

	/**
	 * Shows the image at url. A later call replaces the request: an earlier download that finishes
	 * afterwards is not shown here.
	 */
	public void setImagePath(final String url) {
		mPath = url;
		Bitmap cached = url == null ? null : mCache.get(url);
		if (cached != null) {
			setImageBitmap(cached);
			return;
		}
		setImageDrawable(mDefault);
		if (url == null) {
			return;
		}
		final BitmapUtils.BitmapOptions options = mOptions;
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url, options);
				if (bitmap == null) {
					return;
				}
				mCache.put(url, bitmap);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(mPath)) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url, BitmapUtils.BitmapOptions options) {
		try {
			return decode(DownloadCheckTask.get(url), options);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Decodes with the options' config, sampled down while the image stays at least the required size.
	 */
	private static Bitmap decode(byte[] data, BitmapUtils.BitmapOptions options) {
		BitmapFactory.Options bo = new BitmapFactory.Options();
		if (options != null) {
			bo.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, bo);
			int sample = 1;
			if (options.requireWidth > 0 && options.requireHeight > 0) {
				while (bo.outWidth / (sample * 2) >= options.requireWidth
						&& bo.outHeight / (sample * 2) >= options.requireHeight) {
					sample *= 2;
				}
			}
			bo.inJustDecodeBounds = false;
			bo.inSampleSize = sample;
			if (options.config != null) {
				bo.inPreferredConfig = options.config;
			}
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, bo);
	}
}
