// Stand-in for youth Banner 1.4.x com.youth.banner.loader.ImageLoader.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Fills one banner page's ImageView from an entry of the images list. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
