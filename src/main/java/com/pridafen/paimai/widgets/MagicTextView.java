package com.pridafen.paimai.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The gift counter's text ("x3"); its outline shadow comes from the layout.
 */
public class MagicTextView extends TextView {
    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
