// Small working replacement for com.ant.liao.GifView (a GIF view library not served by any
// registry): plays the GIF with android.graphics.Movie, or shows its first frame when Movie can't
// decode it, scaled to the size given by setShowDimension.
package com.ant.liao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;

public class GifView extends View {
	/** Time between two frames while playing. */
	private static final int FRAME_DELAY = 100;

	private Movie movie;
	private Bitmap firstFrame;
	private long movieStart;
	private int showWidth, showHeight;

	public GifView(Context context) {
		super(context);
	}

	/** The size the image is drawn at; 0 keeps the image's own size. */
	public void setShowDimension(int width, int height) {
		showWidth = width;
		showHeight = height;
		requestLayout();
	}

	public void setGifImage(byte[] data) {
		movie = Movie.decodeByteArray(data, 0, data.length);
		if (movie != null && (movie.width() <= 0 || movie.height() <= 0)) {
			movie = null;
		}
		firstFrame = movie == null ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	private int imageWidth() {
		return movie != null ? movie.width() : firstFrame != null ? firstFrame.getWidth() : 0;
	}

	private int imageHeight() {
		return movie != null ? movie.height() : firstFrame != null ? firstFrame.getHeight() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = showWidth > 0 ? showWidth : imageWidth();
		int h = showHeight > 0 ? showHeight : imageHeight();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int iw = imageWidth();
		int ih = imageHeight();
		if (iw == 0 || ih == 0) {
			return;
		}
		if (movie != null) {
			long now = SystemClock.uptimeMillis();
			if (movieStart == 0) {
				movieStart = now;
			}
			int duration = movie.duration();
			movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
			canvas.save();
			canvas.scale((float) getWidth() / iw, (float) getHeight() / ih);
			movie.draw(canvas, 0, 0);
			canvas.restore();
			if (duration > 0) {
				postInvalidateDelayed(FRAME_DELAY);
			}
		} else {
			canvas.drawBitmap(firstFrame, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
	}
}
