/*
 * Stand-in: the image listener under the obfuscated name com.nostra13.universalimageloader.core.d.c
 * that the app's code implements. No registry serves that name; this replacement hands the real
 * Universal Image Loader listener's calls on to its three a(...) methods.
 */
package com.nostra13.universalimageloader.core.d;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public abstract class c implements ImageLoadingListener {

    public abstract void a(String imageUri, View view);

    public abstract void a(String imageUri, View view, Bitmap loadedImage);

    public abstract void a(String imageUri, View view, FailReason failReason);

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        a(imageUri, view);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        a(imageUri, view, failReason);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
