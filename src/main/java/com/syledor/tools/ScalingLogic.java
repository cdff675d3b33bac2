package com.syledor.tools;

/**
 * How ImageUtil.scaleBitmap fits an image to a box: FIT keeps the whole image inside the box, its
 * proportions kept.
 */
public enum ScalingLogic {
    /**
     * The only mode, and scaleBitmap does not read it.
     */
    FIT
}
