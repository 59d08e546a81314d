/*
 * Loads banner images through GlideUtils as center-size pictures with rounded corners.
 */
package hjt.com.base.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class BannerLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
            // path must be a String; any other type throws a ClassCastException here.
            GlideUtils.loadConerImageCenterSize(imageView,(String) path,7);
    }
}
