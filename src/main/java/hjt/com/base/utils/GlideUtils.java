/*
 * Loads remote images into ImageViews with Glide in three shapes: circular, plain centre-cropped
 * and rounded-corner. Each shape comes in three forms: the URL as given, the URL with the
 * small-size suffix, or the URL with the center-size suffix. Every variant shows R.mipmap.ic_error
 * on failure and caches both original and transformed images on disk. Requests are started with
 * the view's context, so Glide ties them to that context's lifecycle.
 */
package hjt.com.base.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belrobex.lib.utils.SizeUtils;

import hjt.com.base.R;

public class GlideUtils {
    /**
     * Query suffixes that the SmallSize and CenterSize variants append verbatim to the URL.
     */
    private static String CenterSize = "?x-oss-process=image/resize,l_600";
    private static String SmallSize = "?x-oss-process=image/resize,l_400";

    public static void loadCircleImage(ImageView imageView, String url) {
        // circleCrop comes after centerCrop, so the final image is a circle cut from the middle of
        // the source.
        RequestOptions options = new RequestOptions().centerCrop().circleCrop().error(R.mipmap.ic_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }

    public static void loadCircleImageSmallSize(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions().centerCrop().circleCrop().error(R.mipmap.ic_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // For the url a.jpg the loaded address is a.jpg followed by the SmallSize suffix, so its
        // cache entry is separate from the one for the plain URL.
        Glide.with(imageView.getContext()).load(url + SmallSize).apply(options).into(imageView);
    }

    public static void loadCircleImageCenterSize(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions().centerCrop().circleCrop().error(R.mipmap.ic_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext()).load(url + CenterSize).apply(options).into(imageView);
    }


    public static void loadImage(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.ic_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }

    public static void loadImageSmallSize(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.ic_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext()).load(url + SmallSize).apply(options).into(imageView);
    }

    public static void loadImageCenterSize(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.ic_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext()).load(url + CenterSize).apply(options).into(imageView);
    }


    public static void loadConerImage(ImageView imageView, String url, int conner) {
        // conner is passed through SizeUtils.dp2px before rounding; BannerLoader passes 7.
        // CenterCrop runs before RoundedCorners, so the corners are cut from the bitmap after it
        // has been cropped.
        MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(conner)));
        // transform replaces the centerCrop option set just before it, so the MultiTransformation
        // alone decides the crop and rounding.
        RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.ic_error)
                .transform(multiTransformation)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }
    public static void loadConerImageSmallSize(ImageView imageView, String url, int conner) {
        MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(conner)));
        RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.ic_error)
                .transform(multiTransformation)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext()).load(url+ SmallSize).apply(options).into(imageView);
    }
    public static void loadConerImageCenterSize(ImageView imageView, String url, int conner) {
        MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(conner)));
        RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.ic_error)
                .transform(multiTransformation)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext()).load(url+ CenterSize).apply(options).into(imageView);
    }
}
