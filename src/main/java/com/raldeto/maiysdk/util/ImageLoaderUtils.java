/*
 * Loads a remote image into an ImageView as a plain, circular or corner-rounded drawable. The
 * three public entry points differ only in the radius they pass to load, where two negative
 * sentinels pick square or circle and any other value becomes a corner radius in pixels. load
 * shows the placeholder, tags the view with the URL and queues the request on the shared client.
 * The reply is decoded on an OkHttp worker thread, then posted to the main thread, where the tag
 * check drops results for a view now bound to another URL.
 */
package com.raldeto.maiysdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows the placeholder, then the image at the URL, fetched off the main thread. An empty or
 * unreadable URL keeps the placeholder.
 */
public class ImageLoaderUtils {
    /**
     * One client serves every load, so its connection pool and dispatcher threads are shared
     * across calls.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, because OkHttp runs callbacks on its own background threads and
     * views must be touched on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Sentinel radii checked by drawable; they sit below zero so they do not collide with an
     * ordinary corner radius.
     */
    private static final float SQUARE = -1f;
    private static final float CIRCLE = -2f;

    public static void display(Context context, ImageView imageView, String url, int placeholder) {
        load(context, imageView, url, placeholder, SQUARE);
    }

    public static void displayRound(Context context, ImageView imageView, String url, int placeholder) {
        load(context, imageView, url, placeholder, CIRCLE);
    }

    /**
     * The int radius is widened to float, so passing -1 or -2 here lands on the SQUARE or CIRCLE
     * sentinel.
     */
    public static void displayRounds(Context context, ImageView imageView, String url, int placeholder, int radius) {
        load(context, imageView, url, placeholder, radius);
    }

    private static void load(final Context context, final ImageView imageView, final String url, int placeholder, final float radius) {
        imageView.setImageResource(placeholder);
        // The URL tag records the view's latest request; the main-thread callback compares against
        // it.
        imageView.setTag(url);
        Request request;
        try {
            // A null, empty or malformed URL makes the builder throw a RuntimeException, which
            // returns early with the placeholder still shown.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            // Network failures are ignored, so the placeholder stays.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                // A non-success status and bytes BitmapFactory cannot decode both end as null, and
                // nothing is posted.
                final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A view rebound to another URL meanwhile keeps its new image.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageDrawable(drawable(context, bitmap, radius));
                        }
                    }
                });
            }
        });
    }

    /**
     * SQUARE gives a plain BitmapDrawable, CIRCLE a circular RoundedBitmapDrawable, and any other
     * value a rounded rectangle; displayRounds with 12 gives 12px corners.
     */
    private static Drawable drawable(Context context, Bitmap bitmap, float radius) {
        if (radius == SQUARE) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        if (radius == CIRCLE) {
            rounded.setCircular(true);
        } else {
            rounded.setCornerRadius(radius);
        }
        return rounded;
    }
}
