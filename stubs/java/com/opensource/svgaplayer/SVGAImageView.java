// Stand-in for the SVGA player library (com.opensource.svgaplayer): an ImageView that "plays" its
// SVGADrawable by showing it for a fixed time, then reports onFinished to its callback.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private static final long DURATION_MS = 2000;
    private boolean animating;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        animating = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animating = false;
                if (callback != null) callback.onFinished();
            }
        }, DURATION_MS);
    }
}
