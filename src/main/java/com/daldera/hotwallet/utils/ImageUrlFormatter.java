/*
 * Builds resized-image URLs by appending a processing suffix to a source URL. The context
 * overloads pass the sizes through ScreenUtil.getPxByDp and then delegate to the pixel-based
 * format, which does all the string building. The public size constants are the same fixed text
 * that format produces for those widths when there is no radius or height.
 */
package com.daldera.hotwallet.utils;

import android.content.Context;

public class ImageUrlFormatter {
	
	public static String size1280 = "@1e_1280w_1c_0i_1o_1x";
	public static String size640 = "@1e_640w_1c_0i_1o_1x";
	public static String size320 = "@1e_320w_1c_0i_1o_1x";
	public static String size160 = "@1e_160w_1c_0i_1o_1x";
	public static String size80 = "@1e_80w_1c_0i_1o_1x";
	public static String jpg = ".jpg";
	public static String png = ".png";
	public static String webp = ".webp";
	
	public static String format(Context context, String url, int w) {
		return format(context, url, w, 0, 0,null);
	}
	
	public static String format(Context context, String url, int w, int h) {
		return format(context, url, w, h, 0,null);
	}
	
	public static String format(Context context, String url, int w, int h, int r,String isPng) {
		int width = ScreenUtil.getPxByDp(w, context);
		int height = ScreenUtil.getPxByDp(h, context);
		int radius = ScreenUtil.getPxByDp(r, context);
		return format(url, width, height, radius,isPng,false);
	}
	
	public static String format(Context context, String url, int w,String isPng) {
		return format(context, url, w, 0, 0,isPng);
	}
	
	/**
	 * An empty url gives "" and a width of 0 or less returns the url unchanged, so height, radius
	 * and isGif only matter when width is positive. For example, "a/b.jpg" with width 320, radius
	 * 10, height 200 and no isPng becomes "a/b.jpg@1e_320w_1c_0i_1o_1x_10-2ci_200h.webp".
	 */
	public static String format(String url, int width, int height, int radius,String isPng,boolean isGif) {
		if (StringUtil.isEmpty(url)) {
			return "";
		}
		
		StringBuilder builder = new StringBuilder(url);

		if (width > 0) {
			builder.append("@1e_").append(width).append("w_").append("1c_0i_1o_1x");
			if (radius > 0) {
				builder.append("_").append(radius).append("-2ci");
			}
			if (height > 0) {
				builder.append("_").append(height + "h");
			}
			if (isGif)
			{
				builder.append("_1l");
			}
			
			String suffix = isPng;
			
			// With no explicit suffix, a URL containing "/app/" gets ".png" and any other URL gets
			// ".webp"; a non-empty isPng is appended exactly as given.
			if (StringUtil.isEmpty(isPng))
			{
				if (url.contains("/app/")) {
					suffix = png;
				} else {
					suffix = webp;
				}
			}
			builder.append(suffix);
		}

		return builder.toString();
	}
}
