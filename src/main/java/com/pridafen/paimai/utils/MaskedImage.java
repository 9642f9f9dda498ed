package com.pridafen.paimai.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view that shows its picture only where the mask from createMask() is opaque. The mask
 * is made once the view has a size, and again when the size changes.
 */
public abstract class MaskedImage extends AppCompatImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mMask;

    public MaskedImage(Context context) {
        super(context);
        init();
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public abstract Bitmap createMask();

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        if (mMask == null || mMask.getWidth() != w || mMask.getHeight() != h) {
            mMask = createMask();
        }
        int count = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        canvas.drawBitmap(mMask, 0, 0, mMaskPaint);
        canvas.restoreToCount(count);
    }
}
