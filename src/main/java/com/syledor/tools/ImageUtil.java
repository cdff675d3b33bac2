/*
 * Loads and displays images through Universal Image Loader's singleton, which TapatalkApp must
 * have set up first, and scales bitmaps to fit a box.
 */
package com.syledor.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Images through Universal Image Loader, which TapatalkApp sets up.
 */
public final class ImageUtil {

    public static void loadImage(String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(url, listener);
    }

    /**
     * Shows the default avatar while the avatar loads and when it fails.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView, int defaultResId) {
        // The default also covers an empty or null URL.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, ScalingLogic logic) {
        // The smaller ratio keeps the whole image inside the box; e.g. 400x200 into 100x100 gives
        // scale 0.25, so 100x50.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Each side is held to at least 1, as createScaledBitmap rejects zero; e.g. 1000x2 into
        // 100x100 gives 100x1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
