/*
 * Shows one bundled image in a zoomable, pannable viewer. Zoom runs from 1x to 10x, and a
 * title-bar icon closes the screen.
 */
package com.pridafen.paimai.view.activity;

import android.graphics.PointF;

import com.pridafen.paimai.R;
import com.pridafen.paimai.view.base.BaseActivity;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ImagerActivity extends BaseActivity {
    private SubsamplingScaleImageView mImageView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_imager);
        mImageView=(SubsamplingScaleImageView)findViewById(R.id.ima);
        // The custom minimum scale type makes the viewer use setMinScale(1.0f) as its lower limit,
        // so the image can't be shrunk below its natural size.
        mImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        mImageView.setMinScale(1.0f);
        mImageView.setMaxScale(10.0f);
        findViewById(R.id.title_left_icon).setOnClickListener(view -> finish());

        // The initial state opens the image at scale 1 with its top-left corner at the view origin
        // and no rotation.
        mImageView.setImage(ImageSource.resource(R.mipmap.xinshou),new ImageViewState(1f, new PointF(0,0), SubsamplingScaleImageView.ORIENTATION_0));
    }

    @Override
    protected void initData() {

    }
}
