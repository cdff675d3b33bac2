/*
 * Resolves the brand colour resource to a packed ARGB int for the given context.
 */
package com.syledor.tapatalkpro.byo;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;

import com.tapatalk.lxforumscomboard.R;

/**
 * The app's brand colour, a colour resource.
 */
public final class BrandColor {

    @ColorInt
    public static int getColor(Context context) {
        // ContextCompat picks the colour lookup that the running platform level supports.
        return ContextCompat.getColor(context, R.color.brand_color);
    }
}
