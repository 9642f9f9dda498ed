package com.pridafen.paimai.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // this method here allows us to modify the mask
    @Override
    public Bitmap createMask() {
        // Before layout, width or height is 0, and Bitmap.createBitmap throws
        // IllegalArgumentException.
        int w = getWidth(), h = getHeight();
        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        // this is how we add our own shapes to make our custom image mask
        RectF rect = new RectF(0, 0, w, h);

        // An opaque oval fills the whole view: a circle for square views, an ellipse otherwise.
        // Pixels outside the oval stay transparent.
        canvas.drawOval(rect, paint);
        return mask;
    }
}
