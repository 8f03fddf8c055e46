package com.daldera.hotwallet.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.daldera.hotwallet.R;

/**
 * image loader util
 */
public class ImageLoaderUtil {

	/**
	 * 初始化imageloader
	 */
	public static void initImageLoader(Context context) {
		// Two loader threads at priority 3 (NORM_PRIORITY 5 minus 2), with a memory cache capped
		// at 2 * 1024 * 1024 = 2,097,152 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(2)
				.threadPriority(Thread.NORM_PRIORITY - 2)//线程优先级

				.memoryCache(new LruMemoryCache(2 * 1024 * 1024)) //最大使用缓存为2M
				.denyCacheImageMultipleSizesInMemory()
				.build();//开始构建

		// Every load overload goes through ImageLoader.getInstance(), so this configures the one
		// instance they all share.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 显示图像(长方型)
	 * @param context
	 * @param imageUrl
	 * @param widthDp
	 * @param heightDp
	 * @param imageView
	 * @param placeholderRes
	 * @param fill
	 */
	public static void load(Context context, String imageUrl, int widthDp,int heightDp,
							ImageView imageView, int placeholderRes, boolean fill) {
		// Sizes are in dp and are turned into pixels inside ImageUrlFormatter. A height of 0 keeps
		// the height out of the URL, and a width of 0 leaves the URL unchanged.
		imageUrl = ImageUrlFormatter.format(context, imageUrl, widthDp, heightDp, 0, null);
		load(context, imageUrl, imageView, placeholderRes, null, fill);
	}

	/**
	 * 显示图像(长方型)
	 * @param context
	 * @param imageUrl
	 * @param widthDp
	 * @param heightDp
	 * @param imageView
	 */
	public static void load(Context context, String imageUrl, int widthDp,int heightDp,
							ImageView imageView) {
		// Defaults are the launcher icon as placeholder, no listener and fade-in on.
		load(context, ImageUrlFormatter.format(context, imageUrl, widthDp, heightDp, 0, null),
				imageView, R.mipmap.ic_launcher,null, true);
	}

	/**
	 * 显示图像(长方型)
	 * @param context
	 * @param imageUrl
	 * @param widthDp
	 * @param heightDp
	 * @param imageView
	 * @param fill
	 */
	public static void load(Context context, String imageUrl, int widthDp,int heightDp,
							ImageView imageView, boolean fill) {
		load(context, imageUrl, widthDp, heightDp, imageView,
				R.mipmap.ic_launcher, fill);
	}

	/**
	 * 显示图像(自动获比例)
	 * @param context
	 * @param imageUrl
	 * @param widthDp
	 * @param imageView
	 */
	public static void load(Context context, String imageUrl, int widthDp,
							ImageView imageView) {
		load(context, imageUrl, widthDp, imageView, R.mipmap.ic_launcher);
	}

	/**
	 * 显示图像(自动获比例)
	 * @param context
	 * @param imageUrl
	 * @param widthDp
	 * @param imageView
	 * @param placeholderRes
	 */
	public static void load(Context context, String imageUrl, int widthDp,
							ImageView imageView, int placeholderRes) {
		imageUrl = ImageUrlFormatter.format(context, imageUrl, widthDp);
		load(context, imageUrl, imageView, placeholderRes, null);
	}

	/**
	 * 显示图像(自动获比例)
	 * @param context
	 * @param imageUrl
	 * @param widthDp
	 * @param imageView
	 * @param placeholderRes
	 * @param fill
	 */
	public static void load(Context context, String imageUrl, int widthDp,
							ImageView imageView, int placeholderRes, boolean fill) {
		// A height of 0 makes this the same as width-only formatting.
		load(context, imageUrl, widthDp, 0, imageView, placeholderRes, fill);
	}

	/**
	 * 显示图像(自动获比例)
	 * @param context
	 * @param imageUrl
	 * @param widthDp
	 * @param imageView
	 * @param fill
	 */
	public static void load(Context context, String imageUrl, int widthDp,
							ImageView imageView, boolean fill) {
		load(context, imageUrl, widthDp, imageView, R.mipmap.ic_launcher, fill);
	}

	/**
	 * 显示图像(全图大小)
	 * @param context
	 * @param imageUrl
	 * @param imageView
	 */
	public static void load(Context context, String imageUrl, ImageView imageView) {
		// No size is given, so the URL is used as passed, without a size suffix.
		load(context, imageUrl, imageView, R.mipmap.ic_launcher, null);
	}

	/**
	 * 显示图像(全图大小)
	 * @param context
	 * @param imageUrl
	 * @param imageView
	 * @param placeholderRes
	 */
	public static void load(Context context, String imageUrl,
                            ImageView imageView, int placeholderRes) {
		load(context, imageUrl, imageView, placeholderRes, null);
	}

	/**
	 * 显示图像(全图大小)
	 * @param context
	 * @param imageUrl
	 * @param imageView
	 * @param placeholderRes
	 * @param fill
	 */
	public static void load(Context context, String imageUrl,
                            ImageView imageView, int placeholderRes, ImageLoadingListener fill) {
		// The parameter named fill is the load listener here, and fade-in is always on for this
		// path.
		load(context, imageUrl, imageView, placeholderRes, fill, true);
	}



	/**
	 * placeholderRes is used for an empty URL, for a failure and while loading. With fadein set,
	 * the bitmap is shown through a FadeInBitmapDisplayer built with 300.
	 */
	public static void load(Context context, String imageUrl,
                            ImageView imageView, int placeholderRes, ImageLoadingListener listener, boolean fadein) {
		DisplayImageOptions.Builder optionBuilder =
				new DisplayImageOptions.Builder()
						.imageScaleType(ImageScaleType.EXACTLY)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.cacheInMemory(true)
						.resetViewBeforeLoading(true)
						.showImageForEmptyUri(placeholderRes)
						.showImageOnFail(placeholderRes)
						.showImageOnLoading(placeholderRes);


		if(fadein) {
			optionBuilder.displayer(new FadeInBitmapDisplayer(300));
		}

		DisplayImageOptions displayImageOptions = optionBuilder.build();
		load(context, imageUrl, imageView, placeholderRes, listener, displayImageOptions);
	}

	public static void load(Context context, String imageUrl,
                            ImageView imageView, int placeholderRes, ImageLoadingListener listener, DisplayImageOptions displayImageOptions) {
		ImageViewAware wrapper = new ImageViewAware(imageView, false);
		ImageLoader imageLoader2 = ImageLoader.getInstance();

		// These are the options handed to displayImage: RGB_565 decoding (2 bytes per pixel, no
		// alpha), memory and disk caching, the view reset before loading, and placeholderRes while
		// loading and on failure.
		DisplayImageOptions fin = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(placeholderRes)
				.showImageOnFail(placeholderRes)
				.cacheInMemory(true)
				.cacheInMemory(true)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.build();

		// A null URL becomes an empty string, so displayImage never receives null.
		if(imageUrl == null) {
			imageUrl = "";
		}
		imageLoader2.displayImage(imageUrl, wrapper, fin, listener);
	}
}
