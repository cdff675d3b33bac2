package com.syledor.tapatalkpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view; no font file is named, so it keeps the platform's.
 */
public final class TtfTypeTextView extends TextView {

    /**
     * The (Context, AttributeSet) constructor lets layouts inflate it from XML.
     */
    public TtfTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
