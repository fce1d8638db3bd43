package com.callavel.mylibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The circular picture some layouts name under this class; the same view as RoundedImageView.
 */
public class CircularImageView extends RoundedImageView {

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
