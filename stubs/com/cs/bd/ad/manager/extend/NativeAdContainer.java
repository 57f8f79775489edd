// Stand-in for the maker's ad container view (com.cs.bd.ad.manager.extend.NativeAdContainer): a
// FrameLayout that AdShowUtil shows splash and native ads in.
package com.cs.bd.ad.manager.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
