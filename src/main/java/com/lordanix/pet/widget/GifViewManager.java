/*
 * Shows a GIF from a URL or a local path inside a given parent view, sized to fit the screen.
 * setResource first looks in the application-wide gifData cache. On a miss for an http source, it
 * downloads on a shared thread pool and posts the bytes to the handler, which caches them and
 * shows them only if that source is still the latest request. A local path is read, cached and
 * shown on the calling thread. setGifImage clears the parent, measures the image and re-adds the
 * GifView at the fitted size.
 */
package com.lordanix.pet.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.ant.liao.GifView;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.R;
import com.lordanix.pet.util.Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("HandlerLeak")
public class GifViewManager {

    private GifView gifView;
    private ViewGroup parentView;
    private Context context;
    /**
     * The latest source passed to setResource. The handler uses it to skip showing downloads that
     * finish after a newer request.
     */
    private String url = "";
    /**
     * Runs on the thread that created this manager. Message 1 carries a source and its downloaded
     * bytes; they are cached under that source and shown only if it is still the current url.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        Object[] result = (Object[]) msg.obj;
                        String source = (String) result[0];
                        byte[] data = (byte[]) result[1];
                        if (data != null) {
                            PetApplication.getInstance().gifData.put(source, data);
                            if (source.equals(url)) {
                                setGifImage(data);
                            }
                        }
                    }
                    break;
            }

        }

    };

    /**
     * Static, and shared by every manager. Each cache miss on an http source runs one download
     * task here.
     */
    private static ExecutorService pools = Executors.newCachedThreadPool();

    /**
     * The GifView starts with a placeholder background and is added to the parent at once;
     * setGifImage later clears that background. Because the Handler binds to the creating thread's
     * Looper, construction needs a thread that has one.
     */
    public GifViewManager(Context context, ViewGroup _parentView) {
        this.parentView = _parentView;
        this.context = context;
        gifView = new GifView(context);
        gifView.setBackgroundResource(R.drawable.dog_big_default);
        _parentView.addView(gifView);
    }

    /**
     * Reads the whole file in 1 KB chunks. Returns null if the file can't be opened or read.
     */
    private byte[] imageToByteArray(String path) {

        BufferedInputStream in;
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            int size = 0;
            byte[] temp = new byte[1024];

            while ((size = in.read(temp)) != -1) {
                out.write(temp, 0, size);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;

    }

    public GifView getGifView() {
        return gifView;
    }

    public void setResource(final String urlstr) {
        // url is set before the lookup, so a download still running for an older source is cached
        // but not shown when it completes.
        url = urlstr;

        byte[] data = PetApplication.getInstance().gifData.get(urlstr);

        if (data != null) {
            setGifImage(data);
        } else if (urlstr.startsWith("http")) {

            pools.execute(new Runnable() {

                @Override
                public void run() {
                    HttpURLConnection connect = null;
                    try {
                        URL url = new URL(urlstr);
                        connect = (HttpURLConnection) url
                                .openConnection();
                        // Uses ten-second connect and read timeouts. Only a 200 response is read;
                        // other codes are logged, and the connection is disconnected in every
                        // case.
                        connect.setConnectTimeout(10000);
                        connect.setReadTimeout(10000);
                        connect.setRequestMethod("GET");
                        int rsCode = connect.getResponseCode();
                        if (rsCode == HttpURLConnection.HTTP_OK) {
                            InputStream inputStream = connect.getInputStream();
                            try {
                                byte[] buffer = getByte(inputStream);
                                // The source travels with the bytes, so the handler can cache them
                                // under the right key and compare it with url.
                                handler.obtainMessage(1, new Object[] { urlstr, buffer })
                                        .sendToTarget();
                            } finally {
                                inputStream.close();
                            }
                        } else {
                            Log.e("getResponseCode", connect.getResponseCode()
                                    + ":");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (connect != null) {
                            connect.disconnect();
                        }
                    }

                }
            });

        } else {
            // Reading, caching and showing all happen synchronously on the caller's thread.
            byte[] imageData = imageToByteArray(urlstr);
            byte[] bs = PetApplication.getInstance().gifData.put(urlstr,
                    imageData);
            setGifImage(imageData);
        }

    }

    /**
     * Static so the worker thread can call it. It reads until read reports no more bytes and
     * returns null on any exception.
     */
    private static final byte[] getByte(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }

            return outputStream.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("NewApi")
    private void setGifImage(final byte[] data) {
        gifView.setBackgroundColor(Color.TRANSPARENT);
        // Removes every child of the parent, including the GifView, which is re-added below only
        // when there is data.
        parentView.removeAllViews();

        if (data != null && gifView != null) {
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 8;
            int showW = 0;
            int showH = 0;
            // The decoded bitmap is used only for its size. If decoding fails, showW stays 0 and
            // the view is added with default layout params.
            Bitmap bit = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bit != null) {
                int imgW = bit.getWidth();
                int imgH = bit.getHeight();
                int screenW = Util.getWidth(context);
                int screenH = Util.getHeight(context);

                // Fit the image to the screen while keeping its aspect ratio
                if (((float) imgW / imgH) > ((float) screenW / screenH)) {
                    // An image wider in ratio than the screen is bound by width. For example, a
                    // 400x300 image on a 1080x1920 screen has a ratio of 1.33 against 0.56, so
                    // showW is 1080 and showH is 1080*300/400 = 810.
                    showW = screenW;
                    showH = (showW * imgH) / imgW;
                } else {
                    // Otherwise the image is bound by height: a 300x600 image on that screen gets
                    // showH 1920 and showW 1920*300/600 = 960.
                    showH = screenH;
                    showW = (showH * imgW) / imgH;
                }

                gifView.setShowDimension(showW, showH);
            }

            gifView.setGifImage(data);
            if (showW != 0) {
                parentView.addView(gifView, showW, showH);
            } else {
                parentView.addView(gifView);
            }
        }
    }
}
