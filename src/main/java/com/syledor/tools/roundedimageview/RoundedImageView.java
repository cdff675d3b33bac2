/*
 * Clips the ImageView's normal drawing to a rounded rectangle the size of the view, rebuilt on
 * every draw.
 */
package com.syledor.tools.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image with rounded corners.
 */
public final class RoundedImageView extends ImageView {

    private final Path path = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 4 dp converted to pixels; for example, at density 2 it is 8 pixels.
        float radius = 4 * getResources().getDisplayMetrics().density;
        // The path is reused between draws, so it must be reset, or the rectangle from an earlier
        // size would stay in it.
        path.reset();
        path.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        // Saving before the clip and restoring after it keeps the clip from affecting anything
        // drawn later on the same canvas.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
