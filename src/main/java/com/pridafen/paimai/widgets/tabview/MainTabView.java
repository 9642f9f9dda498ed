/*
 * Builds one bottom tab in code: a vertical, centred layout with a 24dp icon above an 11sp name.
 * setStateDrawable and setTabNameColor give both children a look that depends on their state. When
 * BottomTab calls setSelected on the tab, the view system passes that selected state down to the
 * icon and the name, so both switch together.
 */
package com.pridafen.paimai.widgets.tabview;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One bottom tab: an icon over a name. Both follow the selected state: the selected drawable and
 * the selected colour of the colour list while the tab is selected.
 */
public class MainTabView extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mName;

    public MainTabView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converts 24dp to pixels for the current screen. At a density of 3.0 this is 72 pixels;
        // the cast drops any fraction.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(iconSize, iconSize));
        mName = new TextView(context);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(mName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setStateDrawable(int selectedRes, int normalRes) {
        StateListDrawable drawable = new StateListDrawable();
        // Order matters. StateListDrawable uses the first entry that matches, and the empty state
        // set matches every state, so the selected entry must be added before it.
        drawable.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(getContext(), selectedRes));
        drawable.addState(new int[]{}, ContextCompat.getDrawable(getContext(), normalRes));
        mIcon.setImageDrawable(drawable);
    }

    public void setTabName(int stringRes) {
        mName.setText(stringRes);
    }

    public void setTabNameColor(int colorRes) {
        // colorRes should name a colour state list, so the name changes colour with the selected
        // state just as the icon does.
        mName.setTextColor(ContextCompat.getColorStateList(getContext(), colorRes));
    }
}
