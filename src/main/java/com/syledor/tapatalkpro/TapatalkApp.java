package com.syledor.tapatalkpro;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps itself for the classes that need a context app-wide, and sets up the
 * image loader once.
 */
public final class TapatalkApp extends Application {

    private static TapatalkApp instance;

    public static TapatalkApp getInstance() {
        return instance;
    }

    /**
     * Throws a NullPointerException if called before onCreate has set the instance, so only call
     * it once the application exists.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Universal Image Loader must be set up before ImageUtil uses it; onCreate runs once per
        // process.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
