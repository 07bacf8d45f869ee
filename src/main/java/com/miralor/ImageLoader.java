/*
 * Abstract image loader whose overloads differ in where the result goes (a callback, an ImageView
 * or nowhere) and in whether a target width and height are given; clear takes only a context.
 */
package com.miralor;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片加载器
 */
public abstract class ImageLoader {

	/**
	 * Receives the outcome of a load: a decoded bitmap on success, or an error text on failure.
	 */
	public interface ImageLoadCallback {
		void onLoaded(Bitmap bitmap);

		void onLoadFailed(String errorMsg);
	}

	public abstract void load(Context context, String url);

	public abstract void load(Context context, String url,
	                          ImageLoadCallback callback);

	public abstract void load(Context context, String url, int width,
	                          int height);

	public abstract void load(Context context, String url,
	                          ImageLoadCallback callback,
	                          int width, int height);

	public abstract void loadTo(Context context, String url,
	                            ImageView imageView);

	public abstract void loadTo(Context context, String url,
	                            ImageView imageView, int width, int height);

	public abstract void clear(Context context);
}
