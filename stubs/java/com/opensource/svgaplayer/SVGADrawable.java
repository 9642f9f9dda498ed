// Stand-in for the SVGA player library (com.opensource.svgaplayer): draws a plain placeholder (a
// translucent disc with the animation's name) in place of the animation's frames.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    /**
     * This stub keeps no current frame, so every draw looks the same, while the SVGA library's
     * drawable draws whichever frame it is set to.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 3f;
        paint.setColor(0x99FF7A00);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r / 3);
        canvas.drawText(videoItem.name, b.exactCenterX(), b.exactCenterY(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
