// Small working replacement for the afinal library's net.tsz.afinal.FinalBitmap (not served by
// any registry): loads an image URL over HTTP on a worker thread (kept in a disk cache and a
// memory cache) and posts it to the ImageView on the main thread. The resource the caller passes
// is shown while loading and stays when loading fails.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.tsz.afinal.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
	/** Plain display, a round crop, rounded corners, or full width with the image's height. */
	private static final int PLAIN = 0, ROUND = 1, CORNER = 2, WH = 3;
	/** Larger images are decoded at a reduced size. */
	private static final int MAX_SIZE = 800;

	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static final LruCache<String, Bitmap> memCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	/** The URL each view shows last, so a recycled row does not get an older row's image. Main thread only. */
	private static final Map<ImageView, String> current = new WeakHashMap<ImageView, String>();

	private final Context context;
	private File cacheDir;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.cacheDir = Utils.getDiskCacheDir(context, "afinalCache");
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/** Downloaded files go to this directory instead of the default afinalCache. */
	public FinalBitmap configDiskCachePath(String path) {
		cacheDir = new File(path);
		return this;
	}

	public void display(ImageView view, String url) {
		load(view, url, 0, PLAIN);
	}

	public void display(ImageView view, String url, int defaultRes) {
		load(view, url, defaultRes, PLAIN);
	}

	public void displayWithRound(ImageView view, String url, int defaultRes) {
		load(view, url, defaultRes, ROUND);
	}

	public void displayWithCorner(ImageView view, String url, int defaultRes) {
		load(view, url, defaultRes, CORNER);
	}

	/** The image fills the view's width, and the view's height follows the image's proportions. */
	public void displayWithWh(ImageView view, String url, int defaultRes) {
		load(view, url, defaultRes, WH);
	}

	private void load(final ImageView view, final String url, final int defaultRes, final int shape) {
		if (view == null) {
			return;
		}
		current.put(view, url);
		if (url == null || url.length() == 0) {
			if (defaultRes != 0) {
				view.setImageResource(defaultRes);
			}
			return;
		}
		final String key = shape + ":" + url;
		Bitmap cached = memCache.get(key);
		if (cached != null) {
			show(view, cached, shape);
			return;
		}
		if (defaultRes != 0) {
			view.setImageResource(defaultRes);
		}
		final File dir = cacheDir;
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = fetch(url, dir);
				} catch (IOException e) {
					bitmap = null;
				}
				if (bitmap != null) {
					if (shape == ROUND) {
						bitmap = round(bitmap);
					} else if (shape == CORNER) {
						bitmap = corner(bitmap);
					}
					memCache.put(key, bitmap);
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The view may show another URL by now.
						if (!url.equals(current.get(view))) {
							return;
						}
						if (result != null) {
							show(view, result, shape);
						} else if (defaultRes != 0) {
							view.setImageResource(defaultRes);
						}
					}
				});
			}
		});
	}

	private void show(ImageView view, Bitmap bitmap, int shape) {
		if (shape == WH) {
			int width = view.getWidth();
			if (width == 0) {
				width = context.getResources().getDisplayMetrics().widthPixels;
			}
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp != null && bitmap.getWidth() > 0) {
				lp.height = width * bitmap.getHeight() / bitmap.getWidth();
				view.setLayoutParams(lp);
			}
			view.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		view.setImageBitmap(bitmap);
	}

	/** The file in the disk cache, or else a download into it; then decoded. */
	private static Bitmap fetch(String url, File dir) throws IOException {
		File file = new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
		if (!file.exists()) {
			dir.mkdirs();
			File tmp = new File(dir, file.getName() + ".tmp");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			if (!tmp.renameTo(file)) {
				tmp.delete();
				return null;
			}
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= MAX_SIZE || opts.outHeight / (sample * 2) >= MAX_SIZE) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
		if (bitmap == null) {
			// Not an image: dropped, so a later call downloads again.
			file.delete();
		}
		return bitmap;
	}

	/** The largest centred circle of the image. */
	private static Bitmap round(Bitmap src) {
		int size = Math.min(src.getWidth(), src.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix m = new Matrix();
		m.setTranslate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return out;
	}

	/** The image with corners rounded by a tenth of its shorter side. */
	private static Bitmap corner(Bitmap src) {
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float r = Math.min(src.getWidth(), src.getHeight()) / 10f;
		canvas.drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), r, r, paint);
		return out;
	}
}
