package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for youth Banner 1.4's ImageLoader: the app's way of putting one banner image (the
 * path given to Banner.setImages) into the image view the banner made for it.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, View imageView);
}
