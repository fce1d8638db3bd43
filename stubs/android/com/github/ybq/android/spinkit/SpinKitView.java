// Stand-in for Android-SpinKit's SpinKitView (the library is not served): a plain
// indeterminate ProgressBar, which is all the app's layouts and casts need.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context) {
        super(context);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
